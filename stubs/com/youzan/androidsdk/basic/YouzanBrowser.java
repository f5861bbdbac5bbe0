// Stand-in for the Youzan shop SDK's com.youzan.androidsdk.basic.YouzanBrowser: the shop's web view, loading pages
// through the X5 web stand-in (android.webkit). It keeps the events the app subscribes to; a token synced to it
// sets the shop's login cookie for the loaded page, reloads it and tells the authorization-success subscribers.
package com.youzan.androidsdk.basic;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.CookieManager;

import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsAuthorizationErrorEvent;
import com.youzan.androidsdk.event.AbsAuthorizationSuccessEvent;
import com.youzan.androidsdk.event.AbsShareEvent;

import java.util.ArrayList;
import java.util.List;

public class YouzanBrowser extends WebView {
    private final List<Object> subscribers = new ArrayList<>();
    private String currentUrl;

    public YouzanBrowser(Context context) {
        super(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadUrl(String url) {
        currentUrl = url;
        super.loadUrl(url);
    }

    public void subscribe(AbsAuthEvent event) {
        subscribers.add(event);
    }

    public void subscribe(AbsAuthorizationSuccessEvent event) {
        subscribers.add(event);
    }

    public void subscribe(AbsAuthorizationErrorEvent event) {
        subscribers.add(event);
    }

    public void subscribe(AbsShareEvent event) {
        subscribers.add(event);
    }

    public void sync(YouzanToken token) {
        if (token == null || token.getCookieKey() == null || currentUrl == null) {
            for (Object subscriber : subscribers) {
                if (subscriber instanceof AbsAuthorizationErrorEvent) {
                    ((AbsAuthorizationErrorEvent) subscriber).call(getContext(), -1, "no token or page to sync");
                }
            }
            return;
        }
        Uri uri = Uri.parse(currentUrl);
        CookieManager.getInstance().setCookie(uri.getScheme() + "://" + uri.getHost(), token.getCookieKey() + "=" + token.getCookieValue());
        super.loadUrl(currentUrl);
        for (Object subscriber : subscribers) {
            if (subscriber instanceof AbsAuthorizationSuccessEvent) {
                ((AbsAuthorizationSuccessEvent) subscriber).call(getContext());
            }
        }
    }
}
