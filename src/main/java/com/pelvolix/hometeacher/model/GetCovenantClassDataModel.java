/*
 * Queries the Bmob backend for covenantClass records that suit the signed-in user, and hands the
 * result to an OnGetDataListener. The filter keeps records whose isCovenantSuccess is "0" and
 * whose professionCovenant is the opposite role of the current user. When the user has a city, it
 * also keeps only records whose addressCovenant contains it. The callback runs after findObjects
 * completes and reports a non-empty list, null for no rows, or the BmobException.
 */
package com.pelvolix.hometeacher.model;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.baidu.mapapi.model.LatLng;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.javabean.covenantClass;
import com.pelvolix.hometeacher.presenter.OnGetDataListener;

import java.util.List;

//获取未完成的约课，按身份和所在城市筛选
public class GetCovenantClassDataModel implements SubmitGetDataModelInterface<LatLng> {
    @Override
    public void submitGetData(LatLng dataBean, final OnGetDataListener listener) {
        BmobQuery<covenantClass> query = new BmobQuery<>();
        query.include("user");//包含用户

        query.addWhereEqualTo("isCovenantSuccess", "0");
        //如果自己是老师，那么寻找学生
        if (BmobUser.getCurrentUser(_User.class).getTeacher_or_student().equals("老师")) {
            query.addWhereEqualTo("professionCovenant", "学生");
        }
        //反之如果自己是学生，那么寻找老师
        else {
            query.addWhereEqualTo("professionCovenant", "老师");
        }
        // A null or empty city skips the address filter, so such a user gets matching records from
        // every address rather than none.
        String address = BmobUser.getCurrentUser(_User.class).getCity();
        if (address != null && !address.equals("")) {
            // This is a substring match, so a city of "A" also matches an addressCovenant such as
            // "A district, B street".
            query.addWhereContains("addressCovenant", address);
        }
        query.findObjects(new FindListener<covenantClass>() {
            @Override
            public void done(List<covenantClass> list, BmobException e) {
                if (e == null) {
                    // An empty result is reported as onSuccess(null), not an empty list, so every
                    // listener must check for null.
                    if (list.size()>0){
                        listener.onSuccess(list);
                    }else {
                        listener.onSuccess(null);
                    }
                }else{
                    listener.onError(e);
                }
            }
        });
    }
}
