/*
 * Name/value pair for request parameters. The constructor rejects a null name, while the value may
 * be null.
 */
package com.netease.mpay.widget.http;

import java.io.Serializable;

public class BasicNameValuePair implements NameValue, Serializable {

    private final String name;
    private final String value;

    public BasicNameValuePair(String name, String value) {
        super();
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        return this.value;
    }
}
