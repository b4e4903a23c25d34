/*
 * Adapter for a list of third-party share targets. Each row shows the icon and title of a
 * ShareItem. Depending on whether the item is online and on its apply status, a row also shows an
 * apply button, a status text or neither. applyTheme loads theme drawables and colours from
 * SkinManager. The adapter itself listens for apply-button clicks and forwards each one to the
 * Handler passed in, as a message with what 10000 and arg1 set to the item's type, so the owning
 * screen handles the apply action.
 */
package com.obbelix.bangbang.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.share.model.ShareItem;
import com.obbelix.bangbang.skin.PageCache.SkinAttr;
import com.obbelix.bangbang.skin.SkinManager;

import java.util.List;

/**
 * 第三方应用列表适配器
 *
 */
public class ThirdPartyShareAdapter extends BaseAdapter implements
        View.OnClickListener {

    /**
     * Item背景
     */
    private Drawable.ConstantState itemSelectorState;
    /**
     * 申请背景
     */
    private Drawable.ConstantState btnBgState;
    /**
     * 第三方名称颜色
     */
    private int titleTextColor;
    /**
     * 领取文字颜色
     */
    private int hitTextColor;
    /**
     * 领取不可用文字颜色
     */
    private int hitUnableTextColor;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied; a null list makes the adapter report no rows.
     */
    private List<ShareItem> items;

    /**
     * Receives every apply-click message, so it must be non-null before any button can be tapped.
     */
    private Handler handler;

    public ThirdPartyShareAdapter(Context context, Handler handler,
                                  List<ShareItem> items) {
        this.context = context;
        this.items = items;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 应用主题配置
     */
    public void applyTheme(List<SkinAttr> items) {
        if (items == null) {
            return;
        }
        SkinManager skinManager = SkinManager.getInstance(context);
        for (SkinAttr item : items) {
            // Drawables are kept as constant states so each row gets its own instance. If a name
            // resolves to no drawable, the earlier state stays in place.
            if ("listSelector".equals(item.name)) {
                Drawable drawable = skinManager.getDrawable(item.value);
                if (drawable != null) {
                    itemSelectorState = drawable.getConstantState();
                }
            } else if ("btnBg".equals(item.name)) {
                Drawable drawable = skinManager.getDrawable(item.value);
                if (drawable != null) {
                    btnBgState = drawable.getConstantState();
                }
            } else if ("titleText".equals(item.name)) {
                titleTextColor = skinManager.getColor(item.value);
            } else if ("hitText".equals(item.name)) {
                hitTextColor = skinManager.getColor(item.value);
            } else if ("hitUnableText".equals(item.name)) {
                hitUnableTextColor = skinManager.getColor(item.value);
            }
        }
        // Refreshes the list so rows rebind, because getView reapplies the backgrounds and title
        // colour on every bind.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThirdPartyShareViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_thirdparty_share_item,
                    null);
            TextView title = (TextView) convertView
                    .findViewById(R.id.skin_thirdparty_share_item_title);
            ImageView icon = (ImageView) convertView
                    .findViewById(R.id.skin_thirdparty_share_item_icon);
            View fly_btn = convertView
                    .findViewById(R.id.skin_thirdparty_share_item_apply);
            TextView fly_text = (TextView) convertView
                    .findViewById(R.id.skin_thirdparty_share_item_apply_text);
            holder = new ThirdPartyShareViewHolder();
            holder.title = title;
            holder.icon = icon;
            holder.applyButton = fly_btn;
            holder.applyText = fly_text;
            // This adapter is the one listener for all apply buttons; which item was tapped comes
            // from the tag set on the button at each bind.
            fly_btn.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ThirdPartyShareViewHolder) convertView.getTag();
        }

        ShareItem item = items.get(position);
        holder.icon.setImageResource(item.getIconId());
        holder.title.setText(item.getTitle());
        // onClick casts this tag to Integer, so the item's type must box to an Integer.
        holder.applyButton.setTag(item.getType());

        // Without a state, the row keeps whatever background it already had from its layout or an
        // earlier bind.
        if (itemSelectorState != null) {
            Drawable drawable = itemSelectorState.newDrawable();
            convertView.setBackgroundDrawable(drawable);
        }

        if (btnBgState != null) {
            Drawable drawable = btnBgState.newDrawable();
            holder.applyButton.setBackgroundDrawable(drawable);
        }
        // Stays 0, fully transparent, until applyTheme sets titleText.
        holder.title.setTextColor(titleTextColor);

        // An item with getOnLine 0, or with no apply status, hides both the button and the status
        // text.
        if (item.getOnLine() != 0 && item.getApplyStatus() != null) {
            switch (item.getApplyStatus()) {
                // The item can still be applied for, so its apply text is shown in the normal hit
                // colour and the button is hidden.
                case NO:
                    holder.applyButton.setVisibility(View.GONE);
                    holder.applyText.setVisibility(View.VISIBLE);
                    holder.applyText.setText(item.getApplyText());
                    holder.applyText.setTextColor(hitTextColor);
                    break;
                // Only the button is shown and the status text is hidden.
                case SHAREED:
                    holder.applyButton.setVisibility(View.VISIBLE);
                    holder.applyText.setVisibility(View.GONE);
                    break;
                case APPLYED:
                // Applied and finished items share one branch and show their apply text in the
                // unavailable colour.
                case FINISH:
                    // 已申请、已结束
                    holder.applyButton.setVisibility(View.GONE);
                    holder.applyText.setVisibility(View.VISIBLE);
                    holder.applyText.setText(item.getApplyText());
                    holder.applyText.setTextColor(hitUnableTextColor);
                    break;
            }
        } else {
            holder.applyButton.setVisibility(View.GONE);
            holder.applyText.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only clicks from the apply button id are handled; any other view's click is ignored.
        switch (v.getId()) {
            case R.id.skin_thirdparty_share_item_apply:
                Message msg = new Message();
                msg.arg1 = (Integer) v.getTag();
                // The Handler recognises apply clicks by what 10000 and reads the item's type from
                // arg1.
                msg.what = 10000;
                handler.sendMessage(msg);
                break;
        }
    }

    /**
     * Caches a row's title, icon, apply button and status text; stored as the row view's tag.
     */
    class ThirdPartyShareViewHolder {
        TextView title;
        ImageView icon;
        View applyButton;
        TextView applyText;
    }

}
