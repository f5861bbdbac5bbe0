// Stand-in for the Hyphenate (Easemob) SDK's com.hyphenate.util.PathUtil: the folders chat files are kept in, under
// the app's files folder (known once EMClient is initialised).
package com.hyphenate.util;

import android.content.Context;

import com.hyphenate.chat.EMClient;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    private File folder(String name) {
        Context context = EMClient.getInstance().getContext();
        if (context == null) {
            return null;
        }
        File dir = new File(new File(context.getFilesDir(), "hyphenate"), name);
        dir.mkdirs();
        return dir;
    }

    public File getImagePath() {
        return folder("image");
    }

    public File getFilePath() {
        return folder("file");
    }
}
