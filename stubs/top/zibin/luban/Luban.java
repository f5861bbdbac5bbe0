// Stand-in for top.zibin.luban.Luban (image compression, not served): get() writes each loaded image as a
// JPEG scaled down so its long side is at most 1280 px, into the app's cache; other files pass unchanged.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private final List<String> paths = new ArrayList<>();

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        paths.add(path);
        return this;
    }

    public List<File> get() throws IOException {
        List<File> result = new ArrayList<>();
        for (String path : paths) result.add(compress(new File(path)));
        return result;
    }

    private File compress(File source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        // Every image that decodes is written again here, however small, whereas Luban by default
        // passes files of up to 100 KB through unchanged.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return source;
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2;
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), decode);
        if (bitmap == null) return source;
        File dir = new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.mkdirs() && !dir.isDirectory()) throw new IOException("can't create " + dir); // another call may have made it
        File target = new File(dir, System.currentTimeMillis() + "_" + source.getName().hashCode() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            bitmap.recycle();
        }
        return target;
    }
}
