/*
 * Runs AppDownloader on a single named worker thread and tracks whether a download is active. Each
 * request is wrapped in ProgressHandlerWrapper, which clears the downloading flag on any of the
 * three terminal callbacks before passing the call on, so isDownloading reflects only the running
 * task. One AppDownloader is shared by all queued requests, and cancel interrupts whichever one is
 * currently running.
 */
package uk.co.mivotor.utils.appupdater;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Downloads new app on a background thread. Downloads run one at a time on a single thread, so further download
 * requests are queued.
 */
public class AsyncAppDownloader implements Cancellable
{
	private final Executor executor;
	private final AppDownloader appDownloader;
	/**
	 * Volatile because it is written on the worker thread and read from other threads through
	 * isDownloading.
	 */
	private volatile boolean downloading;

	/**
	 * Creates downloader.
	 */
	public AsyncAppDownloader()
	{
		executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("AppDownloader"));
		appDownloader = new AppDownloader();
	}

	/**
	 * Downloads app asynchronously.
	 */
	public void downloadApp(String downloadUrl, String downloadPath, AppUpdateProgressHandler progressHandler)
	{
		executor.execute(() ->
		{
			// Set only when the task starts running, so requests still waiting in the queue do not
			// count as downloading.
			downloading = true;
			appDownloader.downloadApp(downloadUrl, downloadPath, new ProgressHandlerWrapper(progressHandler));
		});
	}

	/**
	 * True if download thread is busy downloading
	 */
	public boolean isDownloading()
	{ 
		return downloading;
	}

	@Override
	public void cancel()
	{
		// AppDownloader recorded the worker thread as its download thread, so this interrupts the
		// current task; tasks still queued run afterwards.
		appDownloader.cancel();
	}

	//--------------------------------------------------------------------------
	// Nested types
	//--------------------------------------------------------------------------
	private final class ProgressHandlerWrapper implements AppUpdateProgressHandler
	{
		private AsyncAppDownloader owner;
		private AppUpdateProgressHandler delegate;
	
		ProgressHandlerWrapper(AppUpdateProgressHandler pProgressHandler)
		{
			owner = AsyncAppDownloader.this;
			delegate = pProgressHandler;
		}
	
		@Override
		public final void handleProgress(Progress pProgress)
		{
			delegate.handleProgress(pProgress);
		}
	
		@Override
		public final void finished()
		{
			owner.downloading = false;
			delegate.finished();
		}

		@Override
		public final void error(String pError)
		{
			owner.downloading = false;
			delegate.error(pError);
		}

		@Override
		public final void userCancelled()
		{
			owner.downloading = false;
			delegate.userCancelled();
		}

	}
}
