// Stand-in for the Tencent X5 web SDK's com.tencent.smtt.export.external.interfaces.WebResourceRequest: a load a page
// asks for.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();

    String getMethod();
}
