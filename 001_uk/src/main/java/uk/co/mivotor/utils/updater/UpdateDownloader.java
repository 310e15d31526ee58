package uk.co.mivotor.utils.updater;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.utils.FileOpener;
import uk.co.mivotor.utils.utils.Cancellable;

/**
 * Class to handle downloading available updates
 * <p/>
 * Downloads on a single background thread and notifies the listener of progress
 *
 */
public final class UpdateDownloader implements Cancellable
{
	/**
	 * A single thread runs downloads and installer launches one after another in submission order.
	 * The thread is never shut down here.
	 */
	private final Executor executor = Executors.newSingleThreadExecutor(
			new NamedThreadFactory("AppDownloader"));
	private final AppDownloader worker = new AppDownloader();

	/**
	 * Written by the worker thread and by the listener, and read from other threads; volatile
	 * makes each write visible to them.
	 */
	volatile boolean downloading;

	public final void download(final String url, final String destination,
			final uk.co.mivotor.utils.updater.base.StatusReporter app)
	{
		executor.execute(() -> {
			// The flag is set on the worker thread, so it stays false until the task starts
			// running, even right after download() returns.
			downloading = true;
			worker.download(url, destination, new ForwardingUpdateListener(this, app));
		});
	}

	/**
	 * Launch installer file
	 *
	 * @param destination the file to launch
	 */
	public final void launchInstaller(final String destination)
	{
		executor.execute(() -> FileOpener.open(new File(destination)));
	}

	/**
	 * Return true if we are currently downloading files
	 *
	 * @return false if the downloader is not currently in use
	 */
	public final boolean isDownloading()
	{
		return downloading;
	}

	/**
	 * Cancel the file download, if any
	 */
	@Override
	public final void cancel()
	{
		// Only the worker is cancelled here; the busy flag is cleared when the listener receives
		// onCancelled.
		worker.cancel();
	}
}
