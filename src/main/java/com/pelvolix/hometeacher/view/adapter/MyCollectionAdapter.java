/*
 * Binds a list of MyCollection records to list-view rows, each showing a picture, a title, a
 * creation time and a delete button. getView inflates a row only when the list view offers no
 * recycled one, caches its child views in a ViewHolder stored as the row's tag, and then fills
 * them from the record at the given position. The delete button carries its row position as a tag.
 * Its touch listener reads that position back to fetch the record's object id and hands both to
 * CustomDialogTool, which shows a confirmation dialog. The list field holds the caller's list
 * reference, so getCount reports that list's current size.
 */
package com.pelvolix.hometeacher.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.javabean.MyCollection;
import com.pelvolix.hometeacher.tools.CustomDialogTool;
import com.pelvolix.hometeacher.view.custom.CustomglideBitmapShape;

import java.util.List;

public class MyCollectionAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read by position on every bind and again when the button is released, so a stored position
     * must still be a valid index at release time.
     */
    private List<MyCollection> list;

    public MyCollectionAdapter(Context context, List<MyCollection> list) {
        this.context = context;
        this.list = list;

    }

    public int getCount() {
        return list.size();
    }

    /**
     * Returns the boxed position itself, not the MyCollection at that index; getItemId likewise
     * uses the position as the id.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View viewContent, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        // A null viewContent means no recycled row is available: inflate one and cache its
        // children in a new ViewHolder kept as the row's tag, so later binds of that row skip
        // findViewById.
        if (viewContent == null) {
            viewHolder = new ViewHolder();

            viewContent = LayoutInflater.from(context).inflate(R
                    .layout.my_collection_item, null);

            viewHolder.my_collection_picture = (ImageView) viewContent.findViewById(R.id.my_collection_picture);
            viewHolder.myCollection_title = (TextView) viewContent.findViewById(R.id.myCollection_title);
            viewHolder.myCollection_time = (TextView) viewContent.findViewById(R.id.myCollection_time);
            viewHolder.delete_collection = (TextView) viewContent.findViewById(R.id.delete_collection);

            viewContent.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) viewContent.getTag();
        }
        // Reset on every bind because a recycled row may now show a different record; the touch
        // listener reads this tag rather than the captured position.
        viewHolder.delete_collection.setTag(position);

        String urlImage = this.list.get(position).getPictureUrl();
        // A null URL falls back to the start_icon mipmap with the same shape transform; both
        // branches issue a load, so a recycled ImageView is always given an image for this record.
        if(urlImage != null) {
            Glide.with(context).load(urlImage).transform(new CustomglideBitmapShape(context)).into(viewHolder.my_collection_picture);
        }
        else {
            Glide.with(context).load(R.mipmap.start_icon).transform(new CustomglideBitmapShape(context)).into(viewHolder.my_collection_picture);
        }

        viewHolder.delete_collection.setText("删除该条收藏");
        viewHolder.myCollection_title.setText(this.list.get(position).getMessageTitle());
        viewHolder.myCollection_time.setText(this.list.get(position).getCreatedAt());
        // A new listener replaces the old one on each bind. Returning true consumes every event:
        // press shows statusColor, release or move restores the background, and only release opens
        // the dialog.
        viewHolder.delete_collection.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //设置按下背景
                        v.setBackgroundResource(R.color.statusColor);
                        break;
                    // Release passes the record's object id and the tagged position; for example,
                    // tapping the third row sends position 2 and list.get(2).getObjectId().
                    case MotionEvent.ACTION_UP:
                        //恢复原来背景
                        v.setBackgroundResource(R.color.background);

                        //弹出删除收藏的确认框
                        CustomDialogTool.popDeleteMyCollection(context, "海南家教平台提示", "您确定要删除这条收藏吗?", "确定", "取消",
                                list.get((Integer) v.getTag()).getObjectId(),(Integer)v.getTag());

                        break;
                    case MotionEvent.ACTION_MOVE:
                        //恢复原来背景
                        v.setBackgroundResource(R.color.background);
                        break;
                }
                return true;
            }
        });

        return viewContent;
    }

    /**
     * Holds one row's child views so a recycled row is rebound without looking them up again.
     */
    private static class ViewHolder {
        ImageView my_collection_picture;
        TextView myCollection_title;
        TextView myCollection_time;
        TextView delete_collection;
    }
}
