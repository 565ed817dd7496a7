// Stand-in for the Baidu search SDK's geocoder: reverse lookups answered by the platform Geocoder.
package com.baidu.mapapi.search.geocode;

import android.app.ActivityThread;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(final ReverseGeoCodeOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String address = null;
                try {
                    List<Address> list = new Geocoder(ActivityThread.currentApplication())
                            .getFromLocation(option.location.latitude, option.location.longitude, 1);
                    if (list != null && !list.isEmpty()) {
                        // Only the first address line comes back; the SDK's result also carries
                        // structured address parts and nearby points.
                        address = list.get(0).getAddressLine(0);
                    }
                } catch (IOException e) {
                    // no answer: not found
                }
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(address));
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
