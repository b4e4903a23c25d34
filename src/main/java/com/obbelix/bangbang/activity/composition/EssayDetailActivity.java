package com.obbelix.bangbang.activity.composition;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.data.ClipBuilder;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.AddClipResponse;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.Clip;
import com.obbelix.bangbang.model.EssayDetailBean;
import com.obbelix.bangbang.service.HeartBeatService;
import com.obbelix.bangbang.share.BottomShareDialog;
import com.obbelix.bangbang.share.ShareDialogActivity;
import com.obbelix.bangbang.share.model.ShareModel;
import com.obbelix.bangbang.views.BeatLoadingView;
import com.obbelix.bangbang.views.ObbelixDialog;
import com.obbelix.bangbang.views.ObbelixTitleBarView;
import com.obbelix.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 作文详情页：按段落显示作文。长按段落可复制、摘抄、取消摘抄或分享；标题栏菜单收藏整篇作文。
 * 段落位置从0开始，摘抄里的段落号从1开始，0表示整篇作文。
 */
public class EssayDetailActivity extends ShareDialogActivity {

	/**
	 * 长按段落时记下的段落
	 */
	static class ClipEntry {
		/**
		 * 段落位置，从0开始
		 */
		int position;
		/**
		 * 段落文字
		 */
		String text;
	}

	/**
	 * 标题栏，其菜单收藏整篇作文
	 */
	ObbelixTitleBarView actionMenu;

	BeatLoadingView loadingView;

	EssayDetailBean detailBean;

	/**
	 * 作文id
	 */
	String essayId;

	private String essayTitle;

	ListView paragraphList;

	/**
	 * 长按提示的手指
	 */
	View indicatorView;

	/**
	 * 提示所指的段落
	 */
	View indicatorTarget;

	Handler indicatorHandler = new Handler();

	/**
	 * 提示淡入后模拟长按
	 */
	Runnable indicatorTask = new LongPressRunnable(this);

	/**
	 * 提示淡入
	 */
	Animation indicatorAnimation;

	/**
	 * 提示淡出
	 */
	Animation hintAnimation;

	/**
	 * 确认删除的摘抄的段落号，0表示整篇作文
	 */
	int selectedPosition;

	/**
	 * 已摘抄的段落号
	 */
	private Set<Integer> clippedParagraphs = new HashSet<Integer>();

	private ParagraphAdapter paragraphAdapter;

	private PopupWindow itemMenu;

	private View selectedView;

	private void initViews() {
		actionMenu = titleBar;
		actionMenu.setMenuText(getString(R.string.essay_detail_menu));
		setTitleText(essayTitle);

		loadingView = (BeatLoadingView) findViewById(R.id.loading_view);
		indicatorView = findViewById(R.id.essay_indicator);
		paragraphList = (ListView) findViewById(R.id.essay_paragraph_list);
		paragraphList.setOnItemClickListener(new EssayItemClickListener(this));
		paragraphList.setOnItemLongClickListener(new EssayItemLongClickListener(this));
		paragraphList.setOnScrollListener(new EssayScrollListener(this));

		indicatorAnimation = new AlphaAnimation(0.0f, 1.0f);
		indicatorAnimation.setDuration(500);
		indicatorAnimation.setAnimationListener(new FadeInAnimationListener(this));
		hintAnimation = new AlphaAnimation(1.0f, 0.0f);
		hintAnimation.setDuration(500);
		hintAnimation.setAnimationListener(new FadeOutAnimationListener(this));
	}

