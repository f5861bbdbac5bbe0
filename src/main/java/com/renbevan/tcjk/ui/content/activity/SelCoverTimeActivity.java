/*
 * Lets the user pick a video cover frame, one frame per second of video. The caller's video path
 * and current cover path arrive as extras. onCreate reads the video's metadata, then runs FFmpeg
 * to write one numbered PNG per second into a new cache folder. When FFmpeg finishes, the frames
 * are sorted by number, cut to the whole-second duration and handed to both the strip adapter and
 * the selector view. Scrolling the selector loads the frame at its index into the preview. The
 * finish button returns the chosen path as COVER_PATH, and on destroy every extracted frame except
 * the chosen one is deleted.
 */
package com.renbevan.tcjk.ui.content.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.video.whole.selCover.SelCoverAdapter;
import com.example.video.whole.selCover.view.ThumbnailSelTimeView;
import com.renbevan.mvplibrary.ui.activity.BaseActivity;
import com.renbevan.provider.rx.ButtonSingleClickSubScribe;
import com.renbevan.tcjk.R;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelCoverTimeActivity extends BaseActivity {
    private static final String TAG = "SelCoverTimeActivity";
    ImageView mIvBack;
    TextView mCutTimeFinishTv;
    RelativeLayout mRlTitle;
    RecyclerView mCutRecyclerView;
    ThumbnailSelTimeView mThumbSelTimeView;
    ImageView mSelCoverVideoView;
    TextView mSelCoverTv;
    FrameLayout mSelCoverFrameLayout;
    /**
     * Opened in initThumbs2 and used only there, to read the rotation, size and duration.
     */
    private MediaMetadataRetriever mediaMetadata;
    private String mVideoPath = "";
    public SelCoverAdapter mSelCoverAdapter;
    private List<ThumbBean> thumbFiles;
    private File thumbCacheDir;    // 对应路径为: getExternalFilesDir目录/thumbCache/tch_时间戳/
    private String mVideoRotation;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Duration in milliseconds as reported by the retriever; dividing it by 1000 gives the most
     * frames that are offered.
     */
    private int mVideoDuration;

    /**
     * Frames offered for selection, in the same order the selector view indexes them.
     */
    private List<File> pictureFileList = new ArrayList<>();
    /**
     * Starts as the caller's COVER_PATH and is replaced on each selector scroll. It is returned by
     * the finish button and is the one file spared from deletion in onDestroy.
     */
    private String selectedFramePath;

    /**
     * 页面跳转
     *
     * @param activity
     */
    public static void show(Activity activity, String path, String coverPath, int requestCode) {
        Intent intent = new Intent(activity, SelCoverTimeActivity.class);
        // Both keys are read back in onCreate, and COVER_PATH is also the key of the returned
        // result.
        intent.putExtra("VideoFilePath", path);
        intent.putExtra("COVER_PATH", coverPath);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Runs after FFmpeg has written the frames; until then pictureFileList is empty and scrolling
     * the selector does nothing.
     */
    private RxFFmpegSubscriber clipThumbsSubscriber = new RxFFmpegSubscriber() {
        @Override
        public void onFinish() {
            Log.d(TAG, "onFinish: ");
            File[] files = thumbCacheDir.listFiles();
            thumbFiles = new ArrayList<>();    // 文件
            for (int i = 0; i < files.length; i++) {
                ThumbBean thumb = new ThumbBean(files[i]);
                thumbFiles.add(thumb);
            }
            // Sorting uses the number in each file name, so 010.png follows 009.png in time order
            // whatever order listFiles returns.
            Collections.sort(thumbFiles);
            if (thumbFiles != null && thumbFiles.size() > 0) {
                pictureFileList.clear();
                //截取每秒的图片地址
                int position = mVideoDuration / 1000;
                // One frame per whole second, starting with the first sorted frame and stopping
                // early if fewer files were extracted.
                for (int i = 0; i < position && i < thumbFiles.size(); i++) {
                    pictureFileList.add(thumbFiles.get(i).getThumb());
                }
                // For example, a 4500 ms video gives 4 frames (001 to 004); a video under 1000 ms
                // adds none, and both views get an empty list.
                mSelCoverAdapter.addBitmapList(pictureFileList);
                mThumbSelTimeView.setList(pictureFileList);
            }

        }

        @Override
        public void onProgress(int progress, long progressTime) {
            Log.d(TAG, "progress = " + progress + "    progressTime = " + progressTime);
        }

        @Override
        public void onCancel() {
            Log.d(TAG, "onCancel: ");
        }

        @Override
        public void onError(String message) {
            // Errors are only logged, so the strip stays empty and the preview keeps showing the
            // original cover.
            Log.d(TAG, "onError: ");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIvBack = (ImageView) findViewById(com.necer.R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mCutTimeFinishTv = (TextView) findViewById(R.id.cut_time_finish_tv);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mCutRecyclerView = (RecyclerView) findViewById(R.id.cut_recycler_view);
        mThumbSelTimeView = (ThumbnailSelTimeView) findViewById(R.id.thumb_sel_time_view);
        mSelCoverVideoView = (ImageView) findViewById(R.id.sel_cover_video_view);
        mSelCoverTv = (TextView) findViewById(R.id.sel_cover_tv);
        mSelCoverFrameLayout = (FrameLayout) findViewById(R.id.sel_cover_frame_layout);
        // Both extras must be read before initView and initThumbs2, which load the cover and open
        // the video.
        mVideoPath = getIntent().getStringExtra("VideoFilePath");
        selectedFramePath = getIntent().getStringExtra("COVER_PATH");
        // Returns the launching intent with COVER_PATH overwritten, so any other extras it carried
        // go back unchanged.
        singleClick(mCutTimeFinishTv, v -> {
            Intent intent = getIntent();
            intent.putExtra("COVER_PATH",selectedFramePath);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        // initSetParam must stay after initThumbs2, which sets the rotation, width and height that
        // it reads.
        initView();
        initListener();
        initThumbs2();
        initSetParam();
    }

    @Override
    protected void onDestroy() {
        // Extraction is stopped before deleteNoNeededPicture runs. That method needs thumbFiles as
        // set by onFinish; if FFmpeg never finished, thumbFiles is null and nothing is deleted.
        clipThumbsSubscriber.dispose();
        clipThumbsSubscriber = null;
        RxFFmpegInvoke.getInstance().exit();
        deleteNoNeededPicture();
        super.onDestroy();
    }

    /**
     * 防视频重复点击
     *
     * @param view     重复点击的试图控件
     * @param listener 重复点击监听器
     */
    private void singleClick(View view, final SingleClickListener listener) {
        // throttleFirst passes the first click and drops any others within the next 1000 ms, so a
        // double tap runs the listener only once.
        Observable.create(new ButtonSingleClickSubScribe(view))       // 这里也是防重复点击
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    listener.click(v);
                });
    }

    public interface SingleClickListener {
        void click(View v);
    }

    private void initListener() {
        mThumbSelTimeView.setOnScrollBorderListener(new ThumbnailSelTimeView.OnScrollBorderListener() {
            @Override
            public void OnScrollBorder(float offsetX, float totalOffsetX) {

            }

            @Override
            public void onScrollStateChange() {
                // This index points into pictureFileList, and it matches because the selector got
                // the same list through setList.
                int currentIndex = mThumbSelTimeView.getCurrentIndex();
                Log.d(TAG, "当前选中位置为:" + currentIndex);
                if (pictureFileList.size() > 0) {
                    selectedFramePath = pictureFileList.get(currentIndex).getAbsolutePath();
                    //从图片地址加载图片
                    Glide.with(SelCoverTimeActivity.this).load(selectedFramePath).into(mSelCoverVideoView);
                }
            }
        });
    }

    private void initSetParam() {
        ViewGroup.LayoutParams params = mSelCoverVideoView.getLayoutParams();
        // The rotation must be the string "0" and the frame wider than tall. A 1920x1080 clip
        // tagged 90 degrees therefore takes the portrait branch.
        if (mVideoRotation.equals("0") && mVideoWidth > mVideoHeight) {
            //横屏
            params.width = 630 * 16 / 9;
            params.height = 630;
        } else {
            //竖屏
            params.width = 630;
            params.height = 630 * 16 / 9;
        }
        mSelCoverVideoView.setLayoutParams(params);
    }

    private void initView() {
        mSelCoverAdapter = new SelCoverAdapter(this);
        // Horizontal scrolling is turned off, so the strip shows its frames in place and the
        // choice is made only through the selector view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mCutRecyclerView.setLayoutManager(layoutManager);
        mCutRecyclerView.setAdapter(mSelCoverAdapter);
        //从图片地址加载图片
        Glide.with(this).load(selectedFramePath).into(mSelCoverVideoView);
    }

    private void initThumbs2() {
        mediaMetadata = new MediaMetadataRetriever();
        mediaMetadata.setDataSource(mVideoPath);
        mVideoRotation = mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        mVideoWidth = Integer.parseInt(mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        mVideoHeight = Integer.parseInt(mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        // Each value is parsed as an int, and the duration key gives milliseconds.
        mVideoDuration = Integer.parseInt(mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        createThumbCacheDir();
        // %03d makes FFmpeg name the files 001.png, 002.png and so on, which getIndex parses back
        // for sorting.
        String outPath = thumbCacheDir.getAbsolutePath() + File.separator + "%03d.png";
        Log.d(TAG, "outPath = " + outPath);
        Log.d(TAG, "myVideoPath = " + mVideoPath);
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-i");
        cmdlist.append(mVideoPath);
        // -r 1 writes one frame per second from start time 00:00:00 as an image2 sequence.
        cmdlist.append("-r");
        cmdlist.append("1");
        cmdlist.append("-ss");
        cmdlist.append("00:00:00");
        cmdlist.append("-f");
        cmdlist.append("image2");
        cmdlist.append("-preset");       // 预设
        cmdlist.append("ultrafast");    // 超快的
        cmdlist.append(outPath);
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(cmdlist.build())
                .subscribe(clipThumbsSubscriber);
    }

    /**
     * 创建新的文件夹存放截图图片
     */
    private void createThumbCacheDir() {
        try {
            // Each launch gets a new folder named by the current milliseconds, so frames from
            // separate runs never mix. The internal files dir is used only if this line throws.
            thumbCacheDir = new File(getExternalFilesDir(null), "thumbCache" + File.separator + "tch_" + System.currentTimeMillis() + File.separator);

        } catch (Exception e) {
            e.printStackTrace();
            thumbCacheDir = new File(getFilesDir(), "thumbCache" + File.separator + "tch_" + System.currentTimeMillis() + File.separator);
        }
        if (!thumbCacheDir.exists()) {
            thumbCacheDir.mkdirs();
        }
    }

    /**
     * 删除未使用的图片
     */
    private void deleteNoNeededPicture() {
        if (thumbFiles != null) {
            for (int i = 0; i < thumbFiles.size(); i++) {
                // Only the file whose path equals selectedFramePath survives. If the user never
                // scrolled, that path is the original cover, so every extracted frame is removed.
                if (!thumbFiles.get(i).getThumb().getAbsolutePath().equals(selectedFramePath)) {
                    thumbFiles.get(i).getThumb().delete();
                }
            }
        }
    }

    /**
     * 音频服务从 ApplicationContext 获取
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Requests for the audio service are served by the application context; every other
        // service name goes to the wrapped base context.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    @Override
    public int setContentLayoutId() {
        return R.layout.activity_sel_cover_time;
    }

    @Override
    public boolean isDarkTheme() {
        return false;
    }

    /**
     * Wraps one extracted frame so the list can be sorted by the number in its file name.
     */
    private static class ThumbBean implements Comparable<ThumbBean> {
        private File thumb;         // 文件

        public ThumbBean(File thumb) {
            this.thumb = thumb;
        }

        public File getThumb() {
            return thumb;
        }

        public void setThumb(File thumb) {
            this.thumb = thumb;
        }

        public Integer getIndex() {          // 这里返回的是整数
            try {
                String name = thumb.getName();
                // Takes the text before the first dot, so 007.png gives 7. A name without a dot or
                // with non-digits throws and falls back to 0.
                return Integer.parseInt(name.substring(0, name.indexOf(".")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public int compareTo(ThumbBean o) {   // 进行比较
            return this.getIndex().compareTo(o.getIndex());
        }
    }
}
