/*
 * Voice channel setup response: order and operation ids, a media address and port, room
 * credentials, a token and a session string, read through getters.
 */
package com.obbelix.bangbang.live.model;

public class VoiceChannelRespModel extends BaseModel {

    private static final long serialVersionUID = 2233402763971076910L;

    // 声网
    public static final String VOICE_TYPE_SHENGWANG = "shengwang";
    /**
     * The type tags are only declared here; no field of this class stores one of them.
     */
    public static final String VOICE_TYPE_YIXIN = "yixin";
    public static final String VOICE_TYPE_SELF = "self";
    public static final String VOICE_TYPE_OBBELIX_RTC = "selfV2";

    private String orderNo; // 订单号
    private String operId;
    private String mediaIp; // 媒体ip
    private int mediaPort;
    private String roomTcUser;
    private int roomId;
    private String roomPwd;
    private String roomUser;
    private String token;
    private String selfV2SessionInfo;
    private int tcId;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOperId() {
        return operId;
    }

    public String getMediaIp() {
        return mediaIp;
    }

    public int getMediaPort() {
        return mediaPort;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getToken() {
        return token;
    }

    /**
     * The field name matches VOICE_TYPE_OBBELIX_RTC's value "selfV2"; it stays null until
     * assigned.
     */
    public String getSelfV2SessionInfo() {
        return selfV2SessionInfo;
    }

}
