// Stand-in for the Facebook SDK 3.x com.facebook.Response (the answer of a Graph request).
package com.facebook;

public class Response {
    private final String error;

    Response(String error) {
        this.error = error;
    }

    /**
     * Gives a String here, unlike the Facebook SDK, whose getError returns a FacebookRequestError.
     */
    public String getError() {
        return error;
    }
}
