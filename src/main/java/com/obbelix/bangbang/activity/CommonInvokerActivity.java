/*
 * Entry point for URIs delivered in the launching intent. A view=search URI must pass a
 * signed-token check, and if it does, saving of the given image starts through ImageSaveTask.
 * Other view values are routed by handleViewUri to a screen when the main activity is running;
 * otherwise the URI is stored in AppSettings. When the URI is not handled, the activity opens
 * CoverActivity and finishes. submitPhotoTask records a new upload job in the local upload table
 * together with a matching feed entry.
 */
package com.obbelix.bangbang.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.act.ActiveActivity;
import com.obbelix.bangbang.activity.act.ActivityEntryActivity;
import com.obbelix.bangbang.activity.composition.CompositionActivity;
import com.obbelix.bangbang.activity.main.ObbelixMainActivity;
import com.obbelix.bangbang.activity.pay.BuyClassActivity;
import com.obbelix.bangbang.activity.pay.MiguMonthOrderActivity;
import com.obbelix.bangbang.activity.setting.CardCouponsActivity;
import com.obbelix.bangbang.activity.setting.ClassHourActivity;
import com.obbelix.bangbang.activity.setting.ContactInviteActivity;
import com.obbelix.bangbang.activity.setting.CreditMallActivity;
import com.obbelix.bangbang.activity.setting.MessageActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.UploadUtil;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.data.FeedDetailDao;
import com.obbelix.bangbang.data.UploadTaskDao;
import com.obbelix.bangbang.model.ActivityEntry;
import com.obbelix.bangbang.model.BBLocation;
import com.obbelix.bangbang.model.FeedDetail;
import com.obbelix.bangbang.model.UploadImageTask;
import com.obbelix.util.StringUtils;
import com.obbelix.util.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CommonInvokerActivity extends BaseActivity
{

    /**
     * Requires file_uri. The path is URL-decoded before the signature check, so the token must be
     * computed over the decoded path. If decoding fails, the raw value is kept. Returns true only
     * when the signature matches and the path is not blank.
     */
    private boolean handleSearch(Uri uri)
    {
        String filePath = uri.getQueryParameter("file_uri");
        String channel = uri.getQueryParameter("search_channel");
        String time = uri.getQueryParameter("search_time");
        String token = uri.getQueryParameter("search_token");
        if (filePath == null)
        {
            return false;
        }
        try
        {
            filePath = URLDecoder.decode(filePath, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        if (verifySignature(filePath, channel, time, token) && StringUtils.isNotBlank(filePath))
        {
            startSearch(filePath);
            return true;
        }
        return false;
    }

    /**
     * Maps the view query parameter to a screen and starts it from the given context. Returns
     * false for a missing or unrecognised view so the caller can fall back. "home" and "attend"
     * both open the main screen.
     */
    public static boolean handleViewUri(Uri uri, Context context)
    {
        String view = uri.getQueryParameter("view");
        if (view != null)
        {
            if ("home".equals(view))
            {
                context.startActivity(new Intent(context, ObbelixMainActivity.class));
                return true;
            } else if ("exercise".equals(view))
            {
                Intent intent = new Intent(context, ObbelixMainActivity.class);
                // Opens the main screen on tab index 1 instead of its default tab.
                intent.putExtra("tab_index", 1);
                context.startActivity(intent);
                return true;
            } else if ("composition".equals(view))
            {
                context.startActivity(new Intent(context, CompositionActivity.class));
                return true;
            } else if ("invite".equals(view))
            {
                context.startActivity(new Intent(context, ContactInviteActivity.class));
                return true;
            } else if ("attend".equals(view))
            {
                context.startActivity(new Intent(context, ObbelixMainActivity.class));
                return true;
            } else if ("keshi".equals(view))
            {
                context.startActivity(new Intent(context, ClassHourActivity.class));
                return true;
            } else if ("activity".equals(view))
            {
                // The activity details come straight from query parameters; any missing one is set
                // to null.
                ActivityEntry mActivity = new ActivityEntry();
                mActivity.setActId(uri.getQueryParameter("actId"));
                mActivity.setStatus(uri.getQueryParameter("status"));
                mActivity.setTitle(uri.getQueryParameter("title"));
                mActivity.setUrl(uri.getQueryParameter("url"));
                mActivity.setModalView(0);
                Intent intent = new Intent(context, ActivityEntryActivity.class);
                intent.putExtra("ActivityEntry", mActivity);
                context.startActivity(intent);
                return true;
            } else if ("kaquan".equals(view))
            {
                context.startActivity(new Intent(context, CardCouponsActivity.class));
                return true;
            } else if ("jifen".equals(view))
            {
                // Passed along as given, and may be null.
                String redirectUrl = uri.getQueryParameter("redirect_url");
                Intent intent = new Intent(context, CreditMallActivity.class);
                intent.putExtra("redirect_url", redirectUrl);
                context.startActivity(intent);
                return true;
            } else if ("notice".equals(view))
            {
                context.startActivity(new Intent(context, MessageActivity.class));
                return true;
            } else if ("actList".equals(view))
            {
                context.startActivity(new Intent(context, ActiveActivity.class));
                return true;
            } else if ("purchase".equals(view))
            {
                context.startActivity(new Intent(context, BuyClassActivity.class));
               return true;
            }else if("migucancellation".equals(view)){
                Intent intent = new Intent(context, MiguMonthOrderActivity.class);
                intent.putExtra(MiguMonthOrderActivity.MIGU_TYPE_KEY, MiguMonthOrderActivity.MODE_CANCEL);
                String miguNo = uri.getQueryParameter("miguNO");
                intent.putExtra("goods_no",miguNo);
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    private boolean verifySignature(String filePath, String channel, String time, String token)
    {
        // Accepts only the channel "kyd", and only when time, channel and token are all present.
        if (time == null || channel == null || token == null || !"kyd".equals(channel))
        {
            return false;
        }
        long curTime = Long.parseLong(time);
        // The millisecond timestamp must be at most 30000 ms old: a time 20000 ms before now
        // passes, and one 31000 ms before fails.
        if ((System.currentTimeMillis() - curTime) > 30 * 1000L)
        {
            return false;
        }
        String secret = ServerUrlHelper.signPath("4000007");
        StringBuffer buffer = new StringBuffer();
        // The token must equal the MD5 of path, time, channel and secret joined in that order. For
        // example, path "/a.jpg", time "1700" and channel "kyd" give "/a.jpg1700kyd" followed by
        // the secret.
        buffer.append(filePath).append(time).append(channel).append(secret);
        String encodeStr = buffer.toString();
        String tmp = StringUtils.md5(encodeStr);
        if (token.equals(tmp))
        {
            return true;
        }
        return false;
    }

    private void startSearch(String filePath)
    {
        ImageSaveTask task = new ImageSaveTask(this);
        task.executeCompat(new String[] { filePath });
    }

    /**
     * 开始创建上传批改的Task
     * @param fileName 图片路径
     * @return feedDetailId
     */
    final String submitPhotoTask(String fileName)
    {
        // The upload is always sent with these fixed values for photo type, blur and OCR time.
        Map<String, String> params = new HashMap<String, String>();
        params.put("photoType", String.valueOf(100));
        params.put("blur_value", String.valueOf(0));
        params.put("ocrTime", String.valueOf(0));
        BBLocation location = AppSettings
                .getLocation(getApplicationContext());
        if (location != null)
        {
            String cityAddress = null;
            try
            {
                if (location.getCity() != null)
                {
                    // The city is URL-encoded as UTF-8; if it is absent or encoding fails, no city
                    // field is sent.
                    cityAddress = URLEncoder.encode(location.getCity(),
                            "UTF-8");
                }
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            if (cityAddress != null)
            {
                params.put("city", cityAddress);
            }
        }
        // 准备Task到本地库中
        UploadImageTask task = UploadUtil.createUploadTask(UploadUtil
                .generateFileName(), UserSession.getUserId(),
                fileName,
                ServerUrlHelper.getServerUrl("1000033"), params);
        // Stored first. The feed entry below reuses its id, image path and status, so the returned
        // feed id equals the task id.
        UploadTaskDao.getInstance().insert(task);
        FeedDetail feedDetail = new FeedDetail();
        // Server time is in milliseconds and is stored in seconds, e.g. 1700000000123 becomes
        // "1700000000".
        feedDetail.setCreateTime(String.valueOf(TimeUtils.currentServerTime() / 1000L));
        feedDetail.setFeedId(task.getTaskId());
        feedDetail.setImg(task.getImagePath());
        feedDetail.setStats(task.getStatus());
        feedDetail.setStatsDsc(getString(R.string.upload_status_pre));
        feedDetail.setHasUpload(true);
        FeedDetailDao.getInstance().insert(feedDetail);
        return feedDetail.getFeedId();
    }

    @Override
    public boolean supportsSkin()
    {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoker);
        Uri uri = getIntent().getData();
        if (uri != null)
        {
            String view = uri.getQueryParameter("view");
            if ("search".equals(view))
            {
                // A successful search keeps this activity open without starting the cover screen;
                // a failed one falls through to it.
                if (handleSearch(uri))
                {
                    return;
                }
            } else if(ObbelixMainActivity.isRunning)
            {
                // Routing happens only while the main activity is running; after a successful
                // route, this activity just finishes.
                if (handleViewUri(uri, this))
                {
                    finish();
                    return;
                }
            } else
            {
                // The whole URI is kept in settings, and the cover screen is started below.
                AppSettings.setSchemePage(uri.toString());
            }
        }
        // Reached when there is no URI or when it was not handled.
        Intent intent = new Intent(this, CoverActivity.class);
        startActivity(intent);
        finish();
    }
}
