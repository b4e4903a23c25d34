package com.obbelix.bangbang.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.adapter.MessageListAdapter;
import com.obbelix.bangbang.animlist.AnimListConfig;
import com.obbelix.bangbang.push.Message;
import com.obbelix.bangbang.views.LoadingDialog;
import com.obbelix.bangbang.views.ObbelixDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：本地保存的推送消息，打开即标为已读；长按一条可删除。
 */
public class MessageActivity extends TitleBarActivity implements AdapterView.OnItemLongClickListener {

    final List<Message> messages = new ArrayList<Message>();

    MessageListAdapter adapter;

    /** Shown while the messages load the first time; MessageLoadTask hides it. */
    LoadingDialog emptyView;

    /**
     * Reads the messages again; unread ones become read.
     */
    final void reloadMessages() {
        new MessageLoadTask(this).executeCompat(new Void[0]);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        dismissDialog(false);
        dialog = new ObbelixDialog(this, getString(R.string.notice_delete_title),
                getString(R.string.notice_delete_ask), true);
        dialog.show();
        dialog.setConfirmButtonListener(new DeleteMessageListener(this, position));
        dialog.setCancelButtonListener(new MessageDismissListener(this));
        return true;
    }

    @Override
    public boolean applySkin() {
        if (!super.applySkin()) {
            return false;
        }
        if (adapter != null) {
            adapter.applyTheme(getSkinViews());
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ListView listView = (ListView) findViewById(R.id.message_list);
        listView.setEmptyView(findViewById(R.id.message_empty));
        adapter = new MessageListAdapter(this, new AnimListConfig(), messages);
        adapter.applyTheme(getSkinViews());
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);

        emptyView = new LoadingDialog(this);
        emptyView.show();
        reloadMessages();
    }

    @Override
    protected void onDestroy() {
        emptyView.dismiss();
        super.onDestroy();
    }
}
