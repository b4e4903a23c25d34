/*
 * Builds share content for BuyClassPayFragment from a share-info reply, by the fragment's
 * position. Position 1 replaces the fragment's single shareItem, and position 2 adds a friends
 * entry and a link entry to shareModel. Any other position uses nothing from the reply, and a
 * reply that comes after the fragment is detached is dropped.
 */
package com.obbelix.bangbang.activity.pay;


import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.SharePayInfo;
import com.obbelix.bangbang.share.model.ShareItem;
import com.obbelix.bangbang.share.model.SharePlatform;
import com.obbelix.util.ToastUtil;

class SharePayInfoCallback implements com.android.volley.n.a<BBObject> {

    final BuyClassPayFragment fragment;

    SharePayInfoCallback(BuyClassPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(VolleyError volleyError) {

        ToastUtil.showToast(fragment.getAppContext(),
                volleyError.getMessage());
    }

    @Override
    public void a(BBObject bbObject) {

        if (!fragment.isAdded()) {

            return;
        }

        if (bbObject != null) {
            if (bbObject.isSuccess()) {
                SharePayInfo sharePayInfo = (SharePayInfo)bbObject;
                if(sharePayInfo != null){
                    switch (fragment.position){
                        case 1:
                            // Every field of the new item comes from the WeChat block of the
                            // reply, so each reply for position 1 replaces the previous item.
                            fragment.shareItem = new ShareItem(3, R.drawable.wechat,
                                    "", sharePayInfo.getShareData().getWechatShare().getShareTitle()
                                    , sharePayInfo.getShareData().getWechatShare().getShareImg(),
                                    sharePayInfo.getShareData().getWechatShare().getShareURL(),
                                    sharePayInfo.getShareData().getWechatShare().getShareContent(),0);
                            break;
                        case 2:
                            // The entries are added only while shareModel has no first share, so a
                            // later reply does not add a second pair.
                            if(fragment.shareModel.getFirstShare() == null){
                                sharePayInfo.getShareData().getFriendsShare().setPlatform(new SharePlatform(1));
                                sharePayInfo.getShareData().getFriendsShare().setRemark(sharePayInfo.getShareData().getFriendsShare().getTitle());
                                fragment.shareModel.addItem(sharePayInfo.getShareData().getFriendsShare());

                                sharePayInfo.getShareData().getLinkShare().setPlatform(new SharePlatform(6));
                                // The link text is built by putting the title into the template:
                                // the template "Join XX" with the title "Math" gives "Join Math".
                                String linkShareContent = sharePayInfo.getShareData().getLinkShare().getShareTemplate().replace("XX",sharePayInfo.getShareData().getLinkShare().getTitle());
                                sharePayInfo.getShareData().getLinkShare().setShareContent(linkShareContent);
                                // Both entries use their title as the remark.
                                sharePayInfo.getShareData().getLinkShare().setRemark(sharePayInfo.getShareData().getLinkShare().getTitle());
                                fragment.shareModel.addItem(sharePayInfo.getShareData().getLinkShare());
                            }
                            break;
                    }
                }
            } else {
                ToastUtil.showToast(fragment.getAppContext(), bbObject.getMsg());
            }

        }
    }
}
