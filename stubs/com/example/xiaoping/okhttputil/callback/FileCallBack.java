// Stands in for okhttputils' FileCallBack (com.zhy.http.okhttp.callback.FileCallBack), written on okhttp3 3.14.9.
package com.example.xiaoping.okhttputil.callback;

import com.example.xiaoping.okhttputil.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

/**
 * Saves the response body as destFileDir/destFileName, reporting the fraction written (0..1) to
 * inProgress on the main thread, then hands the file to onResponse.
 */
public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public void inProgress(float progress) {
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        long total = response.body().contentLength();
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        byte[] buf = new byte[8192];
        long sum = 0;
        int len;
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                // With an unknown length (-1), okhttputils still reports a negative fraction on
                // each read, while this stub reports only 1, once, after saving.
                if (total > 0) {
                    float progress = sum * 1.0f / total;
                    OkHttpUtils.deliver(() -> inProgress(progress));
                }
            }
        }
        if (total <= 0) {
            OkHttpUtils.deliver(() -> inProgress(1f));
        }
        return file;
    }
}
