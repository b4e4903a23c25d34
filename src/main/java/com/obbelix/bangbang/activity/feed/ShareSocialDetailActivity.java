package com.obbelix.bangbang.activity.feed;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.activity.camera.CameraRotateActivity;
import com.obbelix.bangbang.adapter.ShareCommentAdapter;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.UploadUtil;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.data.CommentDao;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.Comment;
import com.obbelix.bangbang.model.Share;
import com.obbelix.bangbang.model.ShareSocialDetail;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.utils.ImageUrls;
import com.obbelix.bangbang.views.DragImageView;
import com.obbelix.bangbang.views.DragTopView;
import com.obbelix.bangbang.views.ImageTouchView;
import com.obbelix.bangbang.views.LoadingDialog;
import com.obbelix.util.BitmapUtils;
import com.obbelix.util.StringUtils;
import com.obbelix.util.TimeUtils;
import com.obbelix.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 同学的求助（share_bean 中的分享，按 sid 取详情）：求助的图片和文字，下面是评论。可以写评论，
 * 评论可以带一张拍的图片；带图片的评论先存在本地，由上传服务发出去。
 */
public class ShareSocialDetailActivity extends TitleBarActivity implements View.OnClickListener {

    String sourceId;
    ShareSocialDetail shareDetail;
    List<Comment> comments = new ArrayList<Comment>();
    ShareCommentAdapter commentAdapter;
    Handler handler = new ShareSocialDetailHandler(this);
    LoadingDialog loadingView;

    DragTopView dragTopView;
    DragImageView dragImageView;
    ImageTouchView networkImageView;

    /**
     * 写评论的面板，和它打开后弹出的图片按钮
     */
    View commentSendView;
    View actionButtonsView;
    ImageView commentImage;
    View commentImageHint;
    ImageView previewImage;
    boolean animating;

    private Share share;
    private TextView shareText;
    private EditText commentEdit;
    private ShareSocialDetailReceiver receiver = new ShareSocialDetailReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        share = (Share) getIntent().getSerializableExtra("share_bean");
        if (share == null) {
            finish();
            return;
        }
        sourceId = share.getSid();
        setContentView(R.layout.activity_share_social_detail);

        ListView listView = (ListView) findViewById(R.id.share_social_comment_list);
        View header = getLayoutInflater().inflate(R.layout.view_share_social_header, listView, false);
        dragTopView = (DragTopView) header.findViewById(R.id.share_social_top);
        dragImageView = (DragImageView) header.findViewById(R.id.share_social_img);
        shareText = (TextView) header.findViewById(R.id.share_social_text);
        listView.addHeaderView(header, null, false);
        commentAdapter = new ShareCommentAdapter(this, comments, handler);
        commentAdapter.setShare(share);
        listView.setAdapter(commentAdapter);

        networkImageView = (ImageTouchView) findViewById(R.id.share_social_big_image);
        networkImageView.setPlaceholder(R.drawable.respage_img_empty);
        networkImageView.setOnClickListener(this);
        commentSendView = findViewById(R.id.share_social_comment_panel);
        actionButtonsView = findViewById(R.id.share_social_img_buttons);
        commentImage = (ImageView) findViewById(R.id.share_social_comment_img);
        commentImageHint = findViewById(R.id.share_social_comment_img_hint);
        previewImage = (ImageView) findViewById(R.id.share_social_comment_preview);
        commentEdit = (EditText) findViewById(R.id.share_social_comment_edit);
        findViewById(R.id.share_social_comment_button).setOnClickListener(this);
        findViewById(R.id.share_social_comment_send).setOnClickListener(this);
        findViewById(R.id.share_social_take_photo).setOnClickListener(this);
        commentImageHint.setOnClickListener(this);
        commentImage.setOnClickListener(this);
        previewImage.setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obbelix.bangbang.broadcast.share_comment_img");
        filter.addAction("com.obbelix.bangbang.broadcast.share_comment_upload_success");
        filter.addAction("com.obbelix.bangbang.broadcast.share_comment_upload_faile");
        registerReceiver(receiver, filter);

        loadingView = new LoadingDialog(this);
        loadingView.show();
        reloadDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    /**
     * 重新读整条求助
     */
    void reloadDetail() {
        requestDetail(null);
    }

