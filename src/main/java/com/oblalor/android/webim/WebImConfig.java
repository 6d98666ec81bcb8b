/*
 * Holds the web-IM endpoints in static fields; only the non-final ones can be reassigned.
 */
package com.oblalor.android.webim;

/**
 * 网页IM的服务器地址，GJApplication.initConfig 按 test/web6 模式改写。
 */
public class WebImConfig {

    public static final String testServer = "10.3.255.201";

    public static final String web6ServerHost = "192.168.113.106";

    public static final String web6Server = web6ServerHost;

    public static String backendUrl = "http://mbbackend.example/";

    public static String serverUrl = "http://webim.example/index.php";

    public static String serverHost = "webimget.example";

    /**
     * Copies serverHost once, when the class loads; assigning serverHost later does not change it.
     */
    public static String activeServer = serverHost;
}
