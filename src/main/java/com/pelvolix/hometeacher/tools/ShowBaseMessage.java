/*
 * Shows the given text as a long-duration Toast on the given context.
 */
package com.pelvolix.hometeacher.tools;

import android.content.Context;
import android.widget.Toast;

public class ShowBaseMessage {

    public static void showMessage(Context con,String mes){
        Toast.makeText(con,mes,Toast.LENGTH_LONG).show();//显示时间
    }
}
