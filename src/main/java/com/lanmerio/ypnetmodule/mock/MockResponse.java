/*
 * getBody ignores its url argument and always returns the body given at construction.
 */
package com.lanmerio.ypnetmodule.mock;

/**
 * A canned JSON body that MockInterceptor returns for one url.
 */
public class MockResponse {

    private String body;

    public MockResponse(String body) {
        this.body = body;
    }

    public String getBody(String url) {
        return body;
    }
}
