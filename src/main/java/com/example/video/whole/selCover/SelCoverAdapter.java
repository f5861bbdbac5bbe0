/*
 * Keeps its own copy of the frame files and gives RecyclerView one ImageView per file, which Glide
 * fills from that file at bind time.
 */
package com.example.video.whole.selCover;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The strip of frames of the cover picker: one image per frame file, side by side, sized to share
 * the strip's width.
 */
public class SelCoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<File> frames = new ArrayList<>();

    public SelCoverAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list and rebinds every row; the caller's list is copied, so later changes
     * to it do not reach the adapter.
     */
    public void addBitmapList(List<File> files) {
        frames.clear();
        frames.addAll(files);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each width is an integer share of the parent's width at creation: 725 px over 10 frames
        // gives 72 px each, with 5 px left over. The minimum of 1 keeps views visible with very
        // many frames, and an empty list falls back to the parent's height.
        int width = frames.isEmpty() ? parent.getHeight() : Math.max(1, parent.getWidth() / frames.size());
        image.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Glide.with(context).load(frames.get(position)).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }
}
