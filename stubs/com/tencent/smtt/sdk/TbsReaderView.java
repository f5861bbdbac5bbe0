// Stand-in for the Tencent X5 SDK's com.tencent.smtt.sdk.TbsReaderView: shows a document file. Here it hands on to
// an android.webkit.WebView, so it opens only what that shows (text, web pages and images); other types are not
// supported (preOpen answers false).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TbsReaderView extends FrameLayout {
    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private static final List<String> SUPPORTED = Arrays.asList("txt", "htm", "html", "jpg", "jpeg", "png", "gif", "webp", "bmp", "svg");

    private final ReaderCallback callback;
    private android.webkit.WebView webView;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * The download flag is ignored here, while in the X5 SDK it lets preOpen fetch the reader
     * plugin that a file type needs.
     */
    public boolean preOpen(String fileType, boolean download) {
        return fileType != null && SUPPORTED.contains(fileType.toLowerCase(Locale.ROOT));
    }

    /** Opens the file the bundle names under "filePath". */
    public void openFile(Bundle bundle) {
        String path = bundle.getString("filePath");
        if (path == null) {
            return;
        }
        if (webView == null) {
            webView = new android.webkit.WebView(getContext());
            webView.getSettings().setAllowFileAccess(true);
            addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        webView.loadUrl(path.contains("://") ? path : Uri.fromFile(new File(path)).toString());
    }

    public void onStop() {
        if (webView != null) {
            webView.stopLoading();
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
