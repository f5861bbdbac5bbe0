/*
 * Receives a request's outcome: the parsed result, or a code and message.
 */
package app.http;

import com.dortano.multicriteriasdk.auth.BaseHttpResult;

public interface HttpCallback {

    void onSuccess(BaseHttpResult confs);

    void onError(int code,String msg);
}
