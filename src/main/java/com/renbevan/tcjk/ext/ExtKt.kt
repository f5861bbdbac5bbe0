/*
 * Builds an AgentWeb page inside a given parent view and starts loading the receiver string as its
 * URL. It uses a progress indicator in the theme's dark primary colour, the caller's WebView and
 * clients, a custom error layout, and asks the user before opening other pages.
 */
package com.renbevan.tcjk.ext

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.renbevan.tcjk.R

/**
 * Describe: 拓展函数
 */

fun String.getAgentWeb(
    activity: Activity,
    webContent: ViewGroup,
    layoutParams: ViewGroup.LayoutParams,
    webView: WebView,
    webChromeClient: WebChromeClient?,
    webViewClient: WebViewClient
): AgentWeb {
    // The receiver is passed to go(), so loading starts as soon as the builder chain finishes. The
    // WebView is added to webContent at child index 1.
    return AgentWeb.with(activity)
        .setAgentWebParent(webContent, 1, layoutParams)
        .useDefaultIndicator(activity.resources.getColor(R.color.colorPrimaryDark))
        .setWebView(webView)
        .setWebChromeClient(webChromeClient)
        .setWebViewClient(webViewClient)
        .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
        .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
        .createAgentWeb()
        .ready()
        .go(this)
}
