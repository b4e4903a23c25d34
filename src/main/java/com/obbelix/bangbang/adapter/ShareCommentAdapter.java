/*
 * Binds comments on a shared item to list rows with an avatar, nickname, text, optional image,
 * like and collect buttons, and an upload status area. Row clicks go through onClick: like and
 * collect queue network requests on ImageLoader, and their callback classes update the comment,
 * the row and FeedCollectDao. Image taps and upload retries go to the caller's Handler as what 2
 * and what 1. Collect state is read from the local database on every bind, and like state from the
 * Comment objects. setShare must run before any collect tap, and applyStyles before rows are first
 * inflated.
 */
package com.obbelix.bangbang.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable.ConstantState;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.data.FeedCollectDao;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.Comment;
import com.obbelix.bangbang.model.FeedCollect;
import com.obbelix.bangbang.model.FeedCollectResult;
import com.obbelix.bangbang.model.FeedDetail;
import com.obbelix.bangbang.model.ImageArg;
import com.obbelix.bangbang.model.Share;
import com.obbelix.bangbang.common.ContentUtils;
import com.obbelix.bangbang.utils.ImageUrls;
import com.obbelix.bangbang.views.LikeView;
import com.obbelix.bangbang.views.RoundAngleImageView;
import com.obbelix.bangbang.views.StarView;
import com.obbelix.bangbang.views.ThreeButtonDialog;
import com.obbelix.util.BitmapUtils;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class ShareCommentAdapter extends BaseAdapter implements
		android.view.View.OnClickListener {

	/**
	 * Package-private so the callback classes can show toasts and send broadcasts with it.
	 */
	Activity activity;

	private LayoutInflater inflater;

	/**
	 * These colors stay 0 until applyStyles supplies them, and they are applied only when a row is
	 * inflated.
	 */
	private int segmentTextColor = 0;
	private int titleTextColor = 0;
	private int hintTextColor = 0;
	/**
	 * Drawables are kept as ConstantState so each view gets its own instance from newDrawable()
	 * instead of sharing one Drawable.
	 */
	private ConstantState itemBackground = null;
	private ConstantState uploadingProgressDrawable = null;
	private ConstantState collectButtonDrawable = null;

	/**
	 * Shared with the caller and the callback classes: CommentUploadListener removes entries, and
	 * the callbacks read entries by tagged position.
	 */
	List<Comment> comments;

	/**
	 * Receives what 1 with a Comment to resend, and what 2 with an ImageArg for the large-image
	 * view.
	 */
	Handler mhandler;

	Share share;

	/**
	 * Share id copied by setShare and sent as the feed id when a comment is collected; it stays
	 * null until setShare receives a non-null Share.
	 */
	private String ss;

	/**
	 * Each key is read only when present, so a missing key keeps the earlier value; a value of the
	 * wrong type throws ClassCastException at its cast.
	 */
	public void applyStyles(HashMap<String, Object> styleItems) {
		if (styleItems.get("te_text_segment") != null) {
			segmentTextColor = (Integer) styleItems
					.get("te_text_segment");
		}
		if (styleItems.get("te_text_title") != null) {
			titleTextColor = (Integer) styleItems
					.get("te_text_title");
		}
		if (styleItems.get("te_text_hint") != null) {
			hintTextColor = (Integer) styleItems.get("te_text_hint");
		}
		if (styleItems.get("img_uploading_progressbar") != null) {
			uploadingProgressDrawable = (ConstantState) styleItems
					.get("img_uploading_progressbar");
		}
		if (styleItems.get("comment_item_bg") != null) {
			itemBackground = (ConstantState) styleItems
					.get("comment_item_bg");
		}
		if (styleItems.get("collect_button_selector") != null) {
			collectButtonDrawable = (ConstantState) styleItems
					.get("collect_button_selector");
		}
	}

	/**
	 * Caches a row's child views and is stored as the row's tag, so recycled rows skip the
	 * findViewById calls.
	 */
	class ViewHolder {
		RoundAngleImageView headView;
		StarView collectIcon;
		View collectLayout;
		TextView likeCountText;
		LikeView likeIcon;
		View likeLayout;
		ImageView imageView;
		TextView nicknameText;
		TextView messageText;
		View uploadingLayout;
		View uploadFailedLayout;
	}

	public ShareCommentAdapter(Activity activity, List<Comment> comments,
			Handler handler) {
		super();
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.mhandler = handler;
		this.comments = comments;

	}

	/**
	 * LikeCommentCallback receives the tapped view and position so it can update that comment and
	 * row when the result arrives.
	 */
	public void likeComment(final View view, final int position,
			String commentId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("", commentId);

		BBObjectRequest likeCommentRequest = new BBObjectRequest(
				ServerUrlHelper.getServerUrl(""),
				params, BBObject.class,
				new LikeCommentCallback(this, position, view));
		ImageLoader loader = ImageLoader.getInstance(this.activity);
		loader.addRequest(likeCommentRequest);
	}

	public void collectComment(final View view, final int position,
			final String feedId, final String commentId, final String subject) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("", feedId);
		params.put("", commentId);
		// An empty subject is sent as "6"; the request uses FeedCollectResult.class, the type
		// CollectCommentCallback casts the result to.
		params.put("subject", StringUtils.isEmpty(subject) ? "6"
				: subject);
		BBObjectRequest likeCommentRequest = new BBObjectRequest(
				ServerUrlHelper.getServerUrl(""),
				params, FeedCollectResult.class, new CollectCommentCallback(
						this, feedId, commentId, position, view));
		ImageLoader loader = ImageLoader.getInstance(this.activity);
		loader.addRequest(likeCommentRequest);
	}

	/**
	 * A null Share sets share to null but keeps the previous ss.
	 */
	public void setShare(Share sh) {
		share = sh;
		if (sh != null) {
			ss = sh.getSid();
		}
	}

	/**
	 * sid here is the local favorite id from FeedCollect; a null id sends nothing and leaves the
	 * view untouched.
	 */
	protected void cancelCollect(String sid, final View view) {
		if (sid != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("", sid);
			BBObjectRequest feed_collect_cancel_request = new BBObjectRequest(
					ServerUrlHelper
							.getServerUrl(""),
					params, FeedDetail.class, new CancelCollectCallback(this,
							sid, view));
			ImageLoader loader = ImageLoader.getInstance(activity);
			loader.addRequest(feed_collect_cancel_request);
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return comments != null ? comments.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return comments != null ? comments.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when comments are removed.
		return position;
	}

	public boolean isCollected(String aid) {
		// Checks the local FeedCollectDao by comment aid, not the server.
		return FeedCollectDao.getInstance().findByAid(aid) != null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Styling and listener setup run only for newly inflated rows; recycled rows keep what
		// they got then, so a later applyStyles call reaches only new rows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_share_comment_item,
					null);
			RoundAngleImageView headView = (RoundAngleImageView) convertView
					.findViewById(R.id.share_social_comment_item_head);
			StarView collectIcon = (StarView) convertView
					.findViewById(R.id.share_social_comment_item_collect_icon);
			View collectLayout = convertView
					.findViewById(R.id.share_social_comment_item_collect_layout);
			TextView likeCountText = (TextView) convertView
					.findViewById(R.id.share_social_comment_item_like_count_tv);
			LikeView likeIcon = (LikeView) convertView
					.findViewById(R.id.share_social_comment_item_like_icon);
			View likeLayout = convertView
					.findViewById(R.id.share_social_comment_item_like_layout);
			View uploadingLayout = convertView
					.findViewById(R.id.share_social_comment_item_uploading_layout);
			View uploadFailedLayout = convertView
					.findViewById(R.id.skin_share_social_comment_item_uploadfaile_layout);
			TextView nicknameText = (TextView) convertView
					.findViewById(R.id.share_social_comment_item_nickname);
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.share_social_comment_item_img);
			TextView messageText = (TextView) convertView
					.findViewById(R.id.share_social_comment_item_message_tv);
			if (itemBackground != null) {
				convertView.setBackgroundDrawable(itemBackground.newDrawable());
			}
			if (collectButtonDrawable != null) {
				collectLayout.setBackgroundDrawable(collectButtonDrawable
						.newDrawable());
				likeLayout.setBackgroundDrawable(collectButtonDrawable
						.newDrawable());
				uploadFailedLayout
						.setBackgroundDrawable(collectButtonDrawable
								.newDrawable());
			}
			nicknameText.setTextColor(segmentTextColor);
			messageText.setTextColor(titleTextColor);
			TextView uploadingText = (TextView) uploadingLayout
					.findViewById(R.id.skin_share_social_comment_item_uploading_tv);
			uploadingText.setTextColor(hintTextColor);
			if (uploadingProgressDrawable != null) {
				ProgressBar uploadingProgressBar = (ProgressBar) uploadingLayout
						.findViewById(R.id.skin_share_social_comment_item_uploading_progressbar);
				uploadingProgressBar
						.setIndeterminateDrawable(uploadingProgressDrawable
								.newDrawable());
			}
			// One listener serves all clickable children, and onClick tells them apart by view id.
			collectLayout.setOnClickListener(this);
			likeLayout.setOnClickListener(this);
			uploadFailedLayout.setOnClickListener(this);
			imageView.setOnClickListener(this);

			holder = new ViewHolder();
			holder.headView = headView;
			holder.collectIcon = collectIcon;
			holder.collectLayout = collectLayout;
			holder.likeCountText = likeCountText;
			holder.likeIcon = likeIcon;
			holder.likeLayout = likeLayout;
			holder.uploadingLayout = uploadingLayout;
			holder.uploadFailedLayout = uploadFailedLayout;
			holder.nicknameText = nicknameText;
			holder.imageView = imageView;
			holder.messageText = messageText;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Comment comment = comments.get(position);
		// Positions are re-tagged on every bind because a recycled row may now show a different
		// position; onClick reads these tags to find its comment.
		holder.collectLayout.setTag(Integer.valueOf(position));
		holder.likeLayout.setTag(Integer.valueOf(position));
		holder.uploadFailedLayout.setTag(Integer.valueOf(position));
		// The image view's position is stored under its own id as key, and onClick reads it back
		// with v.getTag(v.getId()).
		holder.imageView.setTag(R.id.share_social_comment_item_img,
				Integer.valueOf(position));
		// The default head is set before displayImage so a recycled row's earlier avatar is
		// replaced at once.
		holder.headView
				.setImageResource(R.drawable.skin_settingpage_regist_user_head_default);
		ImageLoader imageLoader = ImageLoader.getInstance(activity);
		imageLoader.displayImage(holder.headView,
				ImageUrls.getAvatarUrl(comment.getAvatar()),
				R.drawable.skin_settingpage_regist_user_head_default,
				R.drawable.skin_settingpage_regist_user_head_default,
				ImageLoader.LOW_MEMORY_CONFIG);
		holder.nicknameText.setText(StringUtils.isEmpty(comment.getNickname()) ? ""
				: comment.getNickname());
		if (StringUtils.isEmpty(comment.getMessage())) {
			holder.messageText.setVisibility(View.GONE);
		} else {
			holder.messageText.setVisibility(View.VISIBLE);
			holder.messageText.setText(comment.getMessage());
		}
		holder.likeCountText.setText(String.valueOf(comment.getLikeCount()));
		FeedCollect feedCollect = FeedCollectDao.getInstance().findByAid(
				comment.getAid());

		// 设置收藏按钮的状态
		if (feedCollect == null) {
			// When not collected, the star is reset and the tag cleared; both branches leave the
			// layout enabled, so a tap can either collect or cancel.
			holder.collectIcon.reset();
			holder.collectIcon.setTag(null);
			holder.collectLayout.setEnabled(true);
		} else {
			holder.collectIcon.setStarred(false);
			// The fav id tag mirrors the local record that onClick looks up again to cancel.
			holder.collectIcon.setTag(feedCollect.getFavId());
			holder.collectLayout.setEnabled(true);
		}

		// 设置喜欢按钮的状态
		if (comment.getLikedState() == 0) { // 0表示未喜欢，1表示已喜欢
			holder.likeIcon.reset();
			holder.likeLayout.setEnabled(true);
		} else {
			// A liked comment has its like layout disabled, so taps on it stop reaching onClick
			// while liked state is not 0.
			holder.likeIcon.setLiked(false);
			holder.likeLayout.setEnabled(false);
		}
		if (StringUtils.isNotEmpty(comment.getImage())) {
			holder.imageView.setVisibility(View.VISIBLE);
			if (comment.isUploading()) {// 判断当前图片是否在发送中
				// While uploading, like and collect are hidden; upload status 0 shows the progress
				// layout, and any other status shows the failed layout, whose tap opens the retry
				// dialog.
				holder.likeLayout.setVisibility(View.GONE);
				holder.collectLayout.setVisibility(View.GONE);
				if (comment.getUploadStatus() == 0) {
					holder.uploadingLayout.setVisibility(View.VISIBLE);
					holder.uploadFailedLayout.setVisibility(View.GONE);
				} else {// 上传失败
					holder.uploadingLayout.setVisibility(View.GONE);
					holder.uploadFailedLayout.setVisibility(View.VISIBLE);
				}
				// Here getImage() is decoded as a local file, while the non-uploading branch
				// passes it to ImageUrls.getCommentImageUrl.
				Bitmap bitmap = BitmapUtils.decodeFile(comment.getImage());
				if (bitmap == null) {
					try {// 防止OOM crash
						// The placeholder decode is wrapped because it allocates a bitmap; on
						// OutOfMemoryError, bitmap stays null.
						bitmap = BitmapFactory.decodeResource(
								activity.getResources(),
								R.drawable.respage_img_empty);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				}
				// If both decodes fail, the ImageView keeps whatever it showed before.
				if (bitmap != null) {
					holder.imageView.setImageBitmap(bitmap);
				}
			} else {
				holder.likeLayout.setVisibility(View.VISIBLE);
				holder.collectLayout.setVisibility(View.VISIBLE);
				holder.uploadingLayout.setVisibility(View.GONE);
				holder.uploadFailedLayout.setVisibility(View.GONE);
				imageLoader
						.displayImage(
								holder.imageView,
								ImageUrls
										.getCommentImageUrl(comment.getImage()),
								R.drawable.feedlist_thumbnail_default,
								R.drawable.feedlist_thumbnail_default);
			}
		} else {
			// Without an image the row shows like and collect and no upload status, whatever
			// isUploading returns.
			holder.imageView.setVisibility(View.GONE);
			holder.likeLayout.setVisibility(View.VISIBLE);
			holder.collectLayout.setVisibility(View.VISIBLE);
			holder.uploadingLayout.setVisibility(View.GONE);
			holder.uploadFailedLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_social_comment_item_like_layout: // 喜欢
			// The tag set in getView gives the row's position; the size check skips a position
			// that is past the end of the list.
			final int position = (Integer) v.getTag();
			if (position < comments.size()) {
				Comment comment = comments.get(position);
				if (comment != null) {
					likeComment(v, position, comment.getAid());
				}
			}
			break;
		case R.id.share_social_comment_item_collect_layout: // 收藏
			// Taps that ToastUtil.isFastDoubleClick flags are ignored, so quick repeats do not
			// start a second collect or cancel.
			if (!ToastUtil.isFastDoubleClick()) {
				final int pos = (Integer) v.getTag();
				if (pos < comments.size()) {
					Comment co = comments.get(pos);
					// Uses ss and share from setShare, so share must be set before a collect tap;
					// an already collected comment is instead cancelled by its local fav id.
					if (co != null && !isCollected(co.getAid())) {
						collectComment(v, pos, ss, co.getAid(),
								share.getSubject());
					} else if (co != null && isCollected(co.getAid())) {
						FeedCollect nm = FeedCollectDao.getInstance()
								.findByAid(co.getAid());
						cancelCollect(nm.getFavId(), v);
					}
				}
			}
			break;
		case R.id.share_social_comment_item_img:// 查看大图
			// Reads the keyed tag set in getView; the handler then gets what 2 with an ImageArg
			// built from the comment image and the tapped view.
			final int index = (Integer) v.getTag(v.getId());
			Comment comment = comments.get(index);
			if (comment != null) {
				ImageArg sc = ContentUtils.buildImageArg(activity,
						comment.getImage(), v, false);
				Message msg = mhandler.obtainMessage(2);
				msg.obj = sc;
				mhandler.sendMessage(msg);
			}
			break;
		case R.id.skin_share_social_comment_item_uploadfaile_layout:// 发送失败
			final int position1 = (Integer) v.getTag();
			Comment comment1 = comments.get(position1);
			if (comment1 == null) {
				return;
			}
			Resources resources = activity.getResources();
			// The dialog buttons are labelled from R.array.comment_upload_opt, and
			// CommentUploadListener acts on ids 1 and 2.
			String[] items = resources.getStringArray(R.array.comment_upload_opt);
			ThreeButtonDialog dialog = new ThreeButtonDialog(activity,
					activity.getString(R.string.comment_submit_faile), items);
			dialog.setOnButtonClickListener(new CommentUploadListener(this,
					comment1));
			dialog.show();
			break;
		default:
			break;
		}
	}
}
