// Stand-in for the Baidu ad SDK's native ad item (Baidu mobile ads, not served; the app names it in its
// own package): one loaded feed ad.
package com.lanmerio.veltezo;

import android.view.View;

import java.util.List;

public interface AdContentItem {
    String getTitle();

    String getDescription();

    String getSubTitle();

    List<String> getImageUrls();

    void onShown(View view);

    void onClicked(View view);
}
