// Stand-in for TalkingData's TCAgent (TalkingData analytics SDK, not served): events stay in the
// process, written to the debug log and sent nowhere.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
    public static void onEvent(Context context, String eventId) {
        Log.d("TCAgent", "event " + eventId);
    }
}
