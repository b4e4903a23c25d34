/*
 * Weibo compose screen for the share request in ShareConfigHolder. onCreate prefills the editor
 * with text cut short enough to leave room for a link. The share button posts the edited text plus
 * that link through StatusesAPI, using the token WBAuthActivity stored in ShareAuthStore. When the
 * content has a URL, the post is text with an image URL; otherwise it uploads a bitmap decoded
 * from a file path or taken from memory. The reply goes to WeiboShareListener, and Back reports a
 * cancel to the request's listener.
 */
package com.obbelix.bangbang.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmread.xueba.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.share.config.ShareAuthStore;
import com.obbelix.bangbang.share.config.ShareConfigHolder;
import com.obbelix.bangbang.share.model.ShareData;
import com.obbelix.bangbang.share.platform.ShareRequest;
import com.obbelix.util.StringUtils;

public class WBShareActivity extends TitleBarActivity implements View.OnClickListener {
    private static final String className = WBShareActivity.class.getName();
    EditText contentEdit;
    private ImageView imageView;
    TextView textLeft;
    Button shareButton;
    ShareRequest shareTask;
    private Oauth2AccessToken accessToken;
    private StatusesAPI statusesApi;
    /**
     * Weighted length, from countWeightedLength, reserved for the link that ends every post.
     */
    int textLength = 0;

    private ShareData content;

    private String contentText;
    /**
     * Appended as-is to the trimmed editor text in both upload calls.
     */
    private String shareUrl;

    TextWatcher textWatcher = new WordCountWatcher(this);

    private RequestListener requestListener = new WeiboShareListener(this);

    private void shareWeibo(ShareData content) {
        if (content != null) {
            if ((accessToken != null) && (accessToken.isSessionValid())) {
                showLoading();
                // Stays disabled while the request runs, so a second tap cannot post the same text
                // again.
                shareButton.setEnabled(false);
                if (StringUtils.isNotEmpty(content.getUrl())) {
                    // When the content has a URL, that URL is sent as the picture address instead
                    // of uploading a bitmap.
                    statusesApi.uploadUrlText(contentEdit.getText().toString().trim() + shareUrl, content.getUrl(), null, null, null, requestListener);
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Purgeable, input-shareable decoding lets the system reclaim the bitmap's
                    // pixel memory on older Android versions.
                    options.inInputShareable = true;
                    options.inPurgeable = true;

                    Bitmap bitmap = null;

                    if (StringUtils.isNotEmpty(content.getContent())) {
                        try {
                            // getContent is read as a file path here. If decoding throws, for
                            // example on out of memory, a retry uses inSampleSize 2, which halves
                            // width and height and so needs a quarter of the pixels; if that also
                            // throws, the in-memory bitmap is used.
                            bitmap = BitmapFactory.decodeFile(content.getContent(), options);
                        } catch (Throwable e) {
                            try {
                                options.inSampleSize = 2;
                                bitmap = BitmapFactory.decodeFile(content.getContent(), options);
                            } catch (Throwable ex) {
                                e.printStackTrace();
                                bitmap = content.getBitmap();
                            }
                        }
                    } else {
                        bitmap = content.getBitmap();
                    }

                    statusesApi.upload(contentEdit.getText().toString().trim() + shareUrl, bitmap, null, null, requestListener);
                }
            } else
                Toast.makeText(this, R.string.weibosdk_access_token_is_empty, Toast.LENGTH_LONG).show();
        }
    }

    // ASCII characters count as half a character, everything else as one
    final int countWeightedLength(CharSequence inputString) {
        // Example: "ab" plus one Chinese character weighs 0.5 + 0.5 + 1 = 2, and a lone "a" weighs
        // 0.5, which Math.round turns into 1; null input returns 0.
        int i = 0;
        if (inputString != null) {
            double length = 0;
            for (i = 0; i < inputString.length(); i++) {
                char cr = inputString.charAt(i);
                if (cr >= 0 && cr <= 127) {
                    length += 0.5;
                } else {
                    length += 1.0;
                }
            }
            i = (int) Math.round(length);
        }
        return i;
    }

    @Override
    public void onBackPressed() {
        // Reports a cancel before the default Back handling closes the screen.
        if (shareTask.getParams() != null) {
            shareTask.getParams().onShareCancel(shareTask.getPlatform(), -1);
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skin_btn_share:
                shareWeibo(shareTask.getContent());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_weibo);
        contentEdit = (EditText) findViewById(R.id.skin_share_content);
        imageView = (ImageView) findViewById(R.id.share_image);
        textLeft = (TextView) findViewById(R.id.skin_text_left);
        shareButton = (Button) findViewById(R.id.skin_btn_share);
        shareButton.setOnClickListener(this);

        this.accessToken = ShareAuthStore.readAccessToken(this);
        this.statusesApi = new StatusesAPI(this, "YOUR_WEIBO_APP_KEY", this.accessToken);

        shareTask = ShareConfigHolder.getInstance().getThirdShare();

        // Without a request or content nothing can be shown, so the screen finishes and onCreate
        // returns before content is used.
        if ((shareTask != null) && (shareTask.getContent() != null)) {
            content = shareTask.getContent();
            // Starts by weighing the content's extra text, which is the link that normally ends
            // the post.
            textLength = countWeightedLength(content.getExtraText());
        } else {
            finish();
            return;
        }

        contentEdit.addTextChangedListener(textWatcher);

        // The prefilled text is taken from the content's image-URL field.
        contentText = content.getImageUrl();
        // Fall back to a short link when the original one leaves no room in the 140 limit
        if (textLength > 140) {
            shareUrl = "http://www.studyapp.example";
            // The fixed fallback link has 27 ASCII characters, weighing 13.5, which rounds to 14
            // and leaves 126 for the text.
            textLength = countWeightedLength(shareUrl);
        } else {
            shareUrl = content.getExtraText();
        }

        // The cut counts plain characters, keeping 140 - textLength of them; for example, with
        // textLength 14 the first 126 characters remain.
        if ((StringUtils.isNotEmpty(contentText)) && (countWeightedLength(contentText) > 140 - (textLength))) {
            contentText = contentText.substring(0, 140 - textLength);
        }
        contentEdit.setText(contentText);
        // Puts the cursor after the prefilled text.
        contentEdit.setSelection(contentEdit.getText().length());

        // The preview image is loaded from content.getUrl through the default ImageLoader.
        ImageLoader.getDefault().displayDefaultImage(imageView, content.getUrl());
    }

}
