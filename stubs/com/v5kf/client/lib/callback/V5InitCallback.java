// Stand-in for the V5KF customer-service SDK's init callback (not served).
package com.v5kf.client.lib.callback;

public interface V5InitCallback {
    void onSuccess(String msg);

    void onFailure(String msg);
}
