package com.obbelix.bangbang.model;

/**
 * Reply to the red-envelope request of a feed: the share item that hands the envelope out, or
 * none when the feed has no envelope.
 */
public class LiveEndEnvelopeInfo extends BBObject {
    private static final long serialVersionUID = 3260987515841247391L;

    private CommShareModel.CommShareItem shareItem;

    public CommShareModel.CommShareItem getShareItem() {
        return shareItem;
    }
}
