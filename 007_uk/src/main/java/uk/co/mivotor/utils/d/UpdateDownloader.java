package uk.co.mivotor.utils.d;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import uk.co.mivotor.utils.V.NamedThreadFactory;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.z.FileHelper;

/**
 * The component of the app updating framework responsible for downloading installer files to a
 * given directory.
 *
 * <p>All work is run in sequence on a single background thread.
 */
public final class UpdateDownloader implements Cancellable
{
    // the executor
    private final Executor executor;

    // the downloader
    private final AppDownloader downloader;

    // tracks if are downloading
    volatile boolean downloading;

    /**
     * Default ctor.
     */
    public UpdateDownloader()
    {
        // create the executor
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(AppDownloader.class.getSimpleName()));

        // the downloader
        downloader = new AppDownloader();

        // not downloading yet
        downloading = false;
    }

    /**
     * Downloads a file from url to directory on a background thread.
     *  @param aUrl the url of the file to download
     *  @param aDirectory the directory to save the file to
     *  @param aListener the listener to call
     */
    public final void download(final String aUrl, final String aDirectory, final DownloadListener aListener)
    {
        // run this operation on the executor
        executor.execute(() ->
        {
            // we are downloading now
            downloading = true;

            // wrap the listener so the downloading flag is reset when the download ends
            downloader.download(aUrl, aDirectory, new DownloadListenerWrapper(this, aListener));
        });
    }

    /**
     * Deletes the given path.
     *
     * @param aPath the path
     */
    public final void delete(String aPath)
    {
        // run the call on the executor
        executor.execute(() -> FileHelper.forceDelete(aPath));
    }

    /**
     * Checks whether downloading is currently happening or not.
     *
     * @return {@code true} if downloading is still happening, {@code false} if not
     */
    public final boolean isDownloading()
    {
        // Volatile read; the flag is set on the executor thread and cleared by the listener
        // wrapper.
        return downloading;
    }

    /**
     * Cancels the downloader.
     */
    @Override
    public final void cancel()
    {
        // cancel the downloader
        downloader.cancel();
    }
}
