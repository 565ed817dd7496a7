/*
 * Shows stored system messages as rows with a time line and the message text indented by two
 * full-width spaces. Row views are inflated once and then reused through a holder kept in the view
 * tag.
 */
package com.pelvolix.hometeacher.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.sqlitedao.MySystemMessage;

import java.util.List;

public class SystemMessageAdapter extends BaseAdapter{
    Context context;
    /**
     * Read live on each call; the caller must notify the adapter after changing it.
     */
    List<MySystemMessage> list;

    public SystemMessageAdapter(Context context,List<MySystemMessage> list)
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
        // Returns the position, not the message.
        return postion;
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public View getView(int postion, View viewContent, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a new row is inflated; a recycled row takes its holder from the tag.
        if(viewContent==null)
        {
            viewContent= LayoutInflater.from(context).inflate(R.layout.system_item,null);
            viewHolder=new ViewHolder();
            viewHolder.getMessageTime= (TextView) viewContent.findViewById(R.id.getMessageTime);
            viewHolder.messageContent= (TextView) viewContent.findViewById(R.id.messageContent);
            viewContent.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) viewContent.getTag();
        }
    
        // Both fields are set on every bind, so a recycled row never keeps another message's text.
        viewHolder.getMessageTime.setText(list.get(postion).getMytime());
        viewHolder.messageContent.setText("　　"+list.get(postion).getMycontent());
        return viewContent;
    }

    /**
     * Caches the row's two text views so they are found only once.
     */
    private static class ViewHolder{
        TextView getMessageTime;
        TextView messageContent;
    }

}
