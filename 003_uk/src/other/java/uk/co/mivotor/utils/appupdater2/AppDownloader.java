/*
 * Runs downloads and file opening on one background thread and tracks whether a download is in
 * progress. The downloading flag is set when the task starts and cleared by
 * DownloadCallbackWrapper on finish, error or cancel.
 */
package uk.co.mivotor.utils.appupdater2;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import uk.co.mivotor.utils.appupdater.AppUpdaterState;
import uk.co.mivotor.utils.file.FileHelper;
import uk.co.mivotor.utils.thread.NamedThreadFactory;
import uk.co.mivotor.utils.utils.Cancellable;

public final class AppDownloader implements Cancellable
{
	/**
	 * A single thread means tasks run one at a time in submission order. An openFile request waits
	 * behind a running download.
	 */
	private final Executor executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("AppDownloader"));
	private final DownloadClient client = new DownloadClient();

	volatile boolean downloading;

	public final void download(String downloadUrl, String downloadPath, AppUpdaterState controller)
	{
		executor.execute(() -> {
			// The flag is set inside the task, so it becomes true only once the executor thread
			// starts the download.
			downloading = true;
			client.download(downloadUrl, downloadPath, new DownloadCallbackWrapper(this, controller));
		});
	}

	public final void openFile(String path)
	{
		executor.execute(() -> FileHelper.openFile(path));
	}

	public final boolean isDownloading()
	{
		return downloading;
	}

	@Override
	public final void cancel()
	{
		client.cancel();
	}
}
