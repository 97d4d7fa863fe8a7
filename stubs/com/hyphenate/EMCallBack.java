// Stands in for com.hyphenate.EMCallBack of the Hyphenate chat SDK (3.x), which no registry serves
// here: the outcome of an EMClient call (login, logout).
package com.hyphenate;

public interface EMCallBack
{
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
