// Stand-in for Tencent open SDK IUiListener (not on Maven Central).
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onCancel();
}
