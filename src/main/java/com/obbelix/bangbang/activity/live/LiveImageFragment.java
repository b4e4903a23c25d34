package com.obbelix.bangbang.activity.live;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.LiveImage;
import com.obbelix.util.BitmapUtils;

/**
 * One page of the session gallery: the image, the stem or answer text, and the upload or loading
 * state. A failed page retries on a tap (message 104).
 */
public class LiveImageFragment extends Fragment implements View.OnClickListener {
    private LiveImage image;
    private int position;
    private Handler handler;

    private ImageView imageView;
    private TextView textView;
    private TextView statusView;

    void setPage(LiveImage image, int position, Handler handler) {
        this.image = image;
        this.position = position;
        this.handler = handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_image_page, container, false);
        imageView = (ImageView) view.findViewById(R.id.live_page_image);
        textView = (TextView) view.findViewById(R.id.live_page_text);
        statusView = (TextView) view.findViewById(R.id.live_page_status);
        statusView.setOnClickListener(this);
        refresh();
        return view;
    }

    void refresh() {
        if (imageView == null || image == null) {
            return;
        }
        String url = image.getUrl();
        if (url != null) {
            if (url.startsWith("http")) {
                ImageLoader.getInstance(getActivity()).displayImage(imageView, url);
            } else {
                imageView.setImageBitmap(BitmapUtils.decodeFileScaled(url, 800, 800));
            }
        }

        String text = null;
        if (image.getType() == 6) {
            text = image.getText();
        } else if (image.getType() == 10) {
            text = image.getAnswerText();
        }
        textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        textView.setText(text == null ? "" : Html.fromHtml(text));

        String status = null;
        if (image.getType() == 11) {
            if (image.getStatus() == 1) {
                status = getString(R.string.live_upload_failed);
            } else if (image.getProgress() < 100) {
                status = getString(R.string.live_uploading, image.getProgress());
            }
        } else if (image.getType() == 4) {
            status = getString(image.getStatus() == 1 ? R.string.live_stem_failed : R.string.live_stem_loading);
        }
        statusView.setVisibility(status == null ? View.GONE : View.VISIBLE);
        statusView.setText(status);
    }

    @Override
    public void onClick(View v) {
        if (image != null && image.getStatus() == 1 && handler != null) {
            image.setStatus(0);
            refresh();
            handler.obtainMessage(104, position).sendToTarget();
        }
    }
}
