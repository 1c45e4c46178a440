package com.welmetro.media;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.welmetro.media";
    public static final String BUILD_TYPE = "release";
    public static final String CONFIG_ENDPOINT = "https://config-host.example/config.json";
    public static final boolean DEBUG = false;
    public static final String ANALYTICS_ENDPOINT = "https://api.media-backend.example";
    public static final String CRASH_API_URL = "https://api.media-backend.example/crashes";
    public static final String FOOTBALL_BASE_URL = "https://site.api.espn.com/apis/site/v2/sports/soccer";
    public static final String DEFAULT_SERVER_URL = "https://media-server.example:8443";
    public static final String RELEASE_SIGNATURE_HASH = "";
    public static final int VERSION_CODE = 10220;
    public static final String VERSION_NAME = "1.2.20";
}
