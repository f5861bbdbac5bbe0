/*
 * Binds each ImageFolder to a recycled row: its name, the total of its images and videos, a cover
 * loaded with Glide, and a check mark on the row at lastSelected. Callers replace the list with
 * refreshData and move the mark with setSelectIndex, and both redraw the list. getSelectIndex
 * reads back which folder is marked. Because convertView rows are reused, every field of a row is
 * set on each bind.
 */
package com.example.photopicker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.photopicker.R;
import com.example.photopicker.bean.ImageFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder list of the picker's popup: each row shows the folder's cover, name and count of
 * images and videos, and the selected folder is checked.
 */
public class ImageVideoFolderAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final LayoutInflater mInflater;
    private List<ImageFolder> imageFolders;
    /**
     * Starts at 0, so the first folder (the loaders put the all-items folder there) starts
     * checked; refreshData leaves this index unchanged.
     */
    private int lastSelected = 0;

    public ImageVideoFolderAdapter(Activity activity, List<ImageFolder> folders) {
        mActivity = activity;
        // A null list is replaced by an empty one, so getCount and getItem never meet null.
        imageFolders = folders != null ? folders : new ArrayList<ImageFolder>();
        mInflater = LayoutInflater.from(activity);
    }

    public void refreshData(List<ImageFolder> folders) {
        imageFolders = folders != null ? folders : new ArrayList<ImageFolder>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageFolders.size();
    }

    @Override
    public ImageFolder getItem(int position) {
        return imageFolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the list order and change when refreshData
        // supplies a different list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.adapter_folder_list_item, parent, false);
        ImageFolder folder = getItem(position);
        ((TextView) view.findViewById(R.id.tv_folder_name)).setText(folder.getName());
        // Images and videos are added, so a folder with 3 images and 2 videos shows 5.
        int count = folder.getImages().size() + folder.getVideos().size();
        ((TextView) view.findViewById(R.id.tv_image_count)).setText(String.valueOf(count));
        ImageView cover = view.findViewById(R.id.iv_cover);
        // The image cover takes priority over the video cover, and a Uri over a path. When the
        // folder has neither, null is handed to Glide.
        Object coverSource = null;
        if (folder.getCover() != null) {
            coverSource = folder.getCover().getUri() != null ? folder.getCover().getUri() : folder.getCover().getPath();
        } else if (folder.getCovers() != null) {
            coverSource = folder.getCovers().getUri() != null ? folder.getCovers().getUri() : folder.getCovers().getPath();
        }
        Glide.with(mActivity).load(coverSource).into(cover);
        // INVISIBLE rather than GONE keeps the mark's space, so rows line up whether checked or
        // not.
        view.findViewById(R.id.iv_folder_check).setVisibility(position == lastSelected ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    public int getSelectIndex() {
        return lastSelected;
    }

    public void setSelectIndex(int i) {
        // Skips the redraw when the mark does not move.
        if (lastSelected == i) {
            return;
        }
        lastSelected = i;
        notifyDataSetChanged();
    }
}
