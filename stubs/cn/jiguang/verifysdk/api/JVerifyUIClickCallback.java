// Stand-in for JiGuang's one-tap login SDK's cn.jiguang.verifysdk.api.JVerifyUIClickCallback: a click on a view the
// app adds to the login page.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
