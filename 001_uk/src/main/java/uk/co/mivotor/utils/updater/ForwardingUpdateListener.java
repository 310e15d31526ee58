package uk.co.mivotor.utils.updater;

import java.util.Objects;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Forwards download events to the delegate and clears the downloader's busy flag when a download ends
 *
 */
final class ForwardingUpdateListener implements UpdateListener
{
	private UpdateListener delegate;
	private UpdateDownloader downloader;


	/**
	 * Constructor
	 *
	 * @param downloader the {@link UpdateDownloader} to use
	 * @param delegate   the delegate
	 */
	ForwardingUpdateListener(final UpdateDownloader downloader, final UpdateListener delegate)
	{
		// The downloader is required because every terminal event clears its flag; the delegate is
		// not checked and a null one fails when the first event arrives.
		this.downloader = Objects.requireNonNull(downloader);
		this.delegate = delegate;
	}

	/**
	 * Forwards download progress
	 *
	 * @param msg progress message
	 */
	@Override
	public final void reportProgress(final Progress msg)
	{
		delegate.reportProgress(msg);
	}

	/**
	 * Forwards the result of the download
	 *
	 * @param result the RestartResult after download
	 */
	@Override
	public final void reportStatus(final RestartResult result)
	{
		// The busy flag is cleared before forwarding, so a delegate that checks isDownloading, or
		// starts another download, sees the downloader as idle.
		downloader.downloading = false;
		delegate.reportStatus(result);
	}

	@Override
	public final void reportError(final String message)
	{
		downloader.downloading = false;
		delegate.reportError(message);
	}

	@Override
	public final void onCancelled()
	{
		downloader.downloading = false;
		delegate.onCancelled();
	}
}
