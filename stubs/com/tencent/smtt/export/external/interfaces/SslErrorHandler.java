// Stand-in for the Tencent X5 web SDK's com.tencent.smtt.export.external.interfaces.SslErrorHandler: goes on with or
// stops a load that met a certificate error.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