	private void loadDetail() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("essayId", essayId);
		BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
				EssayDetailBean.class, new EssayDetailLoadListener(this));
		ImageLoader.getInstance(getApplicationContext()).addRequest(request);
	}

	/**
	 * 显示加载好的作文，标出已摘抄的段落；第一次打开时演示长按
	 */
	void bindDetail() {
		loadingView.stopLoading(true);
		if (detailBean.getTitle() != null) {
			essayTitle = detailBean.getTitle();
			setTitleText(essayTitle);
		}
		clippedParagraphs.clear();
		List<Clip> clips = ClipBuilder.getInstance().getParagraphClips();
		if (clips != null) {
			for (Clip clip : clips) {
				if (essayId.equals(clip.getEssayId())) {
					clippedParagraphs.add(clip.getParagraph());
				}
			}
		}
		boolean essayClipped = false;
		clips = ClipBuilder.getInstance().getArticleClips();
		if (clips != null) {
			for (Clip clip : clips) {
				if (essayId.equals(clip.getEssayId())) {
					essayClipped = true;
				}
			}
		}
		actionMenu.setMenuSelected(essayClipped);

		paragraphAdapter = new ParagraphAdapter(detailBean.getParagraphs());
		paragraphList.setAdapter(paragraphAdapter);

		if (AppSettings.isEssayDetailAddFavGuide() && paragraphAdapter.getCount() > 0) {
			AppSettings.setEssayDetailAddFavGuideFlag(false);
			indicatorHandler.postDelayed(new IndicatorPositionTask(this), 500);
		}
	}

	/**
	 * 标题栏菜单：未收藏时收藏整篇作文，已收藏时确认后取消
	 */
	@Override
	public void menuListener(View v) {
		if (detailBean == null || ToastUtil.isFastDoubleClick()) {
			return;
		}
		if (actionMenu.isMenuSelected()) {
			selectedPosition = 0;
			dismissDialog(false);
			dialog = new ObbelixDialog(this, getString(R.string.essay_clip_remove_title),
					getString(R.string.essay_clip_remove_message), false);
			dialog.show();
			dialog.setAutoDismiss(false);
			dialog.setCancelButtonText(getString(R.string.essay_clip_remove_cancel));
			dialog.setCancelButtonListener(new DismissDialogListener(this));
			dialog.setConfirmButtonText(getString(R.string.essay_clip_remove_confirm));
			dialog.setConfirmButtonListener(new ConfirmDialogListener(this));
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("essayId", essayId);
			params.put("essayTitle", essayTitle);
			BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""),
					params, AddClipResponse.class, new AddClipMenuListener(this));
			ImageLoader.getInstance(getApplicationContext()).addRequest(request);
		}
	}

	/**
	 * 整篇作文已收藏
	 */
	void onClipAdded(String clipId) {
		Clip clip = new Clip();
		clip.setEssayId(essayId);
		clip.setEssayTitle(essayTitle);
		clip.setClipId(clipId);
		clip.setContents(detailBean.getContents());
		clip.setParagraph(0);
		clip.setCreateTime(System.currentTimeMillis());
		clip.setStatus(2);
		clip.setType(1);
		ClipBuilder.getInstance().addClip(clip);
		ToastUtil.showToast(getApplicationContext(), R.string.essay_clip_essay_added);
	}

	/**
	 * 摘抄一个段落
	 */
	void addClip(ClipEntry clip) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("essayId", essayId);
		params.put("essayTitle", essayTitle);
		params.put("paragraph", String.valueOf(clip.position + 1));
		params.put("content", clip.text);
		BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
				AddClipResponse.class, new AddClipListener(this, clip));
		ImageLoader.getInstance(getApplicationContext()).addRequest(request);
	}

	/**
	 * 段落已摘抄：存到本地并标出
	 */
	void insertClip(int position, String text, String clipId) {
		Clip clip = new Clip();
		clip.setEssayId(essayId);
		clip.setEssayTitle(essayTitle);
		clip.setClipId(clipId);
		List<EssayDetailBean.EssayContent> contents = new ArrayList<EssayDetailBean.EssayContent>();
		contents.add(new EssayDetailBean.EssayContent(text));
		clip.setContents(contents);
		clip.setParagraph(position + 1);
		clip.setCreateTime(System.currentTimeMillis());
		clip.setStatus(2);
		clip.setType(2);
		ClipBuilder.getInstance().addClip(clip);
		clippedParagraphs.add(position + 1);
		paragraphAdapter.notifyDataSetChanged();
		ToastUtil.showToast(getApplicationContext(), R.string.essay_clip_added);
	}

	/**
	 * 取消一个段落的摘抄
	 */
	void removeClip(ClipEntry clip) {
		performClipAction(clip.position + 1, 3);
	}

	/**
	 * 按段落号提交摘抄操作，0表示整篇作文
	 */
	void performClipAction(int position, int mode) {
		String param = position == 0 ? ClipBuilder.getInstance().buildArticleParam(essayId)
				: ClipBuilder.getInstance().buildParagraphParam(essayId, position);
		performClipAction(param, mode);
	}

	/**
	 * 提交摘抄操作。mode 1 取消收藏整篇作文，2 分享段落，3 取消段落摘抄。
	 */
	void performClipAction(String text, int mode) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("clips", text);
		params.put("type", String.valueOf(mode));
		BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
				BBObject.class, new ClipActionListener(this, text, mode));
		ImageLoader.getInstance(getApplicationContext()).addRequest(request);
	}

	/**
	 * 服务器完成摘抄操作后更新本页，并让后台同步摘抄
	 */
	void applyClipAction(String text, int mode) {
		int index = findParagraph(text);
		switch (mode) {
			case 1:
				ToastUtil.showToast(getApplicationContext(), R.string.essay_clip_essay_removed);
				startClipSync("task_type_clips_article");
				break;
			case 2:
				if (index >= 0) {
					ShareModel model = new ShareModel();
					model.setTitle(essayTitle);
					model.setContent(paragraphAdapter.getItem(index).toString());
					// 全部渠道
					model.setChannel(0x3F);
					dismissShareDialog();
					shareDialog = new BottomShareDialog(this, model);
					shareDialog.show();
				}
				break;
			case 3:
				if (index >= 0) {
					clippedParagraphs.remove(index + 1);
					paragraphAdapter.notifyDataSetChanged();
				}
				ToastUtil.showToast(getApplicationContext(), R.string.essay_clip_removed);
				startClipSync("task_type_clips_paragraph");
				break;
		}
	}

	/**
	 * 摘抄参数对应的段落位置，找不到时为-1
	 */
	private int findParagraph(String param) {
		if (paragraphAdapter != null) {
			for (int i = 0; i < paragraphAdapter.getCount(); i++) {
				if (ClipBuilder.getInstance().buildParagraphParam(essayId, i + 1).equals(param)) {
					return i;
				}
			}
		}
		return -1;
	}

	private void startClipSync(String taskType) {
		Intent intent = new Intent(this, HeartBeatService.class);
		intent.putExtra("task_type", taskType);
		startService(intent);
	}

	void copyText(String text) {
		ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		manager.setPrimaryClip(ClipData.newPlainText("essay", text));
		ToastUtil.showToast(getApplicationContext(), R.string.essay_text_copied);
	}

	/**
	 * 在长按的段落下显示操作菜单
	 */
	void showItemMenu(View view, ClipEntry clip) {
		dismissMenu();
		View content = getLayoutInflater().inflate(R.layout.view_essay_item_menu, null);
		boolean clipped = clippedParagraphs.contains(clip.position + 1);
		content.findViewById(R.id.essay_menu_copy).setOnClickListener(
				new ClipActionClickListener(this, clip));
		View add = content.findViewById(R.id.essay_menu_add);
		add.setVisibility(clipped ? View.GONE : View.VISIBLE);
		add.setOnClickListener(new AddClipClickListener(this, clip));
		View remove = content.findViewById(R.id.essay_menu_remove);
		remove.setVisibility(clipped ? View.VISIBLE : View.GONE);
		remove.setOnClickListener(new ClipRemoveClickListener(this, clip));
		content.findViewById(R.id.essay_menu_share).setOnClickListener(
				new ClipShareClickListener(this, clip));
		selectedView = view;
		itemMenu = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		itemMenu.showAsDropDown(view);
	}

	/**
	 * 关闭段落操作菜单并取消段落的选中
	 */
	void dismissMenu() {
		if (itemMenu != null) {
			itemMenu.dismiss();
			itemMenu = null;
		}
		if (selectedView != null) {
			selectedView.setSelected(false);
			selectedView = null;
		}
	}

	void hidePopup() {
		dismissMenu();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_essay_detail);
		essayId = getIntent().getStringExtra("articalId");
		essayTitle = getIntent().getStringExtra("articalTitle");
		if (essayId == null) {
			finish();
			return;
		}
		initViews();
		loadDetail();
	}

	@Override
	protected void onDestroy() {
		indicatorHandler.removeCallbacksAndMessages(null);
		dismissMenu();
		super.onDestroy();
	}

	/**
	 * 段落适配器，条目是段落文字；已摘抄的段落换底色
	 */
	class ParagraphAdapter extends BaseAdapter {

		private final List<String> paragraphs;

		ParagraphAdapter(List<String> paragraphs) {
			this.paragraphs = paragraphs;
		}

		@Override
		public int getCount() {
			return paragraphs.size();
		}

		@Override
		public Object getItem(int position) {
			return paragraphs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView paragraph;
			if (convertView == null) {
				paragraph = (TextView) getLayoutInflater().inflate(
						R.layout.view_essay_paragraph_item, parent, false);
			} else {
				paragraph = (TextView) convertView;
			}
			paragraph.setText(paragraphs.get(position));
			paragraph.setBackgroundResource(clippedParagraphs.contains(position + 1)
					? R.color.essay_clipped_bg : R.drawable.essay_paragraph_bg);
			return paragraph;
		}
	}
}
