package com.obbelix.rtc;

import org.json.JSONObject;

/**
 * Audio settings for the RTC engine, read from the "params" object of a connect config. Keys that
 * are missing keep the defaults below.
 */
public class MediaSettings
{
    private Profile profile = new Profile();

    public void parseJson(JSONObject json)
    {
        profile.parseJson(json);
    }

    public Profile getProfile()
    {
        return profile;
    }

    public static class Profile
    {
        private int codecId = 103;
        private float gain = 1.0f;
        private float playerGain = 1.0f;
        private boolean dtxEnabled = false;
        private int nsLevel = 2;
        private boolean nsEnabled = true;
        private boolean agcEnabled = true;
        // 耳机：不需要回声消除
        private RouteState headsetRoute = new RouteState(false, 0);
        // 外放
        private RouteState defaultRoute = new RouteState(true, 3);

        void parseJson(JSONObject json)
        {
            codecId = json.optInt("codec", codecId);
            gain = (float) json.optDouble("gain", gain);
            playerGain = (float) json.optDouble("player_gain", playerGain);
            dtxEnabled = json.optBoolean("dtx", dtxEnabled);
            nsLevel = json.optInt("ns_level", nsLevel);
            nsEnabled = json.optBoolean("ns", nsEnabled);
            agcEnabled = json.optBoolean("agc", agcEnabled);
            headsetRoute = RouteState.parse(json.optJSONObject("headset"), headsetRoute);
            defaultRoute = RouteState.parse(json.optJSONObject("speaker"), defaultRoute);
        }

        public int getCodecId()
        {
            return codecId;
        }

        public float getGain()
        {
            return gain;
        }

        public float getPlayerGain()
        {
            return playerGain;
        }

        public boolean isDtxEnabled()
        {
            return dtxEnabled;
        }

        public int getNsLevel()
        {
            return nsLevel;
        }

        public boolean isNsEnabled()
        {
            return nsEnabled;
        }

        public boolean isAgcEnabled()
        {
            return agcEnabled;
        }

        public RouteState getHeadsetRoute()
        {
            return headsetRoute;
        }

        public RouteState getDefaultRoute()
        {
            return defaultRoute;
        }

        /**
         * Echo control for one audio route.
         */
        public static class RouteState
        {
            private boolean ecEnabled;
            private int aecmMode;

            RouteState(boolean ecEnabled, int aecmMode)
            {
                this.ecEnabled = ecEnabled;
                this.aecmMode = aecmMode;
            }

            static RouteState parse(JSONObject json, RouteState defaults)
            {
                if (json == null) {
                    return defaults;
                }
                return new RouteState(json.optBoolean("ec", defaults.ecEnabled),
                        json.optInt("aecm", defaults.aecmMode));
            }

            public boolean isEcEnabled()
            {
                return ecEnabled;
            }

            public int getAecmMode()
            {
                return aecmMode;
            }
        }
    }
}
