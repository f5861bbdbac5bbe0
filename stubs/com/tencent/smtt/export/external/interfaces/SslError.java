// Stand-in for the Tencent X5 web SDK's com.tencent.smtt.export.external.interfaces.SslError: a certificate error.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    int getPrimaryError();

    String getUrl();
}
