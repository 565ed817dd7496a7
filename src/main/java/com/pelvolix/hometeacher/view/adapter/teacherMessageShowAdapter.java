/*
 * Lists comments with the commenting student's name and round avatar, the comment time and the
 * comment text indented by two full-width spaces. When the student has no avatar URL, the bundled
 * icon is shown instead. Row views are inflated once and reused through a holder kept in the view
 * tag.
 */
package com.pelvolix.hometeacher.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.javabean.UserComment;
import com.pelvolix.hometeacher.view.custom.CustomglideBitmapShape;

import java.util.List;

public class teacherMessageShowAdapter extends BaseAdapter{
    Context context;
    /**
     * Each comment must have a non-null student, since getView reads its name and avatar URL.
     */
    List<UserComment> list;

    public teacherMessageShowAdapter(Context context,List<UserComment> list)
    {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int postion) {
        // Returns the position, not the comment.
        return postion;
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public View getView(int postion, View viewContent, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a new row is inflated; a recycled row reuses the holder from its tag.
        if(viewContent==null)
        {
            viewContent= LayoutInflater.from(context).inflate(R.layout.comment_item,null);
            viewHolder=new ViewHolder();
            viewHolder.comment_images= (ImageView) viewContent.findViewById(R.id.comment_images);
            viewHolder.comment_user_name= (TextView) viewContent.findViewById(R.id.comment_user_name);
            viewHolder.comment_user_content= (TextView) viewContent.findViewById(R.id.comment_user_content);
            viewHolder.comment_user_time= (TextView) viewContent.findViewById(R.id.comment_user_time);
            viewContent.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) viewContent.getTag();
        }

        // Shows the creation time as the string returned by getCreatedAt.
        viewHolder.comment_user_time.setText(list.get(postion).getCreatedAt());
        viewHolder.comment_user_name.setText(list.get(postion).getUserStudent().getUsername());
        viewHolder.comment_user_content.setText("　　"+list.get(postion).getCommentContent());
        // A null URL takes the bundled icon, and loading on every bind also replaces the avatar a
        // recycled row still shows.
        String head_url = list.get(postion).getUserStudent().getUserHeadUrl();
        if(head_url != null){
            Glide.with(context).load(head_url)
                    .transform(new CustomglideBitmapShape(context))
                    .into(viewHolder.comment_images);
        }else{
            Glide.with(context).load(R.mipmap.start_icon)
                    .transform(new CustomglideBitmapShape(context))
                    .into(viewHolder.comment_images);
        }
        return viewContent;
    }

    /**
     * Caches the row's avatar and three text views so they are found only once.
     */
    private static class ViewHolder{
        ImageView comment_images;
        TextView comment_user_name;
        TextView comment_user_content;
        TextView comment_user_time;
    }
}
