/*
 * Single-method contract; handle reports whether the given URL was taken.
 */
package com.lanmerio.veltezo.webjump;

public interface UrlHandler {
    boolean handle(String url);
}
