/*
 * Reads school service messages page by page, newest first, by delegating to MessageDao with the
 * school message class.
 */
package com.pelvolix.hometeacher.sqlitedao;

import android.content.Context;

import java.util.List;

public class MyServiceSchoolDao extends MessageDao<MyServiceSchoolMessage> {

    public MyServiceSchoolDao(Context context) {
        super(context, MyServiceSchoolMessage.class);
    }

    public List<MyServiceSchoolMessage> getMyServiceSchoolMessageList(int start, int end) {
        return getMessageList(start, end);
    }
}
