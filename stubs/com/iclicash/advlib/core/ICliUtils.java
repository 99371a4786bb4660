// Stand-in for the iclicash CPC ad SDK's ICliUtils (not served): holds the listener for delivered ad
// material.
package com.iclicash.advlib.core;

public class ICliUtils {

    public interface AdContentListener {
        void onContentDelivered(ICliBundle bundle);
    }
}
