/*
 * Callback that receives a looked-up version number, or notice that the lookup failed.
 */
package com.GaldaDor.Genesis.apiserver.callback;

public interface CurrentVersionCallback {
    void getVersion(int version);

    void onFailure();
}
