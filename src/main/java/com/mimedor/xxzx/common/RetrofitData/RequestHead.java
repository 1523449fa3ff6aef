/*
 * Wraps a single token string, set through either the constructor or the setter; otherwise it
 * stays null.
 */
package com.mimedor.xxzx.common.RetrofitData;

public class RequestHead {

    private String token;

    public RequestHead() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public RequestHead(String token) {
        this.token = token;

    }
}
