/*
 * Shows the class refund page: it loads the account's refund detail, lists selectable refund
 * reasons with an optional free-text reason in the list footer, and submits the chosen reasons.
 * onCreate binds the views and starts the detail request; each request is queued on ImageLoader
 * and answered through callback objects that call back into onDetailLoaded, onReasonsLoaded or
 * showErrorDialog. refundDetail and the refundReasons list, which the adapter reads directly, are
 * the shared state. Skin values collected in applySkin are cached in fields and pushed onto the
 * views by applyColors, which also runs on every onResume.
 */
package com.obbelix.bangbang.activity.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.ConfigParam;
import com.obbelix.bangbang.model.ConfigParam.ConfigContent;
import com.obbelix.bangbang.model.RefundDetail;
import com.obbelix.bangbang.model.RefundResult;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.skin.PageCache.SkinAttr;
import com.obbelix.bangbang.views.BeatLoadingView;
import com.obbelix.bangbang.views.ObbelixDialog;
import com.obbelix.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 班级退款
 */
@SuppressLint("InflateParams")
public class ClassRefundActivity extends TitleBarActivity implements View.OnClickListener {

	/** 错误时显示的布局 */
	View errorLayout;

	/** 内容布局 */
	View showLayout;

	/** loading 视图 */
	BeatLoadingView loadingView;

	/** 账户余款 */
	private TextView amountText;

	/** 可退款标题 */
	private View showTitle;

	/** 底部视图中的编辑区域 */
	View editLayout;

	/** 底部视图中的分隔线 */
	View lineTopFooter;

	/** 底部视图中的分隔线1 */
	private View lineTopFooter1;

	/** 底部视图中的分隔线2 */
	private View lineTopFooter2;

	/** 底部视图中的分隔线3 */
	private View lineTopFooter3;

	/** 底部视图中的分隔线4 */
	private View lineTopFooter4;

	/** 可退款记录布局 */
	private View part1View;

	/** 退款原因列表 */
	private ListView reasonListView;

	/** 自定义退款原因输入框 */
	private EditText reasonInput;

	/** 列表底部视图 */
    private View footerView;

	/**
	 * 提交按钮
	 */
	private TextView submitText;

	/**
	 * Flag shared with the callback objects; nothing in this class reads or sets it.
	 */
	boolean submitting;

	/**
	 * 后台读取的退款详情
	 */
	private RefundDetail refundDetail;

	/** 提交按钮背景 */
	private Drawable submitBackground;

	/** 可退款记录区域的背景 */
	private Drawable listSelector;

	/** 选中的原因前面的箭头 */
	private Drawable arrowSelected;

	/** 未选中的原因前面的箭头 */
	private Drawable arrowNormal;

	/** 底部视图背景颜色 */
	private int viewBackgroundColor;

	/** 提交按钮 文字的颜色 */
	private int submitTextColor;

	/** 自定义原因的背景颜色 */
	private int inputBackgroundColor;

	/** 自定义原因提示语颜色 */
	private int inputHintColor;

	/** 退款原因列表项背景颜色 */
	private int itemBackgroundColor;

	/** 退款原因文字颜色 */
	private int itemTextColor;

	/** 按钮背景颜色 */
	private int buttonBackgroundColor;

	/** 分隔线颜色 */
	private int lineColor;

	/**
	 * 账户余款为0时的文字颜色
	 */
	private int amountZeroColor;

	/** 退款原因 */
	List<ConfigContent> refundReasons = new ArrayList<ConfigContent>();

	/** 退款原因adapter */
	RefundReasonAdapter reasonAdapter;

	/** 开始加载退款详情 */
	private void onRefresh() {
		// The error layout is made visible because it holds the loading view, while the content
		// stays invisible until a result arrives.
		errorLayout.setVisibility(View.VISIBLE);
		showLayout.setVisibility(View.INVISIBLE);
		loadingView.startLoading();
		loadRefundDetail();
	}

	/**
	 * 提交退款信息
	 * 
	 * @param refundDetail
	 *            退款情况
	 */
	private void submitRefund(RefundDetail refundDetail) {

		// The refundDetail argument is not read; the request is built only from the checked
		// reasons and the footer's text input.
		HashMap<String, String> param = new HashMap<String, String>();
		buildRefundParams(param, reasonInput.getText().toString());

		// 创建请求
		BBObjectRequest request = new BBObjectRequest(
				ServerUrlHelper.getServerUrl("1000117"), param,
				RefundResult.class, new RefundCallback(this));
		// Requests go through the shared ImageLoader queue, and RefundCallback receives the
		// RefundResult on completion.
		ImageLoader.getInstance(getApplicationContext()).addRequest(request);

	}

