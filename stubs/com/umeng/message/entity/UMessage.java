// Stand-in for Umeng push's UMessage (Umeng push SDK): a push message read from its JSON. Title, text
// and custom payload are read from the "body" object (or the top level when there is none), the extra
// key/values from "extra".
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    public String custom;
    public Map<String, String> extra;

    /**
     * Only title, text, custom and extra are read here, unlike the SDK's UMessage, which also
     * fills fields such as msg_id and display_type from the same JSON.
     */
    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.has("body") ? json.getJSONObject("body") : json;
        title = body.optString("title", null);
        text = body.optString("text", null);
        custom = body.optString("custom", null);
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            extra = new HashMap<>();
            Iterator<String> keys = extraJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extraJson.getString(key));
            }
        }
    }
}
