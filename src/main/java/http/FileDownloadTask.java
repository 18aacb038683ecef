/*
 * Downloads one URL to a file on an AsyncTask background thread and reports to a DownloadListener.
 * The constructor prepares the target, onPreExecute records the start time, and doInBackground
 * streams the body through writeResponse, which publishes byte counts to onProgressUpdate.
 * onPostExecute reports success only when the file length equals the declared content length. The
 * client comes from HttpConfig, so it carries whatever settings init applied.
 */
package http;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载AsyncTask
 */

class FileDownloadTask extends AsyncTask<Void, Long, Boolean> {


    private String url;
    private File file;
    private OkHttpClient client;
    private DownloadListener listener;
    private long startTime;


    public FileDownloadTask(String url, File file, DownloadListener listener) {

        // A timestamp query parameter is appended so each task requests a distinct URL.
        this.url = url + "?a=" + System.currentTimeMillis();
        client = HttpConfig.getInstance()
            .newClientBuilder().build();
        this.listener = listener;
        this.file = file;
        // A failure here is swallowed; writeResponse repeats the step before opening the file.
        createDirectorySafely(file.getParentFile());
        if (file.exists()) {

            file.delete();
        }
    }

    @Override
    protected void onPreExecute() {


        super.onPreExecute();
        // Start time for the speed figure in onProgressUpdate, set on the main thread before
        // doInBackground starts.
        startTime = System.currentTimeMillis();
        if (listener != null) {

            listener.onStart();
        }
    }

    private void ensureDirectory(File path) throws IOException {

        if (path.exists()) {

            if (!path.isDirectory()) {

                throw new IOException("File " + path + " exists and is not a directory. Unable to create directory.");
            }
        } else {

            boolean result = path.mkdirs();
            // mkdirs also returns false when the directory appeared meanwhile, so isDirectory is
            // rechecked before failing.
            if (!result && !path.isDirectory()) {

                throw new IOException("Unable to create directory " + path);
            }
        }
    }

    private boolean createDirectorySafely(File dir) {

        try {

            ensureDirectory(dir);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {


        // Identity encoding keeps OkHttp from transparently decompressing, so the declared content
        // length matches the bytes written to disk; the range asks for the whole file from byte 0.
        Request.Builder builder = new Request.Builder().addHeader("Accept-Encoding", "identity")
        .addHeader("Range", "bytes=0-")
        .url(url);
        Request request = builder.build();


        boolean isOk;
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            long len = writeResponse(response);
            // Example: a declared length of 1000 with a stream failing after 600 bytes leaves a
            // 600-byte file, returns 1000 and yields false; an unknown length of -1 never matches.
            isOk = len == file.length();
        } catch (Exception e) {
            isOk = false;
            common.Logger.debug("aab download e = " + e);
        }

        return isOk;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {

        super.onPostExecute(isSuccess);
        if (isSuccess) {
            if (null != listener) {
                listener.onSuccess();
            }
        } else {
            if (null != listener) {
                listener.onFailure();
            }

        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {

        super.onProgressUpdate(values);
        if (listener != null && values != null && values.length >= 2) {

            long read = values[0];
            long total = values[1];
            // Example: read 512000 of total 1024000 gives 50; after 2.5 s consume is 2, so the
            // speed is 256000 bytes per second.
            int progress = (int) (read * 100f / total);
            long consume = (System.currentTimeMillis() - startTime) / 1000;
            // Under one second the integer division gives 0, so it is raised to 1 to avoid
            // dividing by zero.
            consume = consume == 0 ? consume + 1 : consume;
            long networkSpeed = read / consume;
            listener.onProgress(progress, networkSpeed);
        }
    }

    public long writeResponse(Response response) throws IOException {


        InputStream is = null;
        FileOutputStream fos = null;
        long fileSize = 0;
        long progress = 0;
        try {
            common.Logger.debug(response.headers().toString());
            is = response.body().byteStream();
            fileSize = response.body().contentLength();
            createDirectorySafely(file.getParentFile());
            fos = new FileOutputStream(file);
            byte[] buff = new byte[8192];
            int len;
            while ((len = is.read(buff)) != -1) {

                progress += len;
                fos.write(buff, 0, len);
                if (listener != null) {

                    // Published once per read chunk of up to 8192 bytes; each call queues an
                    // onProgressUpdate on the main thread.
                    publishProgress(progress, fileSize);
                }
            }

            fos.flush();

        } catch (Exception ex) {
            // Swallowed, so a partial file is left and the caller catches it through the length
            // comparison.
            ex.printStackTrace();
        } finally {

            if (is != null) {

                try {

                    is.close();
                } catch (IOException ignored) {
                }
            }

            if (fos != null) {

                try {

                    fos.close();
                } catch (IOException ignored) {

                }
            }
        }

        // the declared content length is what the caller compares with the written file
        return fileSize;
    }
}
