// Stand-in for the iFlytek speech SDK's com.iflytek.cloud.InitListener: told when a recognizer or synthesizer is set up.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
