/*
 * Applies the result of saving the user profile. On success it merges the server's avatar and
 * nickname with the submitted fields into the activity's userProfile and the session, allows
 * submitting again, and compares the old school, grade and class with the submitted ones to clear
 * exercise and share data that depend on them. On a network error it redraws from the session
 * profile and blocks submitting; the no-argument a() also blocks submitting.
 */
package com.obbelix.bangbang.activity.user;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.SharedPrefs;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.data.ShareDao;
import com.obbelix.bangbang.service.HeartBeatService;
import com.obbelix.bangbang.service.TipFetchTask;
import com.obbelix.util.ToastUtil;

class UserProfileSaveListener implements com.android.volley.n.a<BBObject> {

    /**
     * The submitted values; they supply every merged field except the avatar and nickname, which
     * come from the response.
     */
    private final UserProfile profile;
    final UserProfileActivity activity;

    UserProfileSaveListener(final UserProfileActivity activity, final UserProfile profile) {
        this.activity = activity;
        this.profile = profile;
    }

    @Override
    public void a(final BBObject response) {
        if (response != null) {
            if (response.isSuccess()) {

                final UserProfile userProfileResponse = (UserProfile) response;
                // The old school, grade and class are read before the fields below are
                // overwritten, because the checks further down compare them with the submitted
                // values.
                final String schoolId = activity.userProfile.getSchoolId();
                final String grade = activity.userProfile.getGrade();
                final String className = activity.userProfile.getClassName();

                if (userProfileResponse != null && activity.userProfile != null) {
                    activity.userProfile.setAvatar(userProfileResponse.getAvatar());
                    activity.userProfile.setNickName(userProfileResponse.getNickName());

                    activity.userProfile.setBirthDate(profile.getBirthDate());
                    activity.userProfile.setClassName(profile.getClassName());
                    activity.userProfile.setGrade(profile.getGrade());
                    activity.userProfile.setSchoolId(profile.getSchoolId());
                    activity.userProfile.setSchoolName(profile.getSchoolName());
                    activity.userProfile.setSex(profile.getSex());
                    activity.userProfile.setPayMsisdn(profile.getPayMsisdn());
                    UserSession.setCurrentProfile(activity.userProfile);
                }

                // hasSavedOnce records that at least one save succeeded.
                activity.canSubmit = true;
                activity.hasSavedOnce = true;

                // Only a change of school clears the chapter list; a change of grade alone keeps
                // it.
                if (!schoolId.equals(profile.getSchoolId())) {
                    //清掉练习的节点信息
                    SharedPrefs.putString("common_prefs", "exercise_chapter_list", null);
                }

                //学校或年级有变化，重新选择练习科目
                if (!schoolId.equals(profile.getSchoolId()) || !grade.equals(profile.getGrade())) {
                    // With the same school and a different grade, the chosen terms are reset and
                    // the subject is set to -1, while the chapter list stays.
                    AppSettings.resetExerciseChosenTerms();
                    AppSettings.setExerciseChosenSubject(-1);
                }

                //学校或年级或班级有变化，重新拉取分享信息
                if (!schoolId.equals(profile.getSchoolId()) || !grade.equals(profile.getGrade()) || !className.equals(profile.getClassName())) {
                    // A change of class alone also reaches this block, so any one of the three
                    // differences clears the stored shares and the tip result.
                    ShareDao.getInstance().deleteAllShares();
                    TipFetchTask.setTipResult(null);
                    //取消以前的分享提示任务
                    Intent intent = new Intent("com.obbelix.bangbang.broadcast.cancel_share_tip");
                    activity.sendBroadcast(intent);

                    //重新拉取分享信息
                    Intent serviceIntent = new Intent(activity.getApplicationContext(), HeartBeatService.class);
                    // The service starts only after the old shares and tip result are cleared, so
                    // the tip fetch with task_type_tip begins from empty data.
                    serviceIntent.putExtra("task_type", "task_type_tip");
                    activity.getApplicationContext().startService(serviceIntent);
                }
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), response.getMsg());
            }
        }
    }

    @Override
    public void a(final VolleyError error) {
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
        final UserProfile profile = UserSession.getCurrentProfile();
        // The failed save never updated the session profile, so redrawing from it drops the
        // unsaved edits from the screen.
        activity.hasPendingSave = false;
        UserProfileActivity.updateProfileView(activity, profile);
        // canSubmit stays false until a later successful response in this class sets it to true.
        activity.canSubmit = false;
    }

    @Override
    public void a() {
        activity.canSubmit = false;
    }
}
