/*
 * Callback hooks that FileDownloadTask invokes on the main thread for download start, progress,
 * success and failure.
 */
package http;

/**
 * 文件下载监听器
 */
public class DownloadListener {

    public void onSuccess() {
        throw null;
    }


    public void onStart() {

    }

    public void onProgress(int progress, long networkSpeed) {


    }

    public void onFailure() {

    }

}
