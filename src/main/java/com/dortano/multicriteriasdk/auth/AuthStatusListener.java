/*
 * Single-method callback that receives the one AuthStatus value for an authentication attempt.
 */
package com.dortano.multicriteriasdk.auth;

import com.dortano.multicriteriasdk.utils.AuthStatus;

/**
 * Receives the result of MulticriteriaSDKManager's authentication.
 */
public interface AuthStatusListener {
    void onAuthStatus(AuthStatus authStatus);
}
