package com.obbelix.bangbang.activity.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.data.FeedCollectDao;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.FeedCollect;
import com.obbelix.bangbang.model.FeedCollectResult;
import com.obbelix.bangbang.model.Share;
import com.obbelix.bangbang.model.ShareAutoDetail;
import com.obbelix.bangbang.utils.ImageUrls;
import com.obbelix.bangbang.views.CommHtmlView;
import com.obbelix.bangbang.views.LikeView;
import com.obbelix.bangbang.views.RoundAngleImageView;
import com.obbelix.bangbang.views.StarView;
import com.obbelix.util.StringUtils;

import java.util.HashMap;

/**
 * 同学分享的答案（share_bean 中的分享，按 aid 取详情）：题目和答案，可以喜欢、收藏或取消收藏。
 */
public class ShareAutoDetailActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * 列表里点开的那条分享
     */
    Share typeHolder;
    ShareAutoDetail detail;

    View likeButton;
    LikeView likeState;
    TextView likeCountText;
    View collectMenu;
    StarView collectState;
    private CommHtmlView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeHolder = (Share) getIntent().getSerializableExtra("share_bean");
        if (typeHolder == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_share_auto_detail);

        RoundAngleImageView avatarView = (RoundAngleImageView) findViewById(R.id.share_auto_avatar);
        avatarView.setImageResource(R.drawable.skin_settingpage_regist_user_head_default);
        if (StringUtils.isNotEmpty(typeHolder.getAvatar())) {
            ImageLoader.getInstance(getApplicationContext()).displayImage(avatarView,
                    ImageUrls.getAvatarUrl(typeHolder.getAvatar()));
        }
        ((TextView) findViewById(R.id.share_auto_nickname)).setText(
                StringUtils.isEmpty(typeHolder.getNickName()) ? "某同学" : typeHolder.getNickName());
        contentView = (CommHtmlView) findViewById(R.id.share_auto_content);
        likeButton = findViewById(R.id.share_auto_like_layout);
        likeState = (LikeView) findViewById(R.id.share_auto_like_icon);
        likeCountText = (TextView) findViewById(R.id.share_auto_like_count);
        collectMenu = findViewById(R.id.share_auto_collect_layout);
        collectState = (StarView) findViewById(R.id.share_auto_collect_icon);
        likeButton.setOnClickListener(this);
        collectMenu.setOnClickListener(this);
        likeButton.setEnabled(false);
        collectMenu.setEnabled(false);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("aid", typeHolder.getAid());
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
                ShareAutoDetail.class, new ShareAutoDetailLoadListener(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    void applyDetail(ShareAutoDetail detail) {
        this.detail = detail;
        StringBuilder html = new StringBuilder();
        if (StringUtils.isNotEmpty(detail.getQuestion())) {
            html.append(detail.getQuestion()).append("<hr/>");
        }
        if (StringUtils.isNotEmpty(detail.getAnswer())) {
            html.append(detail.getAnswer());
        }
        contentView.loadHtml(html.toString(), detail.getDomain());
        likeCountText.setText(String.valueOf(detail.getLikeCount()));
        if (detail.getLiked() == 1) {
            likeState.setLiked(false);
            likeButton.setEnabled(false);
        } else {
            likeState.reset();
            likeButton.setEnabled(true);
        }
        if (FeedCollectDao.getInstance().findByAid(typeHolder.getAid()) != null) {
            collectState.setStarred(false);
        } else {
            collectState.reset();
        }
        collectMenu.setEnabled(true);
    }

    /**
     * 喜欢过以后：把新的喜欢数告诉分享列表
     */
    void refreshUi() {
        typeHolder.setIsLiked(detail.getLiked());
        typeHolder.setLikedCount(detail.getLikeCount());
        Intent intent = new Intent("com.obbelix.bangbang.broadcast.share_changed");
        intent.putExtra("share_bean", typeHolder);
        intent.putExtra("share_type", 1);
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        if (detail == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        BBObjectRequest request;
        if (v == likeButton) {
            params.put("aid", typeHolder.getAid());
            request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
                    BBObject.class, new ShareAutoDetailLikeListener(this, v));
        } else {
            FeedCollect collect = FeedCollectDao.getInstance().findByAid(typeHolder.getAid());
            if (collect != null) {
                // 取消收藏
                params.put("favId", collect.getFavId());
                request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
                        BBObject.class, new FeedUncollectListener(this, collect.getFavId(), v));
            } else {
                params.put("aid", typeHolder.getAid());
                params.put("subject", StringUtils.isEmpty(detail.getSubject()) ? "6" : detail.getSubject());
                request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
                        FeedCollectResult.class, new FeedCollectListener(this, typeHolder.getAid(), v));
            }
        }
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }
}
