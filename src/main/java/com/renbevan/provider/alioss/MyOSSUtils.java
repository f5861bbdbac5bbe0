/*
 * Uploads images, videos, PDFs and byte arrays to the "k8s-tcjk-main" OSS bucket through the
 * client held by BaseApplication, reporting progress and the public URL to an OssUpCallback. Each
 * single-file method first refreshes the oss field via getOSs. It builds a key under "Android/"
 * from the caller's module string and the current day, then starts an asynchronous put whose
 * success callback rebuilds the same key to form the URL. upImages instead returns an RxJava
 * Observable that compresses local images with Luban and uploads them synchronously on a private
 * thread pool, delivering results on the main thread.
 */
package com.renbevan.provider.alioss;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.renbevan.basemodule.common.BaseApplication;
import com.renbevan.basemodule.utils.GlideUtils;
import com.renbevan.toast.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import top.zibin.luban.Luban;

public class MyOSSUtils {
    private static MyOSSUtils instance;


    private MyOSSUtils() {
        // yyyyMMdd gives an eight-digit day folder, so every upload made on the same day shares
        // one key prefix for a given module string.
        simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
    }

    /**
     * Lazily created singleton; the second null check inside the lock means only the first caller
     * to take the lock constructs it.
     */
    public static MyOSSUtils getInstance() {
        if (instance == null) {
            synchronized (MyOSSUtils.class) {
                if (instance == null) {
                    instance = new MyOSSUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Client fetched from the application on each upload; it stays null until getOSs runs, so
     * every upload method calls getOSs before using it.
     */
    private OSS oss;
    private final String P_ENDPOINT = "http://oss-cn-beijing.aliyuncs.com";
    private SimpleDateFormat simpleDateFormat;

    private void getOSs(Context context) {
       // The application context must be a BaseApplication, otherwise this cast throws
       // ClassCastException.
       oss = ((BaseApplication) context.getApplicationContext()).getOSs();

    }

    /**
     * Uploads the file at file_path and reports the object's public URL through successImg, or
     * null on any client or service failure, so callers detect failure by the null.
     */
    public void upImage(Context context, OssUpCallback ossUpCallback, String _img_name, String file_path, String fromMoudle) {
        getOSs(context);
        // 构造上传请求
        Date data = new Date();
        // The time is captured once here and reused in onSuccess, so the URL names the same day
        // folder as the stored object even if the upload finishes after midnight.
        data.setTime(System.currentTimeMillis());
        // The key is "Android/" + fromMoudle + day + "/" + name with no separator after
        // fromMoudle; for example fromMoudle "head/" and name "a.jpg" give
        // "Android/head/<yyyyMMdd>/a.jpg".
        PutObjectRequest put = new PutObjectRequest("k8s-tcjk-main", "Android/"+fromMoudle + simpleDateFormat.format(data) + "/" + _img_name, file_path);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Forwards bytes sent so far and the total size unchanged, leaving any percentage
                // calculation to the callback.
                ossUpCallback.inProgress(currentSize, totalSize);
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            // Rebuilds the key from the same captured time and name so the client can return the
            // public URL of exactly the object just stored.
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // 请求成功
                ossUpCallback.successImg(oss.presignPublicObjectURL("k8s-tcjk-main", "Android/"+fromMoudle + simpleDateFormat.format(data) + "/" + _img_name));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                ossUpCallback.successImg(null);
            }
        });
    }

    /**
     * Like the path version, this reports the public URL, and also shows a toast on both
     * outcomes.
     */
    public void upImage(Context context, OssUpCallback ossUpCallback, String _img_name, byte[] bytes, String fromMoudle) {
        getOSs(context);
        // 构造上传请求
        Date data = new Date();
        data.setTime(System.currentTimeMillis());
        // Same key layout as the path version, but the request body is the given byte array rather
        // than a file on disk.
        PutObjectRequest put = new PutObjectRequest("k8s-tcjk-main", "Android/"+fromMoudle + simpleDateFormat.format(data) + "/" + _img_name, bytes);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                ossUpCallback.inProgress(currentSize, totalSize);
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The raw result text is shown to the user, and the request id is logged at error
                // level under the MyOSSUtils tag.
                ToastUtils.show(result.toString());
                Log.e("MyOSSUtils", "------getRequestId:" + result.getRequestId());
                // 请求成功
                ossUpCallback.successImg(oss.presignPublicObjectURL("k8s-tcjk-main", "Android/"+fromMoudle + simpleDateFormat.format(data) + "/" + _img_name));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // clientExcepion is null when only serviceException is set, so the message is
                // taken from whichever one is present.
                ToastUtils.show(clientExcepion != null ? clientExcepion.getMessage() : serviceException.getMessage());
                // 请求异常
                ossUpCallback.successImg(null);
            }
        });

    }

    /**
     * Same flow as the image path upload, but both success and failure are reported through
     * successVideo.
     */
    public void upVideo(Context context, OssUpCallback ossUpCallback, String video_name, String file_path, String fromMoudle) {
        getOSs(context);
        // 构造上传请求
        Date data = new Date();
        data.setTime(System.currentTimeMillis());
        PutObjectRequest put = new PutObjectRequest("k8s-tcjk-main", "Android/"+fromMoudle + simpleDateFormat.format(data) + "/" + video_name, file_path);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                ossUpCallback.inProgress(currentSize, totalSize);
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // 请求成功
                ossUpCallback.successVideo(oss.presignPublicObjectURL("k8s-tcjk-main", "Android/"+fromMoudle + simpleDateFormat.format(data) + "/" + video_name));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                ossUpCallback.successVideo(null);
            }
        });
    }

    /**
     * Uses the same key layout as the other uploads; results arrive through successVideo, with
     * null on failure, so the callback handles documents there as well.
     */
    public void uploadPdf(Context context, OssUpCallback ossUpCallback, String video_name, String file_path, String fromMoudle) {
        getOSs(context);
        // 构造上传请求
        Date data = new Date();
        data.setTime(System.currentTimeMillis());
        PutObjectRequest put = new PutObjectRequest("k8s-tcjk-main", "Android/"+fromMoudle + simpleDateFormat.format(data) + "/" + video_name, file_path);
        // 异步上传时可以设置进度回调
        put.setProgressCallback((request, currentSize, totalSize) -> ossUpCallback.inProgress(currentSize, totalSize));

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // 请求成功
                ossUpCallback.successVideo(oss.presignPublicObjectURL("k8s-tcjk-main", "Android/"+fromMoudle + simpleDateFormat.format(data) + "/" + video_name));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                ossUpCallback.successVideo(null);
            }
        });
    }

    /**
     * getOSs and the thread pool run at call time, but no copying or uploading starts until the
     * Observable is subscribed. Each upload then emits its PutObjectResult in completion order,
     * not list order.
     */
    public Observable<PutObjectResult> upImages(Context context, ArrayList<FileImageEntity> fileList, String fromMoudle) {
        getOSs(context);
        // One pool per call, sized to the processor count, so at most that many images are copied,
        // compressed and uploaded at once.
        ExecutorService executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        return Observable.fromIterable(fileList)
                .filter(new Predicate<FileImageEntity>() {
                    @Override
                    public boolean test(FileImageEntity fileImageEntity) throws Exception {
                        // Entries whose source already starts with "http" are treated as uploaded:
                        // the source is copied into target and the entry is dropped, so it
                        // produces no emission.
                        if (fileImageEntity.getSource().startsWith("http")) {
                            fileImageEntity.setTarget(fileImageEntity.getSource());
                            return false;
                        }
                        return true;
                    }
                })
                .flatMap(fileImageEntity -> Observable.just(fileImageEntity).map(imageEntity -> {
                            // Each entry gets its own inner Observable subscribed on the pool,
                            // which is what lets flatMap run the uploads in parallel.
                            try {
                                String path = "";
                                // On Android 10 and later the source path is resolved to a content
                                // URI and its bytes are copied into the app's external "tempImage"
                                // folder under the same file name, giving Luban a readable path;
                                // older versions use the source path directly.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    File oldFile = new File(imageEntity.getSource());
                                    // getExternalFilesDir can return null when external storage is
                                    // unavailable, in which case the next line throws.
                                    File temp = context.getExternalFilesDir("tempImage");
                                    String newPath = temp.getAbsolutePath() + File.separator + oldFile.getName();
                                    File newFile = new File(newPath);
                                    InputStream inputStream = context.getContentResolver().openInputStream(GlideUtils.INSTANCE.getImageContentUri(context, imageEntity.getSource()));
                                    FileOutputStream fileOutputStream = new FileOutputStream(newFile);
                                    byte[] buffer = new byte[1024];
                                    if (inputStream != null) {
                                        int byteCount = 0;
                                        while ((byteCount = inputStream.read(buffer)) != -1) {
                                            fileOutputStream.write(buffer, 0, byteCount);
                                        }
                                    }
                                    inputStream.close();
                                    fileOutputStream.close();
                                    path = newPath;
                                } else {
                                    path = imageEntity.getSource();
                                }
                                // Luban compresses synchronously and returns the output files;
                                // only the first is used because a single path was loaded.
                                List<File> files = Luban.with(context).load(path).get();
                                String compressPath = files.get(0).getAbsolutePath();
                                File file = new File(compressPath);

                                Log.d("MyTest", "compressedPath=" + compressPath);
                                // The key uses the caller-set target rather than a dated folder,
                                // so target must already hold the object name for every local
                                // entry.
                                PutObjectRequest put = null;
                                // If the compressed file is missing, the uncompressed path is
                                // uploaded instead under the same key.
                                if (file.exists()) {
                                    // 构造上传请求
                                    put = new PutObjectRequest("k8s-tcjk-main", "Android/" + fromMoudle + imageEntity.getTarget(), compressPath);
                                } else {
                                    put = new PutObjectRequest("k8s-tcjk-main", "Android/" + fromMoudle + imageEntity.getTarget(), path);
                                }
                                // 同步上传
                                return oss.putObject(put);
                            } catch (ClientException localClientException) {
                                localClientException.printStackTrace();
                            } catch (ServiceException localServiceException) {
                                localServiceException.printStackTrace();
                            }
                            // Client and service errors end here with null; RxJava 2 rejects null
                            // from map, so the stream terminates with an error rather than
                            // emitting null. IOExceptions from the copy or the compression skip
                            // these catches and also surface as errors.
                            return null;
                        }).subscribeOn(Schedulers.from(executorService))
                )
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    // Runs on completion, error or disposal, so the per-call pool is released once
                    // the stream ends.
                    executorService.shutdown();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and returns everything read. An empty stream
     * gives an empty array, and the stream is left open for the caller to close.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int len;
        int size = 1024;
        byte[] buf;
        buf = new byte[size];
        while ((len = inputStream.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }
        buf = bos.toByteArray();
        return buf;
    }

    /**
     * Receives upload progress and results; successImg and successVideo get a public URL on
     * success and null on failure.
     */
    public interface OssUpCallback {
        void inProgress(long current, long count);

        void successImg(String url);

        void successVideo(String url);
    }
}
