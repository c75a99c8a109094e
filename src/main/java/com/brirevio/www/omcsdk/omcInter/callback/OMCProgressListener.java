package com.brirevio.www.omcsdk.omcInter.callback;

public interface OMCProgressListener {
    /**
     * @param id 文件标识
     * @param totalBytes 总字节数
     * @param currentBytes 已上传字节数
     * @param percent 百分比
     * @param isDone 是否完成
     */
    void onProgress(String id, long totalBytes, long currentBytes, long percent, boolean isDone);
}
