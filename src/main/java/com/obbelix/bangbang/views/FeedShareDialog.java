package com.obbelix.bangbang.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.share.model.ShareItem;

import java.util.List;

/**
 * 分享题目时选择分享平台的对话框：点选一个平台，再点分享按钮。
 */
public class FeedShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Marks the chosen platform in the grid.
     */
    class ShareItemAdapter extends BaseAdapter {
        private ShareItem selected;

        void setSelectedItem(ShareItem item) {
            selected = item;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.view_share_dialog_item, parent, false);
            }
            ShareItem item = items.get(position);
            ((ImageView) v.findViewById(R.id.share_dialog_item_icon)).setImageResource(item.getIconId());
            ((TextView) v.findViewById(R.id.skin_share_dialog_item_title)).setText(item.getTitle());
            v.setSelected(item == selected);
            return v;
        }
    }

    final List<ShareItem> items;
    ShareItem selectedItem;
    final ShareItemAdapter adapter = new ShareItemAdapter();
    private DialogInterface.OnClickListener shareListener;

    public FeedShareDialog(Context context, List<ShareItem> items) {
        super(context, R.style.ObbelixDialog);
        this.items = items;
        setContentView(R.layout.view_feed_share_dialog);
        GridView gridView = (GridView) findViewById(R.id.feed_share_dialog_grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ShareDialogItemClickListener(this));
        gridView.setOnItemSelectedListener(new ShareDialogItemSelectListener(this));
        findViewById(R.id.feed_share_dialog_share).setOnClickListener(this);
    }

    /**
     * Called with the dialog when the share button is tapped with a platform chosen.
     */
    public void setShareListener(DialogInterface.OnClickListener listener) {
        shareListener = listener;
    }

    public ShareItem getSelectedItem() {
        return selectedItem;
    }

    @Override
    public void onClick(View v) {
        if (selectedItem != null && shareListener != null) {
            shareListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            dismiss();
        }
    }
}
