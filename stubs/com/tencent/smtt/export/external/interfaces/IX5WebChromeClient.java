// Stand-in for the Tencent X5 web SDK's com.tencent.smtt.export.external.interfaces.IX5WebChromeClient: holds the
// callback a full-screen page view is closed through.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
