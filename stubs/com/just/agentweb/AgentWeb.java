// Stand-in for com.just.agentweb.AgentWeb (AgentWeb, not served): puts the given WebView into a parent view with
// the caller's clients, and go(url) loads the page. The progress indicator colour, error page and the
// other-app link policy are accepted and not acted on: the caller's WebViewClient handles those events.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {

    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    /**
     * Returns this and does nothing else, because createAgentWeb has already placed the view and
     * set its clients. In AgentWeb, createAgentWeb gives a PreAgentWeb, and its ready() is the
     * step that sets up the instance before go.
     */
    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private int index = -1;
        private ViewGroup.LayoutParams layoutParams;
        private WebView webView;
        private WebChromeClient webChromeClient;
        private WebViewClient webViewClient;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.index = index;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator(int color) {
            return this;
        }

        public AgentBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public AgentWeb createAgentWeb() {
            WebView view = webView != null ? webView : new WebView(activity);
            if (webChromeClient != null) view.setWebChromeClient(webChromeClient);
            if (webViewClient != null) view.setWebViewClient(webViewClient);
            if (parent != null && view.getParent() == null) {
                int at = index < 0 || index > parent.getChildCount() ? parent.getChildCount() : index;
                if (layoutParams != null) parent.addView(view, at, layoutParams);
                else parent.addView(view, at);
            }
            return new AgentWeb(view);
        }
    }
}
