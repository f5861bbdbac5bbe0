/*
 * One lazily created instance, made under a synchronized getInstance, holds the settings; start
 * only launches ImageGridActivity for a result with the request code, so the settings travel
 * through this instance. The chained setters change one or more fields and return the instance.
 * The static helpers name photo files by the clock, create media-store entries for them, turn a
 * Uri back into a path and ask the media scanner to index a file.
 */
package com.example.photopicker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.photopicker.ui.ImageGridActivity;
import com.example.photopicker.view.CropImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The picker's settings, shared by the screens that open ImageGridActivity (a singleton: what one
 * screen sets stays until another changes it), and the file helpers of taking a photo.
 */
public class ImagePicker {
    /** ImageGridActivity's result code when images were picked. */
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_IS_ORIGIN = "extra_is_origin";

    public enum Type {IMAGE, VIDEO, ALL}

    private static ImagePicker instance;

    /**
     * Defaults: multi mode with a limit of 9, cropping on, camera shown, outPut 800 by 800, focus
     * 280 by 280, rectangle style, images only.
     */
    private boolean multiMode = true;
    private int selectLimit = 9;
    private boolean crop = true;
    private boolean showCamera = true;
    private boolean saveRectangle = false;
    private int outPutX = 800;
    private int outPutY = 800;
    private int focusWidth = 280;
    private int focusHeight = 280;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    private Type pickType = Type.IMAGE;
    private boolean systemCamera = false;

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isSaveRectangle() {
        return saveRectangle;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public int getOutPutX() {
        return outPutX;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public int getOutPutY() {
        return outPutY;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public CropImageView.Style getStyle() {
        return style;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public Type getPickType() {
        return pickType;
    }

    /** Chained form, as the chat screen opens the picker: pick this kind of media. */
    public ImagePicker pickType(Type type) {
        this.pickType = type;
        return this;
    }

    /** Chained form: several images, at most this many, without cropping. */
    public ImagePicker setMaxImageSelectable(int max) {
        this.selectLimit = max;
        // Multi mode follows from the limit: 1 or 0 turns it off, 9 keeps it on.
        this.multiMode = max > 1;
        this.crop = false;
        return this;
    }

    public boolean isSystemCamera() {
        return systemCamera;
    }

    public ImagePicker setSystemCamera(boolean systemCamera) {
        this.systemCamera = systemCamera;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        // The Intent carries no extras; the caller's onActivityResult gets the answer under
        // requestCode.
        activity.startActivityForResult(new Intent(activity, ImageGridActivity.class), requestCode);
    }

    /**
     * A new file named prefix + time + suffix in the folder (made when missing); a file given as the
     * folder stands for its parent folder.
     */
    public static File createFile(File folder, String prefix, String suffix) {
        if (folder == null) {
            return null;
        }
        // An existing plain file is replaced by its parent folder, so a file's own path can be
        // passed.
        if (folder.exists() && !folder.isDirectory()) {
            folder = folder.getParentFile();
        }
        // Gives null only when the folder is missing and cannot be made.
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        // The pattern ends in milliseconds, so names made within one second still differ, though
        // two calls in the same millisecond get one name; Locale.CHINA fixes the formatting
        // whatever the device's language. Only the File object is made, not the file on disk:
        // prefix IMG_ and suffix .jpg give IMG_ plus date_time_millis plus .jpg.
        String name = prefix + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date()) + suffix;
        return new File(folder, name);
    }

    /** A media-store entry for a photo to be taken, named by the time; null when refused. */
    public static Uri createImageUri(Context context) {
        // Builds the same kind of name as createFile with IMG_ and .jpg and passes it as the path.
        return createImageUri(context, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date()) + ".jpg");
    }

    /** A media-store entry for a photo to be taken (its name from the path); null when refused. */
    public static Uri createImageUri(Context context, String path) {
        ContentValues values = new ContentValues();
        // Only the last name of path is used; no location is set, so where the entry goes is left
        // to the media store.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** The file path of a media-store Uri, or the Uri's own path when the store has none. */
    public static String getPathFromURI(Context context, Uri uri) {
        // A null Uri gives null.
        if (uri == null) {
            return null;
        }
        // file: Uris already hold the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The cursor is closed by try-with-resources; a query that throws, finds no row or holds a
        // null DATA falls back to the Uri's own path, which for a content Uri is not necessarily a
        // file's path.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return uri.getPath();
    }

    /** Tells the media scanner about a new photo so it shows in the gallery. */
    public static void galleryAddPic(Context context, File file) {
        if (file == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scanner is told by a file: Uri built from the file's path.
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }
}
