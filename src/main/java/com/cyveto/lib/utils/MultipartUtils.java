/*
 * Builds OkHttp multipart upload pieces from local file paths, either as a list of Part objects or
 * as one form-typed MultipartBody. Plain-text fields can be added to either form. Every file
 * becomes a form-data part under the same key, named by the file's name without its directory.
 */
package com.cyveto.lib.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MultipartUtils {
    /**
     * 根据文件列表创建Multipart表单组件
     *
     * @param fileList     file list
     */
    public static List<MultipartBody.Part> createFormParts(String fileKeyName, String[] fileList,
                                                           MediaType contentType) {
        // The capacity matches the number of paths; a null array throws NullPointerException here.
        List<MultipartBody.Part> parts = new ArrayList<>(fileList.length);
        for (String filePath : fileList) {
            File file = new File(filePath);
            // The body reads the file only when the request is written, so a missing path fails at
            // send time, not here.
            RequestBody fileBody = RequestBody.create(contentType, file);
            parts.add(MultipartBody.Part.createFormData(fileKeyName, file.getName(), fileBody));
        }

        return parts;
    }

    public static MultipartBody buildMultipartBody(String fileKeyName, String[] fileList,
                                                   MediaType mediaType) {
        MultipartBody.Builder builder = new MultipartBody.Builder();

        for (String filePath : fileList) {
            File file = new File(filePath);

            RequestBody fileBody = RequestBody.create(mediaType, file);
            builder.addFormDataPart(fileKeyName, file.getName(), fileBody);
        }
        // FORM sets multipart/form-data; without it OkHttp's builder defaults to multipart/mixed.
        builder.setType(MultipartBody.FORM);

        return builder.build();
    }

    /**
     * 插入文本内容到指定位置，比如用于传递参数形式
     */
    public static void insertTextPart(List<MultipartBody.Part> parts, String key, String value, int index) {
        // A null filename makes this a plain field rather than a file part. The index shifts later
        // parts right, so index 0 places the parameter before all files.
        parts.add(index, MultipartBody.Part.createFormData(key, null,
                RequestBody.create(MediaType.parse("text/plain"), value)));
    }

    /**
     * 添加文本内容，比如用于传递参数形式
     */
    public static MultipartBody.Builder addTextPart(MultipartBody.Builder builder, String key, String value) {
        builder.addFormDataPart(key, null,
                RequestBody.create(MediaType.parse("text/plain"), value));
        // Returns the same builder so that calls can be chained.
        return builder;
    }
}
