package com.velsatra.sdk.network.okhttp.request;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Builds the OkHttp requests used by HttpRequestCenter.
 */
public class CommonRequest {
    public static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    /**
     * GET on url with the params appended as an encoded query string; params may be null.
     */
    public static Request createGetRequest(String url, RequestParams params) {
        StringBuilder urlBuilder = new StringBuilder(url);
        if (params != null && !params.urlParams.isEmpty()) {
            urlBuilder.append(url.contains("?") ? "&" : "?");
            boolean first = true;
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                if (!first) {
                    urlBuilder.append("&");
                }
                urlBuilder.append(Uri.encode(entry.getKey())).append("=").append(Uri.encode(entry.getValue()));
                first = false;
            }
        }
        return new Request.Builder().url(urlBuilder.toString()).get().build();
    }

    /**
     * POST of one file as a multipart form part named "file".
     */
    public static Request createUploadFilePostRequest(String url, String filePath, IProgressListener listener) {
        File file = new File(filePath);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(FILE_TYPE, file))
                .build();
        return new Request.Builder().url(url).post(new ProgressRequestBody(body, listener)).build();
    }

    /**
     * PUT of the raw file content, e.g. to a pre-signed upload URL.
     */
    public static Request createUploadFilePutRequest(String url, String filePath, IProgressListener listener) {
        RequestBody body = RequestBody.create(FILE_TYPE, new File(filePath));
        return new Request.Builder().url(url).put(new ProgressRequestBody(body, listener)).build();
    }

    /**
     * PUT of several files as multipart form parts named "file".
     */
    public static Request createUpLoadFilesRequest(String url, List<String> filePaths, IProgressListener listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String path : filePaths) {
            File file = new File(path);
            builder.addFormDataPart("file", file.getName(), RequestBody.create(FILE_TYPE, file));
        }
        return new Request.Builder().url(url).put(new ProgressRequestBody(builder.build(), listener)).build();
    }

    /**
     * Wraps a body and reports the share written so far to the listener.
     */
    public static class ProgressRequestBody extends RequestBody {
        public final RequestBody mDelegate;
        public final IProgressListener mListener;

        public ProgressRequestBody(RequestBody delegate, IProgressListener listener) {
            this.mDelegate = delegate;
            this.mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mDelegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mDelegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
                long written = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    if (mListener != null && total > 0) {
                        mListener.onProgress((float) written / (float) total);
                    }
                }
            });
            mDelegate.writeTo(progressSink);
            progressSink.flush();
        }
    }
}
