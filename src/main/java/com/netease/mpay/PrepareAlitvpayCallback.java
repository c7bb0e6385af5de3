/*
 * Callback for order preparation: success returns ids and order parameters, failure returns a
 * reason.
 */
package com.netease.mpay;

/**
 * alitvpay预下单回调。
 */
public interface PrepareAlitvpayCallback {

    void onSucessed(String appId, String alitvpayAppId, String orderId, String orderParams);

    void onFailed(String reason);
}
