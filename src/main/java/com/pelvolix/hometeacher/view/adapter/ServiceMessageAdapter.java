/*
 * Shows service messages of one of four record kinds as rows with a time, indented content and a
 * round icon for that kind. The kind is chosen by comparing the simple name of the class given at
 * construction. getView and the tap listener cast list items by the same name test, so the list
 * must hold only instances of that class. Tapping a row's message area runs urlToLink on that
 * record's content and, if a link is found, opens it in ShowWebActivity with a kind label; rows
 * with no link ignore the tap. The url field is written by urlToLink and read back by the
 * listener.
 */
package com.pelvolix.hometeacher.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.sqlitedao.MyServiceEducationMessage;
import com.pelvolix.hometeacher.sqlitedao.MyServiceLifeMessage;
import com.pelvolix.hometeacher.sqlitedao.MyServiceSchoolMessage;
import com.pelvolix.hometeacher.sqlitedao.MyServiceStudyMessage;
import com.pelvolix.hometeacher.view.activity.ShowWebActivity;
import com.pelvolix.hometeacher.view.custom.CustomglideBitmapShape;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceMessageAdapter extends BaseAdapter{
    private Context context;
    /**
     * Raw-typed list whose elements are cast to the class _class names, so an element of another
     * type throws ClassCastException when its row is bound or tapped.
     */
    private List<?> list;
    /**
     * Only its simple name is used; a name matching none of the four kinds leaves the row showing
     * whatever a recycled view held, and its taps open nothing.
     */
    private Class _class;

    public ServiceMessageAdapter(Context context,List<?> list,Class _class)
    {
        this.context=context;
        this.list=list;
        this._class=_class;
    }

    @Override
    public int getCount() {
        // The count follows the list size at each call, so list changes reach the ListView only
        // after notifyDataSetChanged.
        return list.size();
    }

    @Override
    public Object getItem(int postion) {
        // Returns the position itself, not the record; callers that need the message must index
        // the list themselves.
        return postion;
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public View getView(final int postion, View viewContent, ViewGroup viewGroup)
    {
        ViewHolder viewHolder;
        // Inflating and finding child views happens only for a new row; recycled rows take the
        // holder saved in their tag, which avoids findViewById on every scroll.
        if(viewContent==null)
        {
            // Inflating with a null parent means the item root's layout params are not applied.
            viewContent=LayoutInflater.from(context).inflate(R.layout.service_message_item,null);
            viewHolder=new ViewHolder();
            viewHolder.getServiceMessageTime= (TextView) viewContent.findViewById(R.id.getServiceMessageTime);
            viewHolder.service_layout_message= (LinearLayout) viewContent.findViewById(R.id.service_layout_message);
            viewHolder.service_images= (ImageView) viewContent.findViewById(R.id.service_images);
            viewHolder.ServicemessageContent= (TextView) viewContent.findViewById(R.id.ServicemessageContent);
            viewContent.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) viewContent.getTag();
        }
        // Each branch sets the time, content and icon, since a recycled row may still show another
        // record's values.
        if(_class.getSimpleName().equals("MyServiceStudyMessage"))
        {
            viewHolder.getServiceMessageTime.setText(((MyServiceStudyMessage) list.get(postion)).getStudytime());
            // Two full-width spaces indent the first line of the content.
            viewHolder.ServicemessageContent.setText("　　"+((MyServiceStudyMessage) list.get(postion)).getStudycontent());
            // Glide loads the bundled icon through the custom shape transform; each branch differs
            // only in the icon resource.
            Glide.with(context).load(R.mipmap.study_icon)
                    .transform(new CustomglideBitmapShape(context))
                    .into(viewHolder.service_images);
        }else if(_class.getSimpleName().equals("MyServiceEducationMessage"))
        {
            viewHolder.getServiceMessageTime.setText(((MyServiceEducationMessage)list.get(postion)).getEducationtime());
            viewHolder.ServicemessageContent.setText("　　"+((MyServiceEducationMessage)list.get(postion)).getEducationcontent());
            Glide.with(context).load(R.mipmap.education_info)
                    .transform(new CustomglideBitmapShape(context))
                    .into(viewHolder.service_images);
        }else if(_class.getSimpleName().equals("MyServiceLifeMessage"))
        {
            viewHolder.getServiceMessageTime.setText(((MyServiceLifeMessage)list.get(postion)).getLifetime());
            viewHolder.ServicemessageContent.setText("　　"+((MyServiceLifeMessage)list.get(postion)).getLifecontent());
            Glide.with(context).load(R.mipmap.life_info)
                    .transform(new CustomglideBitmapShape(context))
                    .into(viewHolder.service_images);
        }else if(_class.getSimpleName().equals("MyServiceSchoolMessage")){
            viewHolder.getServiceMessageTime.setText(((MyServiceSchoolMessage)list.get(postion)).getSchooltime());
            viewHolder.ServicemessageContent.setText("　　"+((MyServiceSchoolMessage)list.get(postion)).getSchoolcontent());
            Glide.with(context).load(R.mipmap.school)
                    .transform(new CustomglideBitmapShape(context))
                    .into(viewHolder.service_images);
        }
        // A new listener is set on every bind, so the captured postion always matches the record
        // this row now shows, not the one it was first inflated for.
        viewHolder.service_layout_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The intent is built before the kind test but started only when a link was found.
                Intent intent=new Intent(context, ShowWebActivity.class);
                if(_class.getSimpleName().equals("MyServiceStudyMessage"))
                {
                    // The result goes into the shared url field and is checked right away; it is
                    // null when the content holds no link.
                    url=urlToLink(((MyServiceStudyMessage)list.get(postion)).getStudycontent());
                    if(url!=null)
                    {
                        intent.putExtra("url",url);
                        // The extra "type" carries a label for the kind of message, one fixed
                        // label per branch.
                        intent.putExtra("type","学习资源");
                        context.startActivity(intent);
                  }
                }else if(_class.getSimpleName().equals("MyServiceEducationMessage"))
                {
                    url=urlToLink(((MyServiceEducationMessage)list.get(postion)).getEducationcontent());
                    if(url!=null)
                    {
                        intent.putExtra("url",url);
                        intent.putExtra("type","教育资讯");
                        context.startActivity(intent);
                    }
                }else if(_class.getSimpleName().equals("MyServiceLifeMessage"))
                {
                    url=urlToLink(((MyServiceLifeMessage)list.get(postion)).getLifecontent());
                    if(url!=null)
                    {
                        intent.putExtra("url",url);
                        intent.putExtra("type","生活资讯");
                        context.startActivity(intent);
                    }
                }else if(_class.getSimpleName().equals("MyServiceSchoolMessage")){
                    url=urlToLink(((MyServiceSchoolMessage)list.get(postion)).getSchoolcontent());
                    if(url!=null)
                    {
                        intent.putExtra("url",url);
                        intent.putExtra("type","学校资讯");
                        context.startActivity(intent);
                    }
                }
            }
        });

        return viewContent;
    }

    /**
     * Written by each match in urlToLink and by the listener; holds the last unescaped link.
     */
    private String url;
    // Returns the last link found in the text with '\' and '$' escaped, or null if there is none
    private String urlToLink(String content)
    {
        // A link ends at white space, an ideograph or CJK punctuation.
        String urlReg="(?i)(http|ftp|https|file)://[^\\s\\u3000-\\u303f\\u4e00-\\u9fa5\\uff00-\\uffef]+";
        // The pattern is compiled again on every call, which happens once per tap.
        Pattern pa=Pattern.compile(urlReg,Pattern.CASE_INSENSITIVE);
        Matcher matcher=pa.matcher(content);
        int i=0;
        String search=null;
        while(matcher.find())
        {
            if(matcher.group().substring(0,3).equals("www"))
            {
                url="http://"+matcher.group();
            }else{
                url=matcher.group();
            }
            int Linklength=url.length();
            StringBuffer sb=new StringBuffer();
            for(i=0;i<Linklength;i++)
            {
                char c=url.charAt(i);
                if(c=='\\'||c=='$')
                {
                    sb.append("\\").append(c);
                }else
                {
                    sb.append(c);
                }
            }
            search=sb.toString();
        }
        // Still null when no match was found, which makes the listener skip the launch.
        return search;
    }

    /**
     * Holds the four child views of one row and is stored as that row's tag.
     */
    private static class ViewHolder{
        TextView getServiceMessageTime;
        LinearLayout service_layout_message;
        ImageView service_images;
        TextView ServicemessageContent;
    }

}
