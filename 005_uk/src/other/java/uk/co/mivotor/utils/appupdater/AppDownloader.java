/*
 * Streams a file from a URL to a local path on the calling thread, and reports progress,
 * completion, failure or cancellation to an AppUpdateProgressHandler. downloadApp records the
 * current thread so that cancel, called from another thread, can interrupt it. The read loop
 * checks for that interrupt between chunks. On either a stream failure or a cancellation, the
 * partly written file is deleted before the handler is told.
 */
package uk.co.mivotor.utils.appupdater;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;

/**
 * Downloads new app.
 */
public class AppDownloader implements Cancellable
{
	/**
	 * Set at the start of each downloadApp call, so cancel targets the thread of the most recent
	 * download.
	 */
	private Thread downloadThread;
	private static final Logger logger = LogManager.getLogger(AppDownloader.class);

	public void downloadApp(String url, String destPath, AppUpdateProgressHandler progressHandler)
	{
		downloadThread = Thread.currentThread();

		try
		{
			final String copyOfDestPath = destPath;
			final String copyOfUrl = url;
			final AppUpdateProgressHandler copyOfProgressHandler = progressHandler;
			final RateLimitedMessageForwarder<Progress> progressForwarder =
				new RateLimitedMessageForwarder<>(copyOfProgressHandler::handleProgress, 500);

			final URL theUrl = new URL(copyOfUrl);
			final URLConnection connection = theUrl.openConnection();
			// Content length in bytes as reported by the connection; it is the divisor for each
			// progress fraction.
			long fileSize = connection.getContentLength();

			// Will close streams on exit (including exception)
			try (BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
				FileOutputStream fout = new FileOutputStream(copyOfDestPath);
				final BufferedOutputStream bout = new BufferedOutputStream(fout, 1024))
			{
				final byte[] data = new byte[1024];
				long downloadedBytes = 0;
				int nRead = 0;
				while ((nRead = in.read(data, 0, 1024)) >= 0)
				{
					// Thread.interrupted also clears the interrupt flag, so a cancellation
					// surfaces once, through the InterruptedException path below.
					if (Thread.interrupted())
						throw new InterruptedException("Task was cancelled");

					downloadedBytes += nRead;
					// For example, 512 of 2048 bytes gives 0.25, which the message shows as 25 per
					// cent.
					float progress = downloadedBytes / (float) fileSize;
					String message = UtilsKeys.getCompoundString(
						"app_downloader.progress_msg",
						NumberFormat.TWO_DEC.format(progress * 100));
					// Forward progress to the handler at a limited rate
					progressForwarder.forward(() -> new Progress(progress, message));
					bout.write(data, 0, nRead);
				}

				copyOfProgressHandler.finished();
			}
			catch (IOException e)
			{
				logger.warn(() -> "download failed " + e, e);
				// Clean up the partially downloaded file
				SFFileUtils.delete(new File(destPath));
				copyOfProgressHandler.error(e.getLocalizedMessage());
			}
			catch(InterruptedException cancelled)
			{
				logger.warn(() -> "User cancelled app download ");
				SFFileUtils.delete(new File(destPath));
				copyOfProgressHandler.userCancelled();
			}
		}
		catch (IOException err)
		{
			// Reached when the URL is malformed or the connection cannot be opened, before any
			// file has been created; the handler gets the exception's simple class name in front
			// of its message.
			logger.error(() -> "Error downloading app " + err, err);
			progressHandler.error(err.getClass().getSimpleName() +
				":" + err.getLocalizedMessage());
		}
	}

	@Override
	public void cancel()
	{
		downloadThread.interrupt();
	}
}
