// Stand-in for the Weixin SDK's com.tencent.mm.sdk.modelbase.BaseReq (a request the app sends to Weixin).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
