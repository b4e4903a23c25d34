/*
 * Dispatches messages for the live activity by msg.what and turns each one into view and field
 * changes on the activity it holds. Cases read and write activity fields such as started,
 * pendingTime, popupTime, pendingCount and orderId directly, so they share state with whatever
 * code posts these messages. Several cases post further work back through activity.handler: 10010
 * schedules a ProgressPollRunnable and a delayed 102, 11002 schedules a 106, 10005 sends a 106,
 * and 10007 may schedule a ResumeTouchRunnable, so some codes chain into others. Codes 10003 and
 * 11003 also remove pending 108 messages.
 */
package com.obbelix.bangbang.activity.live;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.live.LiveManager;
import com.obbelix.bangbang.live.model.EndLiveModel;
import com.obbelix.bangbang.model.LabeledIcon;
import com.obbelix.bangbang.model.LiveImage;
import com.obbelix.live.LiveController;

import java.util.Date;

/**
 * 功能描述:专门处理LiveActivity 中的消息
 */
class LiveMessageHandler extends Handler {
    final LiveActivity activity;

    LiveMessageHandler(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 102:
                // msg.obj is cast to Long here, so senders must supply a Long, as case 10010 does
                // with 3000L.
                activity.togglePanel((Long)msg.obj);
                break;
            case 103:
                activity.hidePanel();
                break;
            case 104: {
                EventLogger.logUserAction(activity.getApplicationContext(),
                        "101207", null);
                // msg.obj must be a non-negative Integer position; positions at or past the end of
                // images are ignored.
                int position = (Integer)msg.obj;
                if (position < activity.images.size()) {
                    LiveImage image = activity.images.get(position);
                    // Images of type 11 are passed to handleUpload with their value; every other
                    // type reloads the stem instead.
                    if (image.getType() == 11) {
                        activity.handleUpload(image.getValue());
                    } else {
                        activity.loadStem();
                    }
                }
                break;
            }
            case 106:
                activity.hidePrompt();
                break;
            case 108:
                activity.checkAudioDevice();
                break;
            case 10001: // 网络问题中断直播
                activity.showConfirmDialog("退出答疑", "网络连接已断开", "取消", "结束",
                        true);
                break;
            case 10002: {
                // A null obj is passed on as null, so handleLiveEnd has to accept a missing end
                // model.
                EndLiveModel model = msg.obj != null ? (EndLiveModel)msg.obj : null;
                activity.handleLiveEnd(model);
                break;
            }
            case 10003: {
                // Pending audio-device checks (108) are cancelled before the ended layout is
                // shown, so no check runs against this layout.
                activity.handler.removeMessages(108);
                LabeledIcon icon = (LabeledIcon)msg.obj;
                activity.titleBar.setVisibility(View.VISIBLE);
                activity.galleryLayout.setVisibility(View.GONE);
                activity.updateTopInfo(icon);
                activity.bottomLayout.setVisibility(View.VISIBLE);
                activity.bottomButton.setText("返回");
                activity.drawView.setVisibility(View.INVISIBLE);
                activity.hideBottomPanel();
                activity.messageView.reset();
                activity.hidePrompt();
                activity.connectionStatusText.setVisibility(View.GONE);
                break;
            }
            case 10005: {
                LabeledIcon match_teacher_icon = (LabeledIcon)msg.obj;
                activity.titleBar.setVisibility(View.VISIBLE);
                activity.connectionStatusText.setVisibility(View.GONE);
                activity.galleryLayout.setVisibility(View.GONE);
                activity.hideBottomPanel();
                activity.updateTopInfo(match_teacher_icon);
                activity.drawView.setVisibility(View.INVISIBLE);
                activity.messageView.reset();
                // Sending 106 rather than calling hidePrompt directly defers the prompt hiding to
                // a later turn of this same handler.
                activity.handler.sendEmptyMessage(106);
                activity.restartQuestion();
                break;
            }
            case 10006:
                // This orderId is what ProgressPollRunnable pushes to drawView and what
                // UploadProgressReceiver matches broadcasts against, so 10006 has to arrive before
                // either relies on it.
                activity.orderId = (String)msg.obj;
                break;
            case 10007: {
                LiveManager liveManager = LiveManager.getInstance();
                LabeledIcon waitIocn = (LabeledIcon)msg.obj;

                // This block runs only in TC_FILTER status, when pendingTime is still -1 and a
                // popup time exists. Stamping pendingTime makes later 10007 messages skip it until
                // pendingTime is set back to -1.
                if (LiveManager.LiveStatus.TC_FILTER.compareTo(liveManager.getStatus()) == 0
                        && activity.pendingTime == -1
                        && activity.popupTime != -1) {
                    activity.started = false;
                    activity.pendingTime = new Date().getTime();
                    long during = activity.pendingTime - activity.popupTime;

                    // 与 popupTime 相隔不足 3 秒时补足剩余的延时
                    long delay = during >= 0 && during <= 3000 ? 3000 - during : 0;
                    activity.handler.postDelayed(new ResumeTouchRunnable(
                            this), delay);
                }

                // obj may be null; then only the status check above has any effect.
                if (waitIocn != null) {
                    // Html.fromHtml drops the markup, and the concatenation with an empty string
                    // turns the result into a plain String before highlightNumbers sees it.
                    activity.messageView.setContentText(activity.highlightNumbers(
                            Html.fromHtml(waitIocn.getText())
                                    + ""));
                    activity.messageView.setCenterImageDrawable(waitIocn
                            .getIcon());
                }
                break;
            }
            case 10008: {
                activity.dismissDialog(true);
                LabeledIcon icon_cancel_teacher = (LabeledIcon)msg.obj;
                activity.updateTopInfo(icon_cancel_teacher);
                activity.drawView.setVisibility(View.INVISIBLE);
                activity.bottomLayout.setVisibility(View.VISIBLE);
                activity.messageView.setBottomTitlePassTimeText("");
                activity.bottomButton.setText("重新提问");
                // Unlike 10003, this case and 11003 also stop the LiveController.
                LiveController.getInstance().stop();
                break;
            }
            case 10010: {
                activity.started = false;
                LiveManager liveManager = LiveManager.getInstance();
                // started is cleared even when this returns early. A status ordered after
                // TC_LINKED ends the handling before any view changes, while a null manager skips
                // the check and continues.
                if (liveManager != null
                        && LiveManager.LiveStatus.TC_LINKED.compareTo(liveManager.getStatus()) < 0) {
                    return;
                }
                activity.titleBar.setVisibility(View.GONE);
                if (liveManager != null) {
                    activity.pendingCount = liveManager.getPendingCount();
                }
                activity.messageView.setVisibility(View.GONE);
                activity.galleryLayout.setVisibility(View.VISIBLE);
                activity.drawView.setVisibility(View.VISIBLE);
                activity.timeCountText.setText("00:00");
                // ProgressPollRunnable copies orderId to drawView 100 ms later, using whatever
                // value orderId holds at that moment.
                activity.handler.postDelayed(new ProgressPollRunnable(this), 100);
                activity.dismissDialog(true);
                activity.bottomPanel.setVisibility(View.VISIBLE);
                activity.setArrowBackground(true);
                // For a first order, case 102 toggles the panel with a 3000L argument after 200
                // ms; otherwise the panel is hidden at once.
                if (activity.firstOrder) {
                    Message completeMessage = activity.handler
                            .obtainMessage(102);
                    completeMessage.obj = 3000L;
                    activity.handler.sendMessageDelayed(completeMessage, 200);
                } else {
                    activity.hidePanel();
                }
                break;
            }
            case 10011: {
                String timeText = (String)msg.obj;
                activity.timeCountText.setText(timeText);
                break;
            }
            case 10012:
                activity.messageView
                        .setBottomTitleText("表捉急，老师来了我们会提醒你哦");
                break;
            case 10013:
                activity.started = true;
                // started is set before showPopup, which receives the whole message rather than
                // just its obj.
                activity.showPopup(msg);
                break;
            case 10014:
                activity.messageView.setBottomTitlePassTimeText((String)msg.obj);
                break;
            case 11002:
                activity.started = false;
                activity.connectionStatusText.setVisibility(View.GONE);
                activity.setArrowBackground(false);
                activity.messageView.setVisibility(View.GONE);
                activity.galleryLayout.setVisibility(View.VISIBLE);
                activity.showPrompt(activity.getString(R.string.live_loading_live_start));
                // Case 106 hides the loading prompt 3 seconds after it appears.
                activity.handler.sendEmptyMessageDelayed(106, 3000);
                break;
            case 11003: {
                activity.handler.removeMessages(108);
                LabeledIcon giveupIcon = (LabeledIcon)msg.obj;
                activity.titleBar.setVisibility(View.VISIBLE);
                activity.galleryLayout.setVisibility(View.GONE);
                activity.updateTopInfo(giveupIcon);
                activity.bottomLayout.setVisibility(View.VISIBLE);
                activity.bottomButton.setText("更换老师");
                activity.drawView.setVisibility(View.INVISIBLE);
                activity.hideBottomPanel();
                activity.hidePrompt();
                activity.connectionStatusText.setVisibility(View.GONE);
                activity.messageView.reset();
                LiveController.getInstance().stop();
                break;
            }
            case 11004:
                activity.showBalanceDialog();
                break;
            case 12001: {
                // A null obj shows nothing; a non-null obj must be a String for the cast.
                String info = null;
                if (msg.obj != null) {
                    info = (String)msg.obj;
                }
                if (info != null) {
                    activity.showPrompt(info);
                }
                break;
            }
            case 12002:
                activity.hidePrompt();
                break;
            case 12004:
                // liveHelper may be null, and in that case nothing is removed.
                if (activity.liveHelper != null) {
                    activity.liveHelper.removeByType(1000);
                }
                break;
            default:
                break;
        }
    }
}
