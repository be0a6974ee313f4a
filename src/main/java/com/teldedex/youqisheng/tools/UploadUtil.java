/*
 * Declares only the listener an upload reports to: the total size at the start, bytes sent as it
 * goes, and the server's code and answer at the end.
 */
package com.teldedex.youqisheng.tools;

/**
 * 文件上传: the progress callbacks of an upload.
 */
public class UploadUtil {

    public interface OnUploadProcessListener {
        /** The upload finished; message is the server's answer. */
        void onUploadDone(int responseCode, String message);

        /** Bytes sent so far. */
        void onUploadProcess(int uploadSize);

        /** The upload starts with this many bytes. */
        void initUpload(int fileSize);
    }
}
