/*
 * Downloads a file from a URL to a local path on the caller's thread, hashing it with SHA-256 as
 * it streams and then comparing the digest with a checksum fetched from the same URL with
 * ".sha256" appended. Progress, the result, errors and cancellation all go to the
 * DownloadListener. cancel() interrupts the thread that last entered download, and the copy loop
 * checks that interrupt once per chunk. I/O failures during the copy or the checksum fetch, a
 * checksum mismatch and a cancellation each delete the target file before the listener is told.
 */
package uk.co.mivotor.utils.d;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.apache.commons.codec.binary.Hex;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.SizeFormatter;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.Throttle;
import uk.co.mivotor.utils.x.Messages;
import uk.co.mivotor.utils.z.FileHelper;

public class AppDownloader implements Cancellable {
    private static final Logger log = LogManager.getLogger(AppDownloader.class);
    private Thread downloadThread = null;

    /**
     * Performs download.
     *
     * @param downloadUrl The url of the update file.
     * @param targetPath  The path to download the update file to.
     * @param callback    Handles progress of update download.
     */
    public final void download(final String downloadUrl, final String targetPath, final DownloadListener callback) {
        // Remembers the calling thread so cancel() can interrupt it; cancel before any download
        // has nothing to interrupt.
        downloadThread = Thread.currentThread();
        try {
            downloadFile(downloadUrl, targetPath, callback);
        } catch (IOException | URISyntaxException e) {
            log.error(() -> "Error downloading app " + e, e);
            // Errors that escape downloadFile are reported as the exception's simple class name, a
            // colon and its message, for example "UnknownHostException:host".
            callback.reportError(e.getClass().getSimpleName() + ":" + e.getLocalizedMessage());
        }

    }

    @Override
    public void cancel() {
        // The field is copied into a local once, so the null check and the interrupt use the same
        // thread reference.
        final Thread thread = downloadThread;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private static void checkCancelled() throws InterruptedException {
        // Thread.interrupted clears the interrupt flag, so the exception thrown here is what
        // carries the cancellation onward; the catch in downloadFile sets the flag again.
        if (Thread.interrupted()) {
            throw new InterruptedException("Task was cancelled");
        }
    }

    private static String fetchChecksum(final String downloadUrl) throws URISyntaxException, IOException {
        // The checksum URL is the download URL with ".sha256" appended, so ".../app.dmg" is
        // checked against ".../app.dmg.sha256".
        final URL url = new URI(downloadUrl + ".sha256").toURL();
        final URLConnection urlConnection = url.openConnection();

        var checksum = "";

        try (final var inputStream = urlConnection.getInputStream()) {
            // Reads at most 1024 bytes, which is enough for a 64-character hex digest followed by
            // a file name or other trailing text.
            final var bytes = inputStream.readNBytes(1024);
            checksum = new String(bytes, StandardCharsets.UTF_8).trim();

            if (checksum.length() < 64) {
                log.warn("Checksum file too short: {} chars", checksum.length());
            }

            // Keeps the first 64 characters, which is the length of a hex SHA-256, and lower-cases
            // them to match Hex.encodeHexString. Shorter text is returned whole and cannot equal
            // the digest.
            return checksum.substring(0, Math.min(checksum.length(), 64)).toLowerCase(Locale.ROOT);
        }
    }

    private static void downloadFile(final String downloadUrl,
            final String targetPath,
            final DownloadListener downloadListener) throws IOException, URISyntaxException {

        final var throttledConsumer = new Throttle<Progress>(downloadListener::onProgress, 500);
        final URL url = new URI(downloadUrl).toURL();
        final URLConnection urlConnection = url.openConnection();
        final long fileSize = urlConnection.getContentLength();
        long totalWritten = 0;

        try (final var in = new BufferedInputStream(urlConnection.getInputStream());
             final var fout = new FileOutputStream(targetPath);
             final var buffOut = new BufferedOutputStream(fout, 1024);) {

            final var sha256Digest = MessageDigest.getInstance("SHA-256");
            final var data = new byte[1024];
            var count = 0;

            // read returns -1 at the end of the stream, which ends the loop; each pass handles up
            // to 1024 bytes.
            while ((count = in.read(data, 0, 1024)) >= 0) {
                // Cancellation is checked before a chunk is written or hashed, so nothing more
                // reaches the file after an interrupt.
                checkCancelled();

                totalWritten += count;
                // A fraction of the content length, for example 512 of 2048 bytes gives 0.25,
                // which is shown as the 25 percent message.
                final var progress = (double) totalWritten / fileSize;
                final String message = Messages.getString("app_downloader.progress_msg",
                        NumberFormat.TWO_DEC_PERCENTAGE.format(progress * 100));

                throttledConsumer.submit(() -> new Progress(progress, message));

                buffOut.write(data, 0, count);
                sha256Digest.update(data, 0, count);
            }

            // Flushes the buffered bytes to the file before verification and before the listener
            // hears the result, while the streams are still open.
            buffOut.flush();
            final var sha256 = Hex.encodeHexString(sha256Digest.digest());
            // The checksum is fetched only after the whole file has been read. An IOException from
            // the fetch falls into the catch below, which deletes the file.
            final var expectedSum = fetchChecksum(downloadUrl);
            if (sha256.equals(expectedSum)) {
                log.info("App update downloaded {}. SHA-256: {}. Size: {}", targetPath, sha256, SizeFormatter.format(totalWritten));
                downloadListener.onResult(UpdateResult.SUCCESS);
            } else {
                log.warn("Checksum mismatch for {}. Expected: {}. Actual: {}", targetPath, expectedSum, sha256);
                // On a mismatch the file is deleted and an error is reported instead of a result.
                FileHelper.deleteFile(new File(targetPath));
                downloadListener.reportError(Messages.getString("app_downloader.checksum_verification_failed"));
            }

        } catch (final IOException | NoSuchAlgorithmException e) {
            log.warn(() -> "download failed " + e, e);
            FileHelper.deleteFile(new File(targetPath));
            downloadListener.reportError(e.getLocalizedMessage());
        } catch (final InterruptedException e) {
            log.warn("App downloader interrupted");
            FileHelper.deleteFile(new File(targetPath));
            downloadListener.onCancelled();
            // Sets the interrupt flag again, because checkCancelled cleared it, so code after this
            // method can still see that the thread was interrupted.
            Thread.currentThread().interrupt();
        }

    }
}
