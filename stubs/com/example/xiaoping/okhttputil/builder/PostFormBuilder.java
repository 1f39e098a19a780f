// Stands in for okhttputils' PostFormBuilder (com.zhy.http.okhttp.builder.PostFormBuilder), written on okhttp3 3.14.9.
package com.example.xiaoping.okhttputil.builder;

import com.example.xiaoping.okhttputil.OkHttpUtils;
import com.example.xiaoping.okhttputil.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST request: a url-encoded form, or multipart/form-data once a file is added. Params with a
 * null value are left out.
 */
public class PostFormBuilder {
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<FileInput> files = new ArrayList<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public PostFormBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    public RequestCall build() {
        try {
            RequestBody body;
            if (files.isEmpty()) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> p : params.entrySet()) {
                    if (p.getValue() != null) {
                        form.add(p.getKey(), p.getValue());
                    }
                }
                body = form.build();
            } else {
                MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> p : params.entrySet()) {
                    if (p.getValue() != null) {
                        multi.addFormDataPart(p.getKey(), p.getValue());
                    }
                }
                for (FileInput f : files) {
                    String type = URLConnection.getFileNameMap().getContentTypeFor(f.filename);
                    MediaType mediaType = MediaType.get(type != null ? type : "application/octet-stream");
                    multi.addFormDataPart(f.name, f.filename, RequestBody.create(mediaType, f.file));
                }
                body = multi.build();
            }
            // The url first goes through OkHttpUtils.route, so a set okhttputil.server sends the
            // post to that server. okhttputils posts to the url as given.
            return new RequestCall(new Request.Builder().url(OkHttpUtils.route(url)).post(body).build(), null);
        } catch (Exception e) {
            // As in GetBuilder, a build failure is carried in the call and reported to onError
            // instead of being thrown.
            return new RequestCall(null, e);
        }
    }

    private static class FileInput {
        final String name;
        final String filename;
        final File file;

        FileInput(String name, String filename, File file) {
            this.name = name;
            this.filename = filename;
            this.file = file;
        }
    }
}
