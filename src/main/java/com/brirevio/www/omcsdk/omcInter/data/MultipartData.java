/*
 * Immutable pair of form field name and file for one upload part; neither value is checked for
 * null.
 */
package com.brirevio.www.omcsdk.omcInter.data;

import java.io.File;

/**
 * 上传的一个文件及其表单字段名（"media" 媒体文件或 "thumb" 缩略图）
 */
public class MultipartData {
    private final String name;
    private final File file;

    public MultipartData(String name, File file) {
        this.name = name;
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }
}
