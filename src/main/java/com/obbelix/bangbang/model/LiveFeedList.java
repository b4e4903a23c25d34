/*
 * Converts a response's raw live feed entries into LiveFeed objects on the first request and
 * caches the result.
 */
package com.obbelix.bangbang.model;

import java.util.ArrayList;
import java.util.List;

public class LiveFeedList extends BBObject {

    private static final long serialVersionUID = 5229911711599945279L;

    private List<LiveFeedResponse> list;

    private List<LiveFeed> realList;

    public List<LiveFeed> getFeedList() {
        // A non-empty cache is returned as is; an empty one is rebuilt, so once the raw list is
        // gone each call returns a new empty list.
        if (realList != null && realList.size() > 0) {
            return realList;
        } else {
            realList = new ArrayList<LiveFeed>();
            // the raw list is released after the first conversion
            if (list == null) {
                return realList;
            }
            // Only the order id, creation time, teacher images, status, reason and subject are
            // copied. Each user image string becomes a LiveImage for the order with 0 as its third
            // argument. Each response needs a non-null userImgList, because it is iterated
            // directly.
            for (LiveFeedResponse response : list) {
                LiveFeed feed = new LiveFeed();
                String orderId = response.getOrderId();
                feed.setOrderId(orderId);
                feed.setCreateTime(response.getCreateTime());
                feed.setTeacherImgList(response.getTeacherImgList());
                feed.setStatus(response.getStatus());
                feed.setReason(response.getReason());
                feed.setSubject(response.getSubject());
                List<LiveImage> imgList = new ArrayList<LiveImage>();
                for (String img : response.getUserImgList()) {
                    imgList.add(new LiveImage(orderId, img, 0));
                }
                feed.setLiveImageList(imgList);
                realList.add(feed);
            }
            // From here on, the returned list is the cached instance itself, so a caller that
            // clears it gets empty results from later calls.
            list.clear();
            list = null;
            return realList;
        }
    }
}
