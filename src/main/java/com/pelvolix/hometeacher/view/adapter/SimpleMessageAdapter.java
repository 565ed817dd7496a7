/*
 * Shows appointment requests as rows with the requester's round avatar, name with a role suffix,
 * price, subject, sex requirement, time, grade, creation time and distance to the logged-in user.
 * Both the role suffix and the distance read the current user from BmobUser on every bind, so
 * getView needs a logged-in user and throws if there is none. Row views are inflated once and then
 * reused through a holder kept in the view tag.
 */
package com.pelvolix.hometeacher.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.javabean.covenantClass;
import com.pelvolix.hometeacher.view.custom.CustomglideBitmapShape;

import java.util.List;

public class SimpleMessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each element must carry a non-null user, since getView reads its avatar URL and name.
     */
    private List<covenantClass> list = null;

    public SimpleMessageAdapter(List<covenantClass> list,Context context){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the request; callers index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View viewContent, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a new row is inflated and searched for its children; a recycled row reuses the
        // holder from its tag.
        if(viewContent == null){
            viewHolder = new ViewHolder();
            viewContent = LayoutInflater.from(context).inflate(R.layout.simple_message_item,null);
            viewHolder.simple_user_head = (ImageView) viewContent.findViewById(R.id.simple_user_head);
            viewHolder.simple_user_name = (TextView) viewContent.findViewById(R.id.simple_user_name);
            viewHolder.simple_user_time = (TextView) viewContent.findViewById(R.id.simple_user_time);
            viewHolder.simple_user_price = (TextView) viewContent.findViewById(R.id.simple_user_price);
            viewHolder.simple_user_yue_subject = (TextView) viewContent.findViewById(R.id.simple_user_yue_subject);
            viewHolder.simple_user_distance = (TextView) viewContent.findViewById(R.id.simple_user_distance);
            viewHolder.simple_user_sex = (TextView) viewContent.findViewById(R.id.simple_user_sex);
            viewHolder.simple_user_yue_time = (TextView) viewContent.findViewById(R.id.simple_user_yue_time);
            viewHolder.simple_user_grade = (TextView) viewContent.findViewById(R.id.simple_user_grade);
            viewContent.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) viewContent.getTag();
        }

        // A null avatar URL falls back to the bundled icon, and loading on every bind also
        // replaces the image a recycled row still shows.
        String head_path = list.get(position).getUser().getUserHeadUrl();
        if(head_path != null){
            Glide.with(context).load(head_path)
                    .transform(new CustomglideBitmapShape(context))
                    .into(viewHolder.simple_user_head);
        }else{
            Glide.with(context).load(R.mipmap.start_icon)
                    .transform(new CustomglideBitmapShape(context))
                    .into(viewHolder.simple_user_head);
        }
        // The suffix names the other side: if the logged-in user's role equals the teacher label,
        // the row's user gets the student suffix, otherwise the teacher suffix.
        if(BmobUser.getCurrentUser(_User.class).getTeacher_or_student().equals("老师")){

            viewHolder.simple_user_name.setText(list.get(position).getUser().getUsername()+"-同学");
        }else{
            viewHolder.simple_user_name.setText(list.get(position).getUser().getUsername()+"-老师");
        }
        viewHolder.simple_user_price.setText("约课价格: "+list.get(position).getPriceCovenant());
        viewHolder.simple_user_yue_subject.setText("约课科目: "+list.get(position).getSubjectCovenant());
        // Shows the request's creation time as the string returned by getCreatedAt.
        viewHolder.simple_user_time.setText(list.get(position).getCreatedAt());
        viewHolder.simple_user_sex.setText("性别要求: "+list.get(position).getSexCovenant());
        viewHolder.simple_user_yue_time.setText("约课时间: "+list.get(position).getTimeCovenant());
        viewHolder.simple_user_grade.setText("约课年级: "+list.get(position).getGradeClass());

        // Pairs the request's stored coordinates with the logged-in user's current ones.
        LatLng p1 = new LatLng(list.get(position).getLocation_lat(),list.get(position).getLocation_lon());//获取约课者的地理坐标
        LatLng p2 = new LatLng(BmobUser.getCurrentUser(_User.class).getCurrent_latitude(),BmobUser.getCurrentUser(_User.class).getCurrent_longitude());//获取登录者的地理坐标
        // Casting to int truncates the fraction, so 1234.9 is shown as 1234.
        int distance = (int) DistanceUtil.getDistance(p1,p2);
        // The number is shown with no unit.
        viewHolder.simple_user_distance.setText("距离: "+distance);

        return viewContent;
    }

    private static class ViewHolder{
        ImageView simple_user_head;//用户头像
        TextView simple_user_name;//用户名字
        TextView simple_user_price;//约课的价格
        TextView simple_user_yue_subject;//约课的科目
        TextView simple_user_time;
        TextView simple_user_distance;
        TextView simple_user_sex;
        TextView simple_user_yue_time;//约课时间
        TextView simple_user_grade;//约课年级
    }
}
