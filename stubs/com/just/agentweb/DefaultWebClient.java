// Stand-in for com.just.agentweb.DefaultWebClient (AgentWeb, not served): only its OpenOtherPageWays, how links
// that would open another app are handled.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays {
        DERECT,
        ASK,
        DISALLOW
    }
}
