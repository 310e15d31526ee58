package uk.co.mivotor.utils.d;

import java.util.Objects;

import uk.co.mivotor.utils.utils.Progress;

/**
 * This class is used to wrap the download call back and ensure the state resets.
 */
final class DownloadListenerWrapper implements DownloadListener
{
    // the delegate listener
    private DownloadListener listener;

    // the UpdateDownloader to set downloading to false
    private UpdateDownloader downloader;

    /**
     * Ctor.
     *
     * @param aDownloader the downloader whose state to reset
     * @param aListener the listener
     */
    DownloadListenerWrapper(UpdateDownloader aDownloader, DownloadListener aListener)
    {
        // The downloader is required because every terminal callback writes its flag; the delegate
        // listener is not checked for null.
        downloader = Objects.requireNonNull(aDownloader);
        listener = aListener;
    }

    @Override
    public final void onProgress(Progress aMessage)
    {
        listener.onProgress(aMessage);
    }

    @Override
    public final void onResult(UpdateResult aResult)
    {
        // The flag is cleared before delegating so a listener that queries isDownloading sees
        // false.
        downloader.downloading = false;
        listener.onResult(aResult);
    }

    @Override
    public final void reportError(String aErrorMessage)
    {
        downloader.downloading = false;
        listener.reportError(aErrorMessage);
    }

    @Override
    public final void onCancelled()
    {
        downloader.downloading = false;
        listener.onCancelled();
    }
}
