// Stand-in for the Tencent QQ SDK's com.tencent.tauth.IUiListener (the answer of the QQ login).
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
