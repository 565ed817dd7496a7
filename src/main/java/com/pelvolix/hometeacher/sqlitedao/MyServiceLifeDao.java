/*
 * Same as the other service DAOs, for life messages: paging and null rules come unchanged from
 * MessageDao.getMessageList.
 */
package com.pelvolix.hometeacher.sqlitedao;

import android.content.Context;

import java.util.List;

public class MyServiceLifeDao extends MessageDao<MyServiceLifeMessage> {

    public MyServiceLifeDao(Context context) {
        super(context, MyServiceLifeMessage.class);
    }

    public List<MyServiceLifeMessage> getMyServiceLifeMessageList(int start, int end) {
        return getMessageList(start, end);
    }
}
