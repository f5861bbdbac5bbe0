// Stand-in for the Tencent X5 web SDK's com.tencent.smtt.export.external.interfaces.ConsoleMessage: a page's console
// line (handed on from android.webkit).
package com.tencent.smtt.export.external.interfaces;

public interface ConsoleMessage {
    enum MessageLevel {
        TIP, LOG, WARNING, ERROR, DEBUG
    }

    String message();

    String sourceId();

    int lineNumber();

    MessageLevel messageLevel();
}
