/*
 * Shows the refund breakdown passed in the intent as one flat list. onRefresh turns the
 * RefundDetail into RefundItem rows, inserting synthetic header items that carry each group's
 * total seconds. RefundItemAdapter then draws header rows and entry rows from one item layout by
 * switching sections on and off. The colors used while binding are read from the activity's
 * fields, which applySkin fills from skin attributes. onCreate runs initViews before onRefresh
 * because onRefresh needs the list, the bottom line and the empty layout found there.
 */
package com.obbelix.bangbang.activity.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.skin.PageCache;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.model.RefundDetail;
import com.obbelix.bangbang.model.RefundItem;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RefundDetailActivity extends TitleBarActivity {
    private ListView refundListView;
    private View bottomLine;
    private RefundItemAdapter adapter;
    /**
     * Intent extra key under which callers put the Serializable RefundDetail; the value must be a
     * RefundDetail, or the cast in onCreate fails.
     */
    public static String EXTRA_REFUND_DETAIL = "refunddetail";
    /**
     * Rows in display order, with header items mixed among the entries; the adapter is built over
     * this same list.
     */
    private List<RefundItem> refundItems = new ArrayList<RefundItem>();
    private RefundDetail refundDetail;
    /**
     * Registered as the list's empty view, so it shows whenever refundItems is empty.
     */
    private View noRecordLayout;
    private TextView noRecordText;
    private ImageView noRecordImage;

    // Builds the list: the non-refundable group first, then the refundable group, each headed by a group item
    private void onRefresh() {
        // onRefresh appends without clearing refundItems, so it expects to run once on the empty
        // list. A null detail leaves the list empty, and the empty view shows.
        if (refundDetail != null) {
            // When a non-refundable group exists it gets the first header, and the refundable
            // header after it is drawn as a later group. For example, 2 non-refundable and 3
            // refundable entries give 7 rows: header, 2 entries, header, 3 entries.
            if (refundDetail.unrefundList.size() > 0) {
                RefundItem refundItemTitle = new RefundItem();
                refundItemTitle.isfirstGroup = true;
                refundItemTitle.isgroup = true;
                refundItemTitle.grouptitle = "";
                refundItemTitle.canRefund = false;
                // The header's secNum is the total sent with the detail, not a sum of the entries
                // below it.
                refundItemTitle.secNum = refundDetail.unrefundTotalNum;
                refundItems.add(refundItemTitle);
                for (RefundItem ri : refundDetail.unrefundList) {
                    // canRefund is copied onto each entry because the adapter colors rows per item
                    // and has no notion of which group an entry belongs to.
                    ri.canRefund = false;
                    refundItems.add(ri);
                }
                if (refundDetail.refundableList.size() > 0) {
                    RefundItem refundItemTitle2 = new RefundItem();
                    refundItemTitle2.isfirstGroup = false;
                    refundItemTitle2.isgroup = true;
                    refundItemTitle2.grouptitle = "";
                    refundItemTitle2.canRefund = true;
                    refundItemTitle2.secNum = refundDetail.refundableTotalNum;
                    refundItems.add(refundItemTitle2);

                    for (RefundItem ri2 : refundDetail.refundableList) {
                        ri2.canRefund = true;
                        refundItems.add(ri2);
                    }
                }

            } else {
                // Without non-refundable entries the refundable header becomes the first group, so
                // it is drawn without the separator band above it.
                if (refundDetail.refundableList.size() > 0) {
                    RefundItem refundItemTitle = new RefundItem();
                    refundItemTitle.isfirstGroup = true;
                    refundItemTitle.isgroup = true;
                    refundItemTitle.grouptitle = "";
                    refundItemTitle.canRefund = true;
                    refundItemTitle.secNum = refundDetail.refundableTotalNum;
                    refundItems.add(refundItemTitle);
                    for (RefundItem ri : refundDetail.refundableList) {
                        ri.canRefund = true;
                        refundItems.add(ri);
                    }
                }
            }

        }

        // The bottom line is made INVISIBLE rather than GONE, so it keeps its space when there are
        // no rows.
        if (refundItems.size() > 0) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.INVISIBLE);
        }
        // Resource id 0 is passed because getView is overridden and never uses ArrayAdapter's own
        // layout inflation.
        adapter = new RefundItemAdapter(this, 0, refundItems);
        refundListView.setEmptyView(noRecordLayout);
        refundListView.setAdapter(adapter);
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        noRecordLayout = findViewById(R.id.no_record_layout);
        noRecordText = (TextView) noRecordLayout.findViewById(R.id.no_record_tv);
        noRecordImage = (ImageView) noRecordLayout.findViewById(R.id.no_record_img);

        bottomLine = findViewById(R.id.line_bottom);
        refundListView = (ListView) findViewById(R.id.refund_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_detail);

        Serializable serializable = getIntent().getSerializableExtra(EXTRA_REFUND_DETAIL);
        // Default empty icon from resources; applySkin may replace it with a skin drawable.
        emptyIcon = getResources().getDrawable(R.drawable.skin_shop_cart);

        // Without the extra, refundDetail stays null and the screen shows only the empty layout.
        if (serializable != null) {
            refundDetail = (RefundDetail) serializable;
        }
        initViews();
        onRefresh();
    }

    class RefundItemAdapter extends ArrayAdapter<RefundItem> {
        Calendar dateCalendar = Calendar.getInstance();
        /**
         * One Calendar is reused for every row; each bind sets its time before formatting.
         */
        Calendar timeCalendar = Calendar.getInstance();
        /**
         * Month and day are not zero-padded in this pattern.
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("", Locale.getDefault());
        LayoutInflater inflater;

        public RefundItemAdapter(Context context, int textViewResourceId, List<RefundItem> objects) {
            super(context, textViewResourceId, objects);
            inflater = LayoutInflater.from(context);
        }

        /**
         * Fills the score text with a plus sign and the seconds from AppUtils.formatSeconds, and
         * picks the reason text by reason type.
         */
        private void bindScoreText(RefundItem ri, TextView jifenScore, TextView scoreReason) {

            StringBuffer sb = new StringBuffer();
            StringBuffer sb1 = new StringBuffer();
            sb.append("" + "+ " + AppUtils.formatSeconds(ri.getSecNum()));
            jifenScore.setText(sb.toString());

            // Reason types other than 1, 2, 3, 4 and 7 leave the reason text empty.
            switch (ri.getReasonType()) {

            case 1:
                sb1.append("");
                break;
            case 2:
                sb1.append("");
                break;
            case 3:
                sb1.append("");
                break;
            case 4:
                sb1.append("");
                break;
            case 7:
                sb1.append("");
                break;
            default:
                break;
            }
            scoreReason.setText(sb1.toString());
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Standard view holder reuse: a row is inflated and its child views looked up only
            // when no recycled view is given.
            if (convertView == null) {
                // Inflating with a null parent means the layout's root layout_ attributes are not
                // applied against the list; the lint warning is suppressed above.
                convertView = inflater.inflate(R.layout.activity_refund_detail_item, null);
                viewHolder = new ViewHolder();
                viewHolder.childLayout = convertView.findViewById(R.id.child_layout);
                viewHolder.todayDate = (TextView) convertView.findViewById(R.id.today_date);
                viewHolder.scoreReason = (TextView) convertView.findViewById(R.id.score_reason);
                viewHolder.jifenScore = (TextView) convertView.findViewById(R.id.jifen_score);
                viewHolder.todayTime = (TextView) convertView.findViewById(R.id.today_time);
                viewHolder.groupLayout = convertView.findViewById(R.id.group_layout);
                viewHolder.groupScore = (TextView) convertView.findViewById(R.id.group_score);
                viewHolder.lineBottom1 = convertView.findViewById(R.id.line_bottom1);
                viewHolder.groupType = (TextView) convertView.findViewById(R.id.group_type);
                viewHolder.lineLast = convertView.findViewById(R.id.line_last);
                viewHolder.lineBottom = convertView.findViewById(R.id.line_bottom);
                viewHolder.lineTop = convertView.findViewById(R.id.line_top);
                viewHolder.lineMiddle = convertView.findViewById(R.id.line_middle);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            RefundItem item = getItem(position);

            // Every branch sets the visibility of both sections, because a recycled view may last
            // have shown the other kind of row.
            if (item.isgroup) {
                // The first header drops the top separator and band; later headers show them to
                // split the groups.
                if (item.isfirstGroup) {
                    viewHolder.setGroupMode(false);
                    viewHolder.groupType.setText(item.grouptitle);
                } else {
                    viewHolder.setGroupMode(true);
                    viewHolder.groupType.setText(item.grouptitle);
                }
                // Refundable totals use the hint color, and non-refundable totals use the title
                // color.
                if (item.canRefund == true) {
                    viewHolder.groupScore.setTextColor(textHintColor);
                } else {
                    viewHolder.groupScore.setTextColor(textTitleColor);
                }
                viewHolder.groupType.setTextColor(itemColor);
                viewHolder.groupScore.setText(AppUtils.formatSeconds(item.getSecNum()));
            } else {
                // Entries always pass true, so the last-line divider shows under every entry row.
                viewHolder.setChildMode(true);
                // Non-refundable entries use the title color throughout; refundable ones highlight
                // the date with itemColor and the score with the hint color.
                if (item.canRefund == false) {
                    viewHolder.todayDate.setTextColor(textTitleColor);
                    viewHolder.todayTime.setTextColor(textTitleColor);
                    viewHolder.jifenScore.setTextColor(textTitleColor);
                    viewHolder.scoreReason.setTextColor(textTitleColor);
                } else {
                    viewHolder.todayDate.setTextColor(itemColor);
                    viewHolder.todayTime.setTextColor(textTitleColor);
                    viewHolder.jifenScore.setTextColor(textHintColor);
                    viewHolder.scoreReason.setTextColor(textTitleColor);
                }
                // Timestamps are in seconds; 1000L makes the millisecond product long, so large
                // second values do not overflow int arithmetic.
                timeCalendar.setTimeInMillis(item.getTimestamp() * 1000L);
                viewHolder.todayDate.setText(dateFormat.format(timeCalendar.getTime()));
                viewHolder.todayTime.setText(timeFormat.format(timeCalendar.getTime()));
                bindScoreText(item, viewHolder.jifenScore, viewHolder.scoreReason);
            }
            return convertView;
        }

        /**
         * Holds the views of one row layout that contains both a header section and an entry
         * section.
         */
        class ViewHolder {
            View childLayout;
            TextView todayDate;
            TextView todayTime;
            TextView jifenScore;
            TextView scoreReason;
            View lineLast;
            View groupLayout;
            TextView groupType;
            TextView groupScore;
            View lineBottom1;
            View lineBottom;
            View lineTop;
            View lineMiddle;

            /**
             * Hides every header view and shows the entry section on the itemBg color; isLastChild
             * decides whether the bottom divider shows.
             */
            void setChildMode(boolean isLastChild) {
                lineTop.setVisibility(View.GONE);
                lineMiddle.setVisibility(View.GONE);
                lineBottom.setVisibility(View.GONE);
                groupLayout.setVisibility(View.GONE);
                lineBottom1.setVisibility(View.GONE);
                childLayout.setVisibility(View.VISIBLE);
                childLayout.setBackgroundColor(itemBgColor);
                if (isLastChild) {
                    lineLast.setVisibility(View.VISIBLE);
                    lineLast.setBackgroundColor(lineColor);
                } else {
                    lineLast.setVisibility(View.GONE);
                }
            }

            /**
             * Shows the header section with its bottom lines and hides the entry section.
             * isNotFirst adds the top line and the groupSpanBg band that separate this header from
             * the group above.
             */
            void setGroupMode(boolean isNotFirst) {
                if (isNotFirst) {
                    lineTop.setVisibility(View.VISIBLE);
                    lineMiddle.setVisibility(View.VISIBLE);
                    lineTop.setBackgroundColor(lineColor);
                    lineMiddle.setBackgroundColor(groupSpanBgColor);
                } else {
                    lineTop.setVisibility(View.GONE);
                    lineMiddle.setVisibility(View.GONE);
                }
                lineBottom.setVisibility(View.VISIBLE);
                lineBottom.setBackgroundColor(lineColor);
                groupLayout.setVisibility(View.VISIBLE);
                groupLayout.setBackgroundColor(itemBgColor);
                lineBottom1.setVisibility(View.VISIBLE);
                lineBottom1.setBackgroundColor(lineColor);
                childLayout.setVisibility(View.GONE);
                lineLast.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Skin colors read by the adapter at bind time; each stays 0, a fully transparent color, until
     * applySkin finds its attribute.
     */
    private int itemColor;
    private int groupSpanBgColor;
    private int lineColor;
    private int textHintColor;
    private int textTitleColor;
    private int itemBgColor;
    private int emptyBgColor;
    private Drawable emptyIcon;

    @Override
    public boolean applySkin() {
        // If the base skin step fails, no colors are changed and false is returned.
        boolean success = super.applySkin();
        if (!success) {
            return false;
        }
        // List rows are not touched here; they take the new colors the next time getView binds
        // them.
        List<PageCache.SkinAttr> skinAttrs = getSkinViews();
        if (skinAttrs != null) {
            SkinManager skinManager = SkinManager.getInstance(getApplicationContext());
            // Attribute names map one to one onto the color fields. Names not listed are ignored,
            // and a later duplicate overwrites an earlier one.
            for (PageCache.SkinAttr attr : skinAttrs) {
                if ("itemcolor".equals(attr.name)) {
                    itemColor = skinManager.getColor(attr.value);
                } else if ("groupspanbg".equals(attr.name)) {
                    groupSpanBgColor = skinManager.getColor(attr.value);
                } else if ("lineColor".equals(attr.name)) {
                    lineColor = skinManager.getColor(attr.value);
                } else if ("texthint".equals(attr.name)) {
                    textHintColor = skinManager.getColor(attr.value);
                } else if ("texttitle".equals(attr.name)) {
                    textTitleColor = skinManager.getColor(attr.value);
                } else if ("itembg".equals(attr.name)) {
                    itemBgColor = skinManager.getColor(attr.value);
                } else if ("".equals(attr.name)) {
                    emptyBgColor = skinManager.getColor(attr.value);
                } else if ("emptyicon".equals(attr.name)) {
                    emptyIcon = skinManager.getDrawable(attr.value);
                }
            }
        }
        // noRecordLayout is null until initViews runs, so a skin applied before that only stores
        // the colors.
        if (noRecordLayout != null) {
            noRecordLayout.setBackgroundColor(emptyBgColor);
            noRecordText.setTextColor(textTitleColor);
            noRecordImage.setImageDrawable(emptyIcon);
        }
        return true;
    }
}
