/*
 * Shares content over a local HTTP server and shows how to reach it: the Wi-Fi name and password
 * from the intent, the server URL, and a QR code rendered by QrCodeRenderTask through
 * ExecutorAsyncTask. Without a "uuid" extra the activity finishes at once. The server answers with
 * WifiShareAssetReader and is shut down in onDestroy.
 */
package com.obbelix.bangbang.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.common.LocalHttpServer;
import com.obbelix.util.ExecutorAsyncTask;

public class WifiShareActivity extends TitleBarActivity {
    private LocalHttpServer shareManager;

    //监听器
    private LocalHttpServer.RequestHandler shareListener;

    //wifi名称
    private String wifiName;

    //wifi密码
    private String wifiPassword;

    public WifiShareActivity() {
        // Created in the constructor, so it already exists when onCreate builds the server around
        // it.
        shareListener = new WifiShareAssetReader(this);
    }

    final String onRefresh() {
        String localAddress = LocalHttpServer.getLocalIpAddress();

        if (localAddress == null) {
            // When no local IP is found, a fixed fallback address is used.
            localAddress = "192.168.43.1";
        }

        String address = "http://" + localAddress + ":" + shareManager.getPort();

        return address;
    }

    private void bindViews() {
        TextView  descTextView = (TextView) findViewById(R.id.skin_wifi_text);
        descTextView.setText("让同学连接Wi-Fi: " + wifiName);

        TextView  nameTextView = (TextView) findViewById(R.id.skin_wifi_name);
        nameTextView.setText(wifiName);

        TextView  passwordTextView = (TextView) findViewById(R.id.skin_wifi_password);
        passwordTextView.setText("密码：" + wifiPassword);

        TextView urlTextView = (TextView)findViewById(R.id.skin_url_name);
        urlTextView.setText(onRefresh());

        ExecutorAsyncTask.execute2(new QrCodeRenderTask(this));
    }

    private void startShare() {
        shareManager.startInBackground();
    }

    private void stopShare() {
        // The null check covers the path where onCreate finished early and no server was created.
        if (shareManager != null) shareManager.shutdown();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_share);

        wifiName = getIntent().getStringExtra("uuid");
        wifiPassword = getIntent().getStringExtra("password");
        if (wifiName == null){
            finish();
        } else {
            shareManager = new LocalHttpServer(shareListener);
            startShare();

            bindViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        stopShare();
    }
}
