/*
 * Wraps a download listener so the downloader's downloading flag is cleared before any final
 * callback is forwarded. Progress passes straight through.
 */
package uk.co.mivotor.utils.appupdater2;

import uk.co.mivotor.utils.utils.Progress;

final class DownloadCallbackWrapper implements DownloadListener
{
	private DownloadListener listener;
	private AppDownloader downloader;

	DownloadCallbackWrapper(AppDownloader downloader, DownloadListener listener)
	{
		this.downloader = downloader;
		this.listener = listener;
	}

	@Override
	public final void onProgress(Progress progress)
	{
		listener.onProgress(progress);
	}

	@Override
	public final void onFinished(RestartResult result)
	{
		// The flag is cleared before forwarding, so the listener already sees isDownloading as
		// false when it reacts.
		downloader.downloading = false;
		listener.onFinished(result);
	}

	@Override
	public final void onDownloadError(String errorMsg)
	{
		downloader.downloading = false;
		listener.onDownloadError(errorMsg);
	}

	@Override
	public final void onCancelled()
	{
		downloader.downloading = false;
		listener.onCancelled();
	}

}
