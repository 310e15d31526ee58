/*
 * Downloads a URL to a file on the calling thread and reports progress, completion, errors or
 * cancellation to a DownloadListener. Another thread can stop the download by interrupting the
 * thread that was recorded when it started. Each chunk read is written to the file and fed into an
 * MD5 digest, which is logged with the final size when the stream ends. A second class submits
 * each download to a named single-thread executor, so its download method returns at once.
 */
package uk.co.mivotor.utils.b;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id1500234459;
import uk.co.mivotor.utils.utils.id1699739783;
import uk.co.mivotor.utils.utils.id1822181302;
import uk.co.mivotor.utils.utils.id762949364;
import uk.co.mivotor.utils.w.id142006137;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import uk.co.mivotor.utils.utils.Cancellable;

/**
 * Responsible for downloading a supplied url to a supplied downloadPath
 *
 */
public class AppDownloader implements id762949364 {
    private static final Logger LOGGER = LogManager.getLogger(AppDownloader.class);

    /**
     * Holds the thread that last called download; cancel interrupts that thread, and the field is
     * not cleared when a download ends.
     */
    private Thread downloadThread = null;

    /**
     *
     * @param url The url to download.
     * @param downloadPath The location to save the file.
     * @param listener The listener notified of progress.
     */
    public final void download(
            final String url,
            final String downloadPath,
            final ResettingDownloadListener listener) {
        //keep track of the thread that downloads - so it can be cancelled.
        downloadThread = Thread.currentThread();
        // One size is used for both the read buffer and the output stream buffer, so each loop
        // pass reads at most 1024 bytes.
        final int downloadBufferSize = 1024;

        try {
            final DownloadListener dl = listener;
            final String downloadPathStr = downloadPath;
            final String urlStr = url;
            // Progress events reach the listener's onProgress only through this eventer, never by
            // a direct call.
            id1699739783<id1442529552> throttledEventer = new
                    id1699739783<>(dl::onProgress, 500L);
            final URL neturl = new URI(urlStr).toURL();
            final URLConnection connection = neturl.openConnection();
            // The server's content length is the total used for every progress fraction below.
            final long downloadSize = connection.getContentLength();

            // Exceptions from opening these streams, such as an output file that cannot be
            // created, are caught by this inner try's catch clauses, not the outer ones.
            try (final BufferedInputStream downloadStream =
                         new BufferedInputStream(connection.getInputStream());
                 //noinspection resource
                 final FileOutputStream out = new FileOutputStream(downloadPathStr);
                 //noinspection resource
                 final BufferedOutputStream bout =
                         new BufferedOutputStream(out, downloadBufferSize)) {

                final MessageDigest md5Digest = MessageDigest.getInstance("MD5");
                final byte[] buf = new byte[downloadBufferSize];
                int bytes;
                long totalBytes = 0;
                // read returns -1 only at end of stream, so a zero-byte read keeps the loop going
                // and only the end stops it.
                while ((bytes = downloadStream.read(buf, 0, downloadBufferSize)) >= 0) {
                    // Thread.interrupted clears the interrupt flag as it tests it, so a cancel is
                    // seen at the next chunk and becomes the InterruptedException handled below.
                    if (Thread.interrupted()) {
                        throw new InterruptedException("Task was cancelled");
                    }

                    totalBytes += bytes;
                    // Example: after 512 bytes of a 2048-byte file the progress is 0.25, and the
                    // message is formatted from 25.
                    final double progress = (double) totalBytes / downloadSize;
                    final var progressMessage = id142006137.id1986286646(
                            "app_downloader.progress_msg",
                            id1822181302.id406866189.format(progress * 100));

                    // The event is handed over as a supplier built from this chunk's progress and
                    // message.
                    throttledEventer.id1986286646(() -> new id1442529552(
                            progress,
                            progressMessage
                    ));

                    bout.write(buf, 0, bytes);
                    // The digest is updated with exactly the bytes written, so the logged MD5
                    // matches the saved file.
                    md5Digest.update(buf, 0, bytes);
                }
                final byte[] md5 = md5Digest.digest();
                final String md5Str = Hex.encodeHexString(md5);

                LOGGER.info(
                        "App update downloaded {}. MD5: {}. Size: {}",
                        downloadPathStr,
                        md5Str,
                        id1500234459.id1986286646(totalBytes));

                // onComplete is reached only when the loop ends at end of stream without an
                // interrupt.
                dl.onComplete();

            } catch (final IOException | NoSuchAlgorithmException e) {
                LOGGER.warn(() -> "download failed " + e, e);
                // Both inner failure paths pass the output file to the same helper before they
                // notify the listener.
                uk.co.mivotor.utils.y.id499292051.id406866189(new File(downloadPathStr));
                dl.onError(e.getLocalizedMessage());
            } catch (final InterruptedException e1) {
                LOGGER.warn(() -> "User cancelled app download ");
                uk.co.mivotor.utils.y.id499292051.id406866189(new File(downloadPathStr));
                dl.onCancel();
            }
        } catch (final IOException | URISyntaxException e) {
            // This catch handles failures before the streams open, such as a bad URI or a failed
            // openConnection; the message begins with the exception's simple class name, and no
            // file is touched.
            LOGGER.error(() -> "Error downloading app " + e, e);
            listener.onError(e.getClass().getSimpleName() + ":" + e.getLocalizedMessage());
        }
    }

    /**
     * Cancels the current download thread if it is running.
     */
    @Override
    public void cancel() {
        // Copying the field to a local makes the null test and the interrupt act on the same
        // reference.
        final Thread thread = downloadThread;
        if (thread != null) {
            thread.interrupt();
        }
    }
}

public final class AppDownloader implements Cancellable {

   /**
    * With a single thread, downloads submitted close together run one after another in submission
    * order.
    */
   private final Executor executor = Executors.newSingleThreadExecutor(
         new uk.co.mivotor.utils.threads.NamedThreadFactory("AppDownloader"));
   private final uk.co.mivotor.utils.updater.AppDownloader downloader = new uk.co.mivotor.utils.updater.AppDownloader();
   /**
    * volatile lets a caller on another thread see the value written on the executor thread.
    */
   volatile boolean downloading;

   public final void download(final String url, final String path,
      final uk.co.mivotor.utils.b.a.id142006137 updater) {
      executor.execute(() -> {
         // The flag is set when the task starts on the executor thread, not when download is
         // called, so isDownloading can still read false just after download returns.
         downloading = true;
         downloader.id1986286646(url, path, new id1491090013(this, updater));
      });
   }

   public final boolean isDownloading() {
      return downloading;
   }

   @Override
   public final void cancel() {
      downloader.cancel();
   }

}
