// Stand-in for the V5KF customer-service SDK's V5ClientConfig (not served): client settings.
package com.v5kf.client.lib;

public class V5ClientConfig {
    // Authority of the app's FileProvider, used to share picked files with the chat.
    public static String FILE_PROVIDER;
}
