// Stand-in for uCrop's com.yalantis.ucrop.UCropFragment (Yalantis uCrop, not served): shows the source
// image with the crop frame of the selected aspect ratio over it; cropAndSaveImage cuts that centred
// frame out, writes it to the destination with the chosen compression and reports the result to the
// host's UCropFragmentCallback.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.model.AspectRatio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UCropFragment extends Fragment {
    private static final int DEFAULT_COMPRESS_QUALITY = 90;

    private UCropFragmentCallback callback;
    private CropImageView cropImageView;

    public static UCropFragment newInstance(Bundle uCrop) {
        UCropFragment fragment = new UCropFragment();
        fragment.setArguments(uCrop);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof UCropFragmentCallback) {
            callback = (UCropFragmentCallback) getParentFragment();
        } else if (context instanceof UCropFragmentCallback) {
            callback = (UCropFragmentCallback) context;
        } else {
            throw new IllegalArgumentException(context + " must implement UCropFragmentCallback");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is only the image under a fixed, centred frame. It has no pan, zoom, rotate or
        // ratio controls, unlike uCrop's fragment, which offers these by gesture and widgets.
        cropImageView = new CropImageView(requireContext());
        cropImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cropImageView.setBackgroundColor(Color.BLACK);
        cropImageView.showGrid = args().getBoolean(UCrop.Options.EXTRA_SHOW_CROP_GRID, true);
        cropImageView.ratio = selectedRatio();
        try {
            cropImageView.setImageBitmap(decode(inputUri(), 1024));
        } catch (IOException e) {
            cropImageView.setImageDrawable(null);
        }
        return cropImageView;
    }

    /**
     * Fits the crop frame to the image as it is now laid out.
     */
    public void setWrapCropBounds() {
        if (cropImageView != null) {
            cropImageView.invalidate();
        }
    }

    /**
     * Crops the centred frame of the selected ratio out of the full-size source and writes it to
     * the destination; the result carries this fragment's arguments and the destination Uri.
     */
    public void cropAndSaveImage() {
        // The crop runs at once on the calling thread and cuts out the centred frame. uCrop crops
        // the area the user has framed in a background task and reports the result afterwards.
        callback.loadingProgress(true);
        Intent data = new Intent().putExtras(args());
        UCropResult result;
        try {
            Bitmap source = decode(inputUri(), Integer.MAX_VALUE);
            RectF frame = cropFrame(source.getWidth(), source.getHeight(), selectedRatio());
            Bitmap cropped = Bitmap.createBitmap(source, Math.round(frame.left), Math.round(frame.top),
                    Math.max(1, Math.round(frame.width())), Math.max(1, Math.round(frame.height())));
            Uri output = args().getParcelable(UCrop.EXTRA_OUTPUT_URI);
            try (OutputStream out = requireContext().getContentResolver().openOutputStream(output)) {
                if (out == null) {
                    throw new IOException("cannot write " + output);
                }
                cropped.compress(compressFormat(), args().getInt(UCrop.Options.EXTRA_COMPRESSION_QUALITY, DEFAULT_COMPRESS_QUALITY), out);
            }
            data.putExtra(UCrop.EXTRA_OUTPUT_URI, output);
            result = new UCropResult(Activity.RESULT_OK, data);
        } catch (IOException | RuntimeException e) {
            data.putExtra(UCrop.EXTRA_ERROR, e);
            result = new UCropResult(UCrop.RESULT_ERROR, data);
        }
        callback.loadingProgress(false);
        callback.onCropFinish(result);
    }

    private Bundle args() {
        Bundle arguments = getArguments();
        return arguments != null ? arguments : new Bundle();
    }

    private Uri inputUri() {
        return args().getParcelable(UCrop.EXTRA_INPUT_URI);
    }

    /**
     * The selected ratio as width over height; 0 when none was chosen, which keeps the whole image.
     */
    private float selectedRatio() {
        ArrayList<AspectRatio> ratios = args().getParcelableArrayList(UCrop.Options.EXTRA_ASPECT_RATIO_OPTIONS);
        int selected = args().getInt(UCrop.Options.EXTRA_ASPECT_RATIO_SELECTED_BY_DEFAULT, 0);
        if (ratios == null || selected >= ratios.size()) {
            return 0f;
        }
        AspectRatio ratio = ratios.get(selected);
        return ratio.getAspectRatioY() == 0f ? 0f : ratio.getAspectRatioX() / ratio.getAspectRatioY();
    }

    private Bitmap.CompressFormat compressFormat() {
        String name = args().getString(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
        return name != null ? Bitmap.CompressFormat.valueOf(name) : Bitmap.CompressFormat.JPEG;
    }

    /**
     * The source image, halved until its longer side is at most maxSide.
     */
    private Bitmap decode(Uri uri, int maxSide) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + uri);
        }
        return bitmap;
    }

    /**
     * The largest frame of the given ratio centred in a width x height area.
     */
    static RectF cropFrame(float width, float height, float ratio) {
        float frameWidth = width;
        float frameHeight = height;
        if (ratio > 0f) {
            if (width / height > ratio) {
                frameWidth = height * ratio;
            } else {
                frameHeight = width / ratio;
            }
        }
        float left = (width - frameWidth) / 2f;
        float top = (height - frameHeight) / 2f;
        return new RectF(left, top, left + frameWidth, top + frameHeight);
    }

    public static class UCropResult {
        public int mResultCode;
        public Intent mResultData;

        public UCropResult(int resultCode, Intent data) {
            mResultCode = resultCode;
            mResultData = data;
        }
    }

    /**
     * The image with the crop frame drawn over it, and thirds lines inside it when the grid shows.
     */
    private static class CropImageView extends AppCompatImageView {
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boolean showGrid;
        float ratio;

        CropImageView(Context context) {
            super(context);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setColor(Color.WHITE);
            framePaint.setStrokeWidth(4f);
            gridPaint.setColor(Color.argb(160, 255, 255, 255));
            gridPaint.setStrokeWidth(2f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return;
            }
            RectF shown = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getImageMatrix().mapRect(shown);
            RectF frame = cropFrame(shown.width(), shown.height(), ratio);
            frame.offset(shown.left + getPaddingLeft(), shown.top + getPaddingTop());
            canvas.drawRect(frame, framePaint);
            if (showGrid) {
                for (int i = 1; i < 3; i++) {
                    float x = frame.left + frame.width() * i / 3f;
                    float y = frame.top + frame.height() * i / 3f;
                    canvas.drawLine(x, frame.top, x, frame.bottom, gridPaint);
                    canvas.drawLine(frame.left, y, frame.right, y, gridPaint);
                }
            }
        }
    }
}
