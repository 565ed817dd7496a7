/*
 * Builds the message tab: every stored system message, newest first, or an empty-state layout,
 * plus four entries that each open ServiceMessageActivity for one service type. Creating the view
 * also marks all mail read, resetting both flags that PushMessageReceiver sets and hiding the
 * FrameActivity tip. A host activity may implement FragmentMessageInter to set up its toolbar
 * first.
 */
package com.pelvolix.hometeacher.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.sqlitedao.MessageDao;
import com.pelvolix.hometeacher.sqlitedao.MySystemMessage;
import com.pelvolix.hometeacher.tools.SharedPreferenceTool;
import com.pelvolix.hometeacher.view.activity.FrameActivity;
import com.pelvolix.hometeacher.view.activity.ServiceMessageActivity;
import com.pelvolix.hometeacher.view.adapter.SystemMessageAdapter;

import java.util.List;

/**
 * 消息页面：系统消息的列表和四类服务消息的入口，打开即为已读
 */
public class FragmentMessage extends Fragment implements View.OnClickListener {

    public interface FragmentMessageInter {
        void setFragmentMessageToolBar();
    }

    private View fragment_message;
    private View message_study, message_education, message_life, message_school;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not applied.
        fragment_message = inflater.inflate(R.layout.fragment_message, null);
        // Hosts that do not implement the interface are simply skipped.
        if (getActivity() instanceof FragmentMessageInter) {
            ((FragmentMessageInter) getActivity()).setFragmentMessageToolBar();
        }
        initFragmentMessageUI();
        initFragmentMessageData(inflater);
        return fragment_message;
    }

    private void initFragmentMessageUI() {
        message_study = fragment_message.findViewById(R.id.message_study);
        message_study.setOnClickListener(this);
        message_education = fragment_message.findViewById(R.id.message_education);
        message_education.setOnClickListener(this);
        message_life = fragment_message.findViewById(R.id.message_life);
        message_life.setOnClickListener(this);
        message_school = fragment_message.findViewById(R.id.message_school);
        message_school.setOnClickListener(this);
    }

    private void initFragmentMessageData(LayoutInflater inflater) {
        FrameLayout frameLayout = (FrameLayout) fragment_message.findViewById(R.id.system_message_frameLayout);
        // Start 0 and end Integer.MAX_VALUE read the whole table as one page; with start 0 an
        // empty table gives an empty list, and null comes only from a query error.
        List<MySystemMessage> list = new MessageDao<>(getActivity(), MySystemMessage.class).getMessageList(0, Integer.MAX_VALUE);
        // Both null and empty lead to the empty-state layout.
        if (list != null && list.size() > 0) {
            View listLayout = inflater.inflate(R.layout.system_message_listview, null);
            ListView listView = (ListView) listLayout.findViewById(R.id.systemListView);
            listView.setAdapter(new SystemMessageAdapter(getActivity(), list));
            frameLayout.addView(listLayout);
        } else {
            frameLayout.addView(inflater.inflate(R.layout.no_system_message, null));
        }
        //消息已经查看
        SharedPreferenceTool.writeData(getActivity(), "isHaveSystemMessage", "0");
        // Both flags are cleared even if the list could not be read.
        SharedPreferenceTool.writeData(getActivity(), "isHaveServiceMessage", "0");
        // The tip is hidden only when the host is a FrameActivity.
        if (getActivity() instanceof FrameActivity) {
            ((FrameActivity) getActivity()).hideMessageTip();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getActivity(), ServiceMessageActivity.class);
        // These extras match the type strings PushMessageReceiver uses to choose the four service
        // tables.
        if (view == message_study) {
            intent.putExtra("serviceMessageTitle", "study");
        } else if (view == message_education) {
            intent.putExtra("serviceMessageTitle", "education");
        } else if (view == message_life) {
            intent.putExtra("serviceMessageTitle", "life");
        } else {
            // Only the four entries have this listener, so the last branch is the school entry.
            intent.putExtra("serviceMessageTitle", "school");
        }
        startActivity(intent);
    }
}
