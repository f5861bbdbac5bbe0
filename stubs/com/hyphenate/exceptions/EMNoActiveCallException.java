// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.exceptions.EMNoActiveCallException: there is no call to act on.
package com.hyphenate.exceptions;

public class EMNoActiveCallException extends HyphenateException {
    public EMNoActiveCallException(String description) {
        super(800, description);
    }
}
