/*
 * Bmob table row for app-wide settings; only the customer service phone is readable here.
 */
package com.pelvolix.hometeacher.javabean;

import cn.bmob.v3.BmobObject;

/**
 * 系统的其他数据：客服电话，使用说明
 */
public class OtherSystemTable extends BmobObject {
    private String customerPhone;

    public String getCustomerPhone() {
        return customerPhone;
    }
}
