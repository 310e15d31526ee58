/*
 * Streams an update file from a URL to disk while hashing it with SHA-256, then fetches the
 * sibling "<url>.sha256" file and keeps the download only when both hashes match. download()
 * records the calling thread so that cancel(), called from another thread, can interrupt it, and
 * the copy loop checks for that interrupt once per chunk. Results go to the listener: progress
 * through a RateLimitedMessageForwarder, and at the end reportStatus(SUCCESS), reportError or
 * onCancelled. Failures after the streams open delete the destination file.
 */
package uk.co.mivotor.utils.updater;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import org.apache.commons.codec.binary.Hex;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

public class AppDownloader implements Cancellable {

    private static final Logger logger = LogManager.getLogger(AppDownloader.class);
    /**
     * Accepts exactly 64 hex digits. The negative lookahead rejects a longer run of hex, so a
     * 65-digit value does not match on its first 64 digits.
     */
    private static final Pattern SHA256_PATTERN = Pattern.compile("[0-9a-fA-F]{64}(?![0-9a-fA-F])");

    /**
     * Set by download() and read by cancel(), which may run on a different thread.
     */
    private Thread downloadThread = null;

    public final void download(final String sourceUrl, final String destinationFile, final ForwardingUpdateListener listener) {
        // Recorded so cancel() can interrupt the downloading thread; cancel() before download()
        // has nothing to interrupt.
        downloadThread = Thread.currentThread();
        try {
            // Exceptions from opening the main URL, which openConnection rethrows unchecked,
            // escape downloadFile and end up here. The listener gets the exception's simple class
            // name and message, joined by a colon.
            downloadFile(sourceUrl, destinationFile, listener);
        } catch (IOException | URISyntaxException e) {
            logger.error(() -> "Error downloading app " + e, e);

            listener.reportError(e.getClass().getSimpleName() + ":" + e.getLocalizedMessage());
        }
    }

    /**
     * Interrupts rather than stops: the transfer ends only at the next throwIfCancelled check,
     * after the current read returns.
     */
    @Override
    public void cancel() {
        final Thread thread = downloadThread;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * Thread.interrupted() clears the flag while testing it, which is why the InterruptedException
     * handler in downloadFile sets it again.
     */
    private static void throwIfCancelled() throws InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException("Task was cancelled");
        }
    }

    /**
     * Takes the leading 64-digit hex token from the stripped text and lowercases it to match
     * Hex.encodeHexString output. Content such as "<64 hex> app.dmg" yields the hash, and text
     * that starts with anything else yields empty. An HTTP error status on the checksum URL
     * surfaces as an IOException from getInputStream.
     */
    private static Optional<String> fetchExpectedChecksum(final String updateUrl) throws IOException {
        final String checksumUrl = updateUrl + ".sha256";
        try (final InputStream inputStream = openConnection(checksumUrl).getInputStream()) {
            final byte[] ascBytes = inputStream.readNBytes(1024); // SHA-256 hex is 64 chars, limit read to avoid large payloads
            final String checksumContent = new String(ascBytes, StandardCharsets.UTF_8).strip();

            final Matcher matcher = SHA256_PATTERN.matcher(checksumContent);
            if (matcher.lookingAt()) { // match must start at the beginning of the content
                return Optional.of(matcher.group().toLowerCase(Locale.ROOT));
            }
        }

        return Optional.empty();
    }


    // IOException and URISyntaxException are rethrown unchecked
    @SneakyThrows
    private static URLConnection openConnection(final String urlString) {
        // The string is parsed as a URI first, so bad syntax fails with URISyntaxException;
        // openConnection itself does not contact the server.
        final URLConnection connection = new URI(urlString).toURL().openConnection();
        if (connection instanceof final HttpURLConnection conn) {
            conn.setInstanceFollowRedirects(true); // follow HTTP redirects
        }

        return connection;
    }

    /**
     * The transfer, hashing and checksum check share one try, so any I/O, runtime or interrupt
     * failure after the streams open deletes fileName before it is reported. totalBytes comes from
     * the Content-Length header and is used only for the progress ratio.
     */
    private static void downloadFile(final String url, final String fileName, final UpdateListener listener)
        throws IOException, URISyntaxException {
        final RateLimitedMessageForwarder<Progress> progressListener =
            new RateLimitedMessageForwarder<>(listener::reportProgress, 500L);

        final URLConnection connection = openConnection(url);
        final long totalBytes = connection.getContentLength();

        try (final BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
             final FileOutputStream fileOutputStream = new FileOutputStream(fileName);
             final BufferedOutputStream out = new BufferedOutputStream(fileOutputStream, 1024)) {

            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            final byte[] dataBuffer = new byte[1024];
            long totalSize = 0;
            int bytesRead;

            // read returns -1 only at end of stream, so a 0-byte read keeps looping. Each chunk is
            // written and hashed with the same offset and length, so the digest covers exactly the
            // bytes written to disk.
            while ((bytesRead = in.read(dataBuffer, 0, 1024)) >= 0) {
                // Checked after a read returns and before its bytes are written, so a cancelled
                // chunk is dropped along with the file.
                throwIfCancelled();

                totalSize += bytesRead;
                // Example: with a Content-Length of 2,048,000 bytes, after 512,000 bytes the ratio
                // is 0.25, and 25.0 is passed to TWO_DEC_PERCENTAGE.
                final double downloadProgress = (double) totalSize / totalBytes;

                final String progressMessage = UiStrings.translate("app_downloader.progress_msg",
                    NumberFormat.TWO_DEC_PERCENTAGE.format(downloadProgress * 100)
                );

                progressListener.forward(() -> new Progress(downloadProgress, progressMessage));
                out.write(dataBuffer, 0, bytesRead);
                digest.update(dataBuffer, 0, bytesRead);
            }

            // Flushed here, and not only on close, so the file content is written out before the
            // listener is told the download succeeded.
            out.flush();
            final String actualSha256 = Hex.encodeHexString(digest.digest());
            final Optional<String> expectedSha256 = fetchExpectedChecksum(url);
            // The checksum is fetched only after the whole body is read. A missing or malformed
            // checksum gives empty and takes the mismatch branch, which deletes the file.
            if (expectedSha256.isPresent() && actualSha256.equals(expectedSha256.get())) {
                logger.info(
                    "App update downloaded {}. SHA-256: {}. Size: {}",
                    fileName, actualSha256, ByteSizeFormatter.format(totalSize)
                );
                listener.reportStatus(RestartResult.SUCCESS);
            } else {
                logger.warn(
                    "Checksum mismatch for {}. Expected: {}. Actual: {}",
                    fileName, expectedSha256.orElse("no valid checksum"), actualSha256
                );
                FileUtils2.forceDelete(new File(fileName));
                listener.reportError(UiStrings.translate("app_downloader.checksum_verification_failed"));
            }

        } catch (final IOException | NoSuchAlgorithmException | RuntimeException ioe) {
            // NoSuchAlgorithmException can come from getInstance("SHA-256"), and RuntimeException
            // covers anything unchecked thrown inside the try, including from listener calls. Each
            // of these deletes the file and passes its message to reportError.
            logger.warn(() -> "download failed " + ioe, ioe);
            FileUtils2.forceDelete(new File(fileName));
            listener.reportError(ioe.getLocalizedMessage());
        } catch (final InterruptedException e) {
            logger.warn("App downloader interrupted");
            FileUtils2.forceDelete(new File(fileName));
            listener.onCancelled();
            Thread.currentThread().interrupt(); // Restore the interrupted status
        }
    }
}
