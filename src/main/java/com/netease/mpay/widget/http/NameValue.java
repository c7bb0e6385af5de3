/*
 * Name and value accessors that HttpUtils reads when form-encoding request parameters.
 */
package com.netease.mpay.widget.http;

public interface NameValue {

    String getName();

    String getValue();
}
