/*
 * Pages the education service messages newest first; the named method just forwards to
 * getMessageList with the same start, end and null rules.
 */
package com.pelvolix.hometeacher.sqlitedao;

import android.content.Context;

import java.util.List;

public class MyServiceEducationDao extends MessageDao<MyServiceEducationMessage> {

    public MyServiceEducationDao(Context context) {
        super(context, MyServiceEducationMessage.class);
    }

    public List<MyServiceEducationMessage> getMyServiceEducationMessageList(int start, int end) {
        return getMessageList(start, end);
    }
}
