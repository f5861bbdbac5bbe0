// Stand-in for net.moyokoo.diooto.Diooto (Diooto image viewer, not served): start() shows the given image
// URLs full screen, one zoomable page each (PhotoView, loaded by Glide), opening at the given position.
package net.moyokoo.diooto;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import uk.co.senab.photoview.PhotoView;

public class Diooto {

    /** Called for each page before its big image loads, with the page's view and position. */
    public interface OnLoadPhotoBeforeShowBigImageListener {
        void loadView(ImageView view, int position);
    }

    private final Context context;
    private String[] urls = new String[0];
    private int type;
    private int position;
    private View[] views = new View[0];
    private boolean fullscreen;
    private OnLoadPhotoBeforeShowBigImageListener beforeShow;

    public Diooto(Context context) {
        this.context = context;
    }

    public Diooto urls(String[] urls) {
        this.urls = urls == null ? new String[0] : urls;
        return this;
    }

    /**
     * The type is kept but never read here, so every page shows its URL as a still photo.
     */
    public Diooto type(int type) {
        this.type = type;
        return this;
    }

    public Diooto position(int position) {
        this.position = position;
        return this;
    }

    /** The thumbnails the images open from. */
    public Diooto views(View... views) {
        this.views = views;
        return this;
    }

    public Diooto fullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        return this;
    }

    public Diooto loadPhotoBeforeShowBigImage(OnLoadPhotoBeforeShowBigImageListener listener) {
        this.beforeShow = listener;
        return this;
    }

    public void start() {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
        Window window = dialog.getWindow();
        if (window != null && fullscreen) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewPager pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int index) {
                PhotoView page = new PhotoView(container.getContext());
                page.setOnClickListener(v -> dialog.dismiss());
                container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (beforeShow != null) beforeShow.loadView(page, index);
                Glide.with(container.getContext()).load(urls[index]).into(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int index, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        if (position >= 0 && position < urls.length) pager.setCurrentItem(position, false);
        dialog.setContentView(pager);
        dialog.show();
    }
}