	/**
	 * 构建退款参数
	 * 
	 * @param param
	 *            参数Map
	 * @param reason
	 *            自定义原因文本
	 */
	private void buildRefundParams(HashMap<String, String> param,
			String reason) {
		// Selected ids are joined as "id," pairs, and the trailing comma is cut off before the
		// list is wrapped in brackets.
		StringBuffer sb = new StringBuffer();

		// 没有自定义理由
		if (TextUtils.isEmpty(reason)) {
			// With no custom text, the last reason is skipped, so its checked state only matters
			// once text is typed. Example: ids 3, 5, 7 with 3 and 7 checked gives reasonId "[3]".
			// If the list is empty, size() - 1 is -1 and the loop does not run.
			for (int i = 0; i < refundReasons.size() - 1; i++) {
				if (refundReasons.get(i).haschecked) {
					sb.append(refundReasons.get(i).getId() + ",");
				}
			}
			// If nothing is checked, no reasonId key is added at all.
			if (sb.length() > 0) {
				param.put("reasonId", "[" + sb.substring(0, sb.length() - 1) + "]");
			}
		} else {
			// The typed text is sent as remark only when the last reason is checked; otherwise the
			// text is dropped.
			if (!refundReasons.isEmpty()
					&& refundReasons.get(refundReasons.size() - 1).haschecked) {
				param.put("remark", reason);
			}

			// With text present, every checked reason is included, the last one too. With ids 3,
			// 5, 7, items 3 and 7 checked and text "x", the result is remark "x" and reasonId
			// "[3,7]".
			for (int i = 0; i < refundReasons.size(); i++) {
				if (refundReasons.get(i).haschecked) {
					sb.append(refundReasons.get(i).getId() + ",");
				}
			}
			if (sb.length() > 0) {
				param.put("reasonId", "[" + sb.substring(0, sb.length() - 1) + "]");
			}
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		errorLayout = findViewById(R.id.skin_layout_error);
		loadingView = (BeatLoadingView) findViewById(R.id.feed_list_loading);
		loadingView.setOnReloadListener(new RefundReloadListener(this));
		showLayout = findViewById(R.id.layout_show);
		showTitle = findViewById(R.id.show_title);
		amountText = (TextView) findViewById(R.id.amount);

		reasonListView = (ListView) findViewById(R.id.back_reason_list);
		part1View = findViewById(R.id.part1);
		part1View.setOnClickListener(this);

        // The footer is inflated without a parent because ListView attaches it through
        // addFooterView.
        footerView = LayoutInflater.from(this).inflate(R.layout.activity_class_refund_foot, null);
        lineTopFooter = footerView.findViewById(R.id.line_top_footer);

        editLayout = footerView.findViewById(R.id.edit_layout);
        lineTopFooter1 = footerView.findViewById(R.id.line_top_footer1);
        lineTopFooter2 = footerView.findViewById(R.id.line_top_footer2);
        lineTopFooter3 = footerView.findViewById(R.id.line_top_footer3);
        lineTopFooter4 = footerView.findViewById(R.id.line_top_footer4);
        reasonInput = (EditText) footerView.findViewById(R.id.back_reason_in);
        submitText=(TextView)footerView.findViewById(R.id.submit);
        submitText.setOnClickListener(this);
		// The adapter wraps refundReasons itself, so changing that list and calling
		// notifyDataSetChanged is enough to refresh the rows.
		reasonAdapter = new RefundReasonAdapter(this, 0, refundReasons);
        // The footer is added before setAdapter, because older ListView versions reject footers
        // added after an adapter is set.
        reasonListView.addFooterView(footerView);
        reasonListView.setAdapter(reasonAdapter);
        reasonListView.setOnItemClickListener(new ReasonItemClickListener(this));
	}

	/**
	 * 加载退款详情信息
	 */
	final void loadRefundDetail() {
		// The detail request sends no parameters.
		HashMap<String, String> param = new HashMap<String, String>();
		BBObjectRequest request = new BBObjectRequest(
				ServerUrlHelper.getServerUrl("1000116"), param,
				RefundDetail.class, new RefundDetailCallback(this));
		ImageLoader.getInstance(getApplicationContext()).addRequest(request);
	}

	/**
	 * 加载退款原因
	 */
	final void loadRefundReasons() {
		// 创建请求
		HashMap<String, String> param = new HashMap<String, String>();
		// Asks the config service only for the refundReasonList key, given as a JSON array.
		param.put("keys", "[\"refundReasonList\"]");
		BBObjectRequest request = new BBObjectRequest(
				ServerUrlHelper.getServerUrl("1000092"), param,
                ConfigParam.class, new RefundReasonsCallback(this));
		ImageLoader.getInstance(getApplicationContext()).addRequest(request);
	}

	/**
	 * 读取后台应用配置完成后执行的操作
	 * 
	 * @param allData
	 *            后台配置内容
	 */
    protected void onReasonsLoaded(ConfigParam allData) {
        // The map is raw-typed, so the value is cast to a Collection of ConfigContent without any
        // check.
        Map argsData = allData.getArgsData();

		// 将获取到的退款原因加入列表
		if (argsData != null) {
            // Reasons are added only while the submit button is enabled, and onDetailLoaded
            // enables it only for a refundable account, so reasons arriving while it is disabled
            // are discarded.
            for (Map.Entry kv : (Set<Map.Entry>) argsData.entrySet()) {
				if ("refundReasonList".equals(kv.getKey())
						&& submitText.isEnabled()) {
					// The reasons are appended to the list rather than replacing what it already
					// holds.
					refundReasons.addAll((Collection) kv.getValue());
				}
			}
		}
		// 更新显示数据
		reasonAdapter.notifyDataSetChanged();
	}

	/**
	 * 退款详情加载完成后执行的操作
	 * 
	 * @param refundDetail
	 *            退款详情
	 */
	protected void onDetailLoaded(RefundDetail refundDetail) {
		this.refundDetail = refundDetail;

		// 设置账户余款
		if (this.refundDetail.isRefundable()) {
			// A refundable account shows its amount in the button colour and enables submitting.
			amountText.setText(this.refundDetail.getAmount());
			amountText.setTextColor(buttonBackgroundColor);
			showTitle.setVisibility(View.VISIBLE);
			submitText.setEnabled(true);
		} else {
			// A non-refundable account shows "0" and empties the reasons so no selection can be
			// submitted.
			amountText.setText("0");
			amountText.setTextColor(amountZeroColor);
			showTitle.setVisibility(View.GONE);
			refundReasons.clear();
			reasonAdapter.notifyDataSetChanged();
			submitText.setEnabled(false);
		}
		footerView.setBackgroundColor(viewBackgroundColor);
	}

	/**
	 * 显示异常对话框
	 * 
	 * @param title
	 *            标题
	 * @param msg
	 *            信息
	 */
	protected void showErrorDialog(String title, String msg) {
		// No dialog is shown once the activity is destroyed, since a dialog cannot attach to a
		// window that is gone.
		if (!hasBeenDestroyed()) {
			dialog = new ObbelixDialog(this, title, msg, true);
			dialog.setButtonClickListener(new ErrorDialogCallback(this));
			dialog.show();
			dialog.setButtonText("好，我知道了");
		}
	}

	@Override
	public boolean applySkin() {
		// If the base class reports no skin, the cached colours are left untouched and false is
		// passed on.
		if (!super.applySkin()) {
			return false;
		}
		List<SkinAttr> skinViews = getSkinViews();
		if (skinViews != null) {
			SkinManager skinManager = SkinManager
					.getInstance(getApplicationContext());
			// Each known attribute name sets one cached colour or drawable. Names that are not
			// recognised are ignored, and fields not named keep their previous values.
			for (SkinAttr skinAttr : skinViews) {
				if ("itemcolor".equals(skinAttr.name)) { // 退款原因的文字颜色
					itemTextColor = skinManager
							.getColor(skinAttr.value);
				} else if ("buttonbg".equals(skinAttr.name)) { // button背景颜色
					buttonBackgroundColor = skinManager.getColor(skinAttr.value);
				} else if ("lineColor".equals(skinAttr.name)) {// 分隔线的颜色
					lineColor = skinManager.getColor(skinAttr.value);
				} else if ("amountzero".equals(skinAttr.name)) {// 账户余款为0时的文本颜色
					amountZeroColor = skinManager.getColor(skinAttr.value);
				} else if ("inputhint".equals(skinAttr.name)) { // 自定义原因提示语颜色
					inputHintColor = skinManager.getColor(skinAttr.value);
				} else if ("inputbg".equals(skinAttr.name)) { // 自定义原因背景颜色
					inputBackgroundColor = skinManager
							.getColor(skinAttr.value);
				} else if ("arrownormal".equals(skinAttr.name)) { // 退款原因前未选中图标
					arrowNormal = skinManager.getDrawable(skinAttr.value);
				} else if ("arrowselect".equals(skinAttr.name)) { // 退款原因前选中图标
					arrowSelected = skinManager.getDrawable(skinAttr.value);
				} else if ("submit".equals(skinAttr.name)) { // 提交按钮的背景
					submitBackground = skinManager.getDrawable(skinAttr.value);
				}  else if ("itembg".equals(skinAttr.name)) { // 退款原因列表项背景颜色
					itemBackgroundColor = skinManager.getColor(skinAttr.value);
				} else if ("submittext".equals(skinAttr.name)) { // 提交按钮文字颜色
					submitTextColor = skinManager
							.getColor(skinAttr.value);
				} else if ("viewbg".equals(skinAttr.name)) { // 底部视图的背景颜色
					viewBackgroundColor = skinManager.getColor(skinAttr
							.value);
				} else if ("listSelector".equals(skinAttr.name)) { // 可退款记录区域背景图片
					listSelector = skinManager.getDrawable(skinAttr.value);
				}
			}
		}
		// Cached values are pushed to the views right away; onResume and the adapter reuse the
		// same fields later.
		applyColors();
		return true;
	}

	/**
	 * 为各个控件设置颜色
	 */
	private void applyColors() {

		// amountText is null until initViews runs, so this guard covers an applySkin call made
		// before the views exist. initViews sets all the other views at the same time.
		if (amountText != null) {

			// 设置账户余款
			if (refundDetail != null) {
				// Until the detail has loaded, the amount colour is left as it is.
				if (refundDetail.isRefundable()) {
					amountText.setTextColor(buttonBackgroundColor);
				} else {
					amountText.setTextColor(amountZeroColor);
				}
			}

			footerView.setBackgroundColor(viewBackgroundColor);
			reasonInput.setTextColor(itemTextColor);
			reasonInput.setBackgroundColor(inputBackgroundColor);
			reasonInput.setHintTextColor(inputHintColor);
			part1View.setBackgroundDrawable(listSelector);
			submitText.setBackgroundDrawable(submitBackground);
			submitText.setTextColor(submitTextColor);
			lineTopFooter.setBackgroundColor(lineColor);
			lineTopFooter1.setBackgroundColor(lineColor);
			lineTopFooter3.setBackgroundColor(lineColor);
			lineTopFooter2.setBackgroundColor(lineColor);
			lineTopFooter4.setBackgroundColor(lineColor);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.part1:// 可退款记录

				// The detail page opens when either the refundable or the unrefundable list has
				// entries; otherwise a toast says there is nothing to show.
				if (refundDetail != null && (refundDetail.refundableList.size() > 0||refundDetail.unrefundList.size()>0)) {
					Intent refundDetailIntent = new Intent(ClassRefundActivity.this,
							RefundDetailActivity.class);
					refundDetailIntent.putExtra(RefundDetailActivity.EXTRA_REFUND_DETAIL, refundDetail);
					startActivity(refundDetailIntent);
				} else {
					ToastUtil.showToast(getApplicationContext(), "没有可退记录哦");
					}
				break;

			case R.id.submit:// 提交按钮
				// Submitting is ignored until a refundable detail has loaded.
				if (refundDetail != null && refundDetail.isRefundable()) {
					submitRefund(refundDetail);
				}

				break;

			default:
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_refund);
		// Views must be bound before onRefresh, because it uses errorLayout and loadingView.
		initViews();
		onRefresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skin colours are reapplied each time the page returns to the foreground.
		applyColors();
	}

	/**
	 * 退款原因列表adapter
	 */
	class RefundReasonAdapter extends ArrayAdapter<ConfigContent> {

		// 获取LayoutInflater实例
		LayoutInflater inflater;

		public RefundReasonAdapter(Context context, int textviewresouce,
								   List<ConfigContent> reasons) {
			super(context, textviewresouce, reasons);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			// Standard holder pattern: the child views are looked up once per inflated row and
			// reused through the view's tag.
			ReasonViewHolder holder;
			if (convertView == null) {
				holder = new ReasonViewHolder();
				convertView = inflater.inflate(
						R.layout.activity_class_refund_item, null);
				convertView.setTag(holder);
				holder.reasonIcon = (ImageView) convertView
						.findViewById(R.id.back_reason_icon);
				holder.reasonText = (TextView) convertView
						.findViewById(R.id.back_reason);
				holder.divider=convertView.findViewById(R.id.line_top_footer);
			} else {
				holder = (ReasonViewHolder) convertView.getTag();
			}
			ConfigContent reason = this.getItem(position);
			// Colours and icons are set on every bind, because recycled rows keep whatever their
			// previous item set.
			convertView.setBackgroundColor(itemBackgroundColor);
			holder.reasonText.setTextColor(itemTextColor);
			holder.reasonText.setText(reason.getText());

			// The arrow icon shows each reason's haschecked flag, the same flag buildRefundParams
			// reads.
			if (reason.haschecked) {
				holder.reasonIcon.setBackgroundDrawable(arrowSelected);
			} else {
				holder.reasonIcon.setBackgroundDrawable(arrowNormal);
			}

			holder.divider.setBackgroundColor(lineColor);
			//如果是最后一项，不显示横线
			if(position==getCount()-1){
				holder.divider.setVisibility(View.GONE);
			}
			else{
				holder.divider.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		class ReasonViewHolder {
			TextView reasonText;
			ImageView reasonIcon;
			View divider;
		}
	}
}