    /**
     * 只重新读评论
     *
     * @param lastAid 从这条评论往后读，null 从头读
     */
    void reloadComments(String sid, String lastAid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sid", sid);
        if (lastAid != null) {
            params.put("aid", lastAid);
        }
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
                ShareSocialDetail.class, new ShareSocialDetailLoadListener(this, sid));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    private void requestDetail(String reloadId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sid", sourceId);
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
                ShareSocialDetail.class, new ShareSocialDetailLoadListener(this, reloadId));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    /**
     * @param all 连求助的图片和文字一起显示；否则只换评论
     */
    void applyShareDetail(ShareSocialDetail detail, boolean all) {
        shareDetail = detail;
        if (all) {
            shareText.setText(detail.getText());
            shareText.setVisibility(StringUtils.isEmpty(detail.getText()) ? View.GONE : View.VISIBLE);
            if (StringUtils.isNotEmpty(detail.getImg())) {
                String url = ImageUrls.getImageUrl(detail.getImg());
                ImageLoader.getInstance(getApplicationContext()).loadBitmap(url,
                        new ShareSocialImageListener(this, url));
            }
        }
        comments.clear();
        // 还没发出去的评论在前面
        List<Comment> pending = CommentDao.getInstance().findAllBySid(sourceId);
        if (pending != null) {
            comments.addAll(pending);
        }
        if (detail.getComments() != null) {
            comments.addAll(detail.getComments());
        }
        commentAdapter.notifyDataSetChanged();
        if (pending != null && pending.size() > 0) {
            handler.post(new CommentUploadRunnable(this, pending));
        }
        // 把新的评论数告诉分享列表
        share.setCommentCount(detail.getComments() == null ? 0 : detail.getComments().size());
        Intent intent = new Intent("com.obbelix.bangbang.broadcast.share_changed");
        intent.putExtra("share_bean", share);
        intent.putExtra("share_type", 0);
        sendBroadcast(intent);
    }

    /**
     * 把带图片的评论交给上传服务
     */
    void uploadComment(Comment comment) {
        comment.setUploadStatus(0);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sid", comment.getSid());
        params.put("aid", comment.getAid());
        if (comment.getMessage() != null) {
            params.put("text", comment.getMessage());
        }
        UploadUtil.startUpload(UploadUtil.createUploadTask(comment.getAid(), UserSession.getUserId(),
                comment.getImage(), ServerUrlHelper.getPortFallbackUrl(""), params));
        commentAdapter.notifyDataSetChanged();
    }

    private void sendComment() {
        String text = commentEdit.getText().toString().trim();
        String imagePath = (String) commentImage.getTag();
        if (StringUtils.isEmpty(text) && imagePath == null) {
            ToastUtil.showToast(getApplicationContext(), R.string.share_comment_empty);
            return;
        }
        if (imagePath == null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("sid", sourceId);
            params.put("text", text);
            BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
                    BBObject.class, new ShareSocialReloadListener(this, sourceId));
            ImageLoader.getInstance(getApplicationContext()).addRequest(request);
        } else {
            Comment comment = new Comment();
            comment.setSid(sourceId);
            comment.setAid(UploadUtil.generateFileName());
            comment.setMessage(text);
            comment.setImage(imagePath);
            comment.setCreateTime(TimeUtils.currentServerTime() / 1000);
            comment.setUploading(true);
            UserProfile profile = UserSession.getCurrentProfile();
            if (profile != null) {
                comment.setNickname(profile.getNickName());
                comment.setAvatar(profile.getAvatar());
            }
            CommentDao.getInstance().insert(comment);
            comments.add(0, comment);
            uploadComment(comment);
        }
        commentEdit.setText("");
        hideCommentPanel();
    }

    private void showCommentPanel() {
        if (animating || commentSendView.getVisibility() == View.VISIBLE) {
            return;
        }
        commentSendView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
        animation.setAnimationListener(new ShareSocialAnimationListener(this));
        commentSendView.startAnimation(animation);
        commentEdit.requestFocus();
    }

    private void hideCommentPanel() {
        if (animating || commentSendView.getVisibility() != View.VISIBLE) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        animation.setAnimationListener(new ShareSocialHideAnimationListener(this, true, false));
        commentSendView.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_social_comment_button:
                showCommentPanel();
                break;
            case R.id.share_social_comment_send:
                sendComment();
                break;
            case R.id.share_social_take_photo:
            case R.id.share_social_comment_img_hint:
                Intent intent = new Intent(this, CameraRotateActivity.class);
                // 1: 评论图片，拍好后以 share_comment_img 广播回来
                intent.putExtra("take_carema_from", 1);
                startActivity(intent);
                break;
            case R.id.share_social_comment_img:
                Bitmap bitmap = BitmapUtils.decodeFileScaled((String) v.getTag(), 800, 800);
                if (bitmap != null) {
                    previewImage.setImageBitmap(bitmap);
                    previewImage.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.share_social_comment_preview:
                previewImage.setVisibility(View.GONE);
                break;
            default:
                networkImageView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (networkImageView.getVisibility() == View.VISIBLE) {
            networkImageView.setVisibility(View.GONE);
        } else if (previewImage.getVisibility() == View.VISIBLE) {
            previewImage.setVisibility(View.GONE);
        } else if (commentSendView.getVisibility() == View.VISIBLE) {
            hideCommentPanel();
        } else {
            super.onBackPressed();
        }
    }
}
