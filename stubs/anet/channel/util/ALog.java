// Stand-in for the Alibaba network SDK's log: writes through android.util.Log.
package anet.channel.util;

import android.util.Log;

public class ALog {
    public static void b(String msg, String seqNo, Throwable t) {
        Log.e("ALog", "[seq:" + seqNo + "] " + msg, t);
    }
}
