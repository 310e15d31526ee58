/*
 * Downloads a file from a URL to a local path on the calling thread and reports to a listener.
 * Progress goes through a rate-limited forwarder while bytes are copied in 1024-byte chunks and
 * fed into an MD5 digest, which is logged in hex with the size at the end. cancel interrupts the
 * recorded thread; the copy loop sees this and deletes the partial file before reporting
 * cancellation. Read and write failures also delete the file, while failures before the stream
 * opens only report an error.
 */
package uk.co.mivotor.utils.appupdater2;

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

import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.updater.ForwardingUpdateListener;

public class AppDownloader2 implements Cancellable {
	private static final Logger LOG = LogManager.getLogger(AppDownloader2.class);
	private static final int BUFFER_SIZE = 1024;
	private static final double PERCENT_MULTIPLIER = 100.0;
	/**
	 * Set at the start of each download so that cancel() can interrupt the thread doing the
	 * copying.
	 */
	private Thread downloadThread = null;

	public final void download(String updateUrl, String destination, ForwardingUpdateListener listenerIn) {
		downloadThread = Thread.currentThread();

		DownloadListener listener = listenerIn;
		final String destination2 = destination;
		final String updateUrl2 = updateUrl;

		// Progress is forwarded through RateLimitedMessageForwarder with an interval value of 500,
		// so frequent chunk updates are thinned before reaching the listener.
		final RateLimitedMessageForwarder<Progress> progressSubmitter =
			new RateLimitedMessageForwarder<>(listener::onProgress, 500L);

		final long contentLength;
		URLConnection connection;

		try {
			final URL url = new URI(updateUrl2).toURL();
			connection = url.openConnection();
			contentLength = connection.getContentLength();

			// Errors while opening these streams are handled by the inner catches, so a failed
			// output file is deleted there.
			try (final BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
				 final FileOutputStream fout = new FileOutputStream(destination2);
				 final BufferedOutputStream bout = new BufferedOutputStream(fout, BUFFER_SIZE)) {

				MessageDigest md = MessageDigest.getInstance("MD5");
				final byte[] data = new byte[BUFFER_SIZE];
				int count;
				long total = 0;

				// read returns -1 only at end of stream; 0-byte reads continue the loop.
				while ((count = in.read(data, 0, BUFFER_SIZE)) >= 0) {
					// cancel() interrupts the downloading thread
					if (Thread.interrupted()) {
						throw new InterruptedException("Task was cancelled");
					}
					total += count;
					// Fraction of the content length, e.g. 512 of 2048 bytes gives 0.25, formatted
					// as 25 in the message after the multiplier.
					final double percent = (double) total / contentLength;
					final String updateMessage = UiStrings.translate("app_downloader.progress_msg",
						NumberFormat.TWO_DEC_PERCENTAGE.format(percent * PERCENT_MULTIPLIER));
					progressSubmitter.forward(() -> new Progress(percent, updateMessage));

					bout.write(data, 0, count);
					md.update(data, 0, count);
				}

				// The digest covers exactly the bytes written, so the logged MD5 matches the saved
				// file.
				byte[] digest = md.digest();
				LOG.info("App update downloaded {}. MD5: {}. Size: {}",
					destination2,
					Hex.encodeHexString(digest),
					ByteSizeFormatter.format(total));
				listener.onFinished(RestartResult.SUCCESS);
			} catch (IOException | NoSuchAlgorithmException e) {
				LOG.warn(() -> "download failed " + e, e);
				FileUtils2.delete(new File(destination2));
				listener.onError2(e.getLocalizedMessage());
			} catch (InterruptedException e) {
				LOG.warn(() -> "User cancelled app download ");
				FileUtils2.delete(new File(destination2));
				listener.onCancelled();
			}

		} catch (IOException | URISyntaxException e) {
			LOG.error(() -> "Error downloading app " + e, e);
			listenerIn.onError2(e.getClass().getSimpleName() + ":" + e.getLocalizedMessage());
		}
	}

	@Override
	public void cancel() {
		downloadThread.interrupt();
	}
}
