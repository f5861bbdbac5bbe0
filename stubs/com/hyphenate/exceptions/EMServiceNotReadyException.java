// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.exceptions.EMServiceNotReadyException: no user is logged in.
package com.hyphenate.exceptions;

public class EMServiceNotReadyException extends HyphenateException {
    public EMServiceNotReadyException(String description) {
        super(201, description);
    }
}
