/*
 * Study service message paging; the constructor fixes the table class and the list method forwards
 * start and end to MessageDao.
 */
package com.pelvolix.hometeacher.sqlitedao;

import android.content.Context;

import java.util.List;

public class MyServiceStudyDao extends MessageDao<MyServiceStudyMessage> {

    public MyServiceStudyDao(Context context) {
        super(context, MyServiceStudyMessage.class);
    }

    public List<MyServiceStudyMessage> getMyServiceStudyMessageList(int start, int end) {
        return getMessageList(start, end);
    }
}
