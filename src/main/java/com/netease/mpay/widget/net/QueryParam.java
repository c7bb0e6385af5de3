/*
 * Holds one name and value, fixed at construction and not checked for null, and exposes them
 * through the NameValue interface.
 */
package com.netease.mpay.widget.net;

import com.netease.mpay.widget.http.NameValue;

/**
 * One name=value pair of a query string.
 */
public class QueryParam implements NameValue {

    private final String name;
    private final String value;

    public QueryParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
