// Stand-in for the Alibaba Cloud OSS SDK's com.alibaba.sdk.android.oss.OSSClient: stores each object as a file under
// the app's files folder, at oss/<bucket>/<key>, and answers its key; an object's public URL is that file's URI.
// Asynchronous puts run on one background thread, as the SDK's do.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OSSClient implements OSS {
    private final File root;
    private final String endpoint;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** endpoint names the storage the app would use; here it is only kept. */
    public OSSClient(Context context, String endpoint) {
        this.root = new File(context.getFilesDir(), "oss");
        this.endpoint = endpoint;
    }

    private File fileOf(String bucketName, String objectKey) {
        return new File(new File(root, bucketName), objectKey);
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        if (request.getBucketName() == null || request.getObjectKey() == null || request.getObjectKey().isEmpty()) {
            throw new ServiceException(400, "bucket and key are required");
        }
        File target = fileOf(request.getBucketName(), request.getObjectKey());
        File parent = target.getParentFile();
        // A bucket's folder is simply made when missing, so any bucket name is accepted, whereas
        // OSS answers a bucket that does not exist with a ServiceException.
        if (parent != null && !parent.mkdirs() && !parent.isDirectory()) { // another put may have made it
            throw new ClientException("cannot make " + parent, null);
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            long total;
            InputStream in;
            if (request.getUploadData() != null) {
                total = request.getUploadData().length;
                in = new java.io.ByteArrayInputStream(request.getUploadData());
            } else {
                File source = new File(request.getUploadFilePath());
                total = source.length();
                in = new FileInputStream(source);
            }
            long done = 0;
            try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = input.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    md5.update(buffer, 0, n);
                    done += n;
                    if (request.getProgressCallback() != null) {
                        request.getProgressCallback().onProgress(request, done, total);
                    }
                }
            }
            String eTag = String.format("%032X", new BigInteger(1, md5.digest()));
            // The request ID is a random UUID made here, not one answered by a storage server as
            // in OSS.
            return new PutObjectResult(request.getObjectKey(), UUID.randomUUID().toString(), eTag);
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new ClientException(e.getMessage(), e);
        }
    }

    @Override
    public void asyncPutObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        executor.execute(() -> {
            PutObjectResult result;
            try {
                result = putObject(request);
            } catch (ClientException e) {
                callback.onFailure(request, e, null);
                return;
            } catch (ServiceException e) {
                callback.onFailure(request, null, e);
                return;
            }
            callback.onSuccess(request, result);
        });
    }

    @Override
    public String presignPublicObjectURL(String bucketName, String objectKey) {
        return Uri.fromFile(fileOf(bucketName, objectKey)).toString();
    }
}
