/*
 * Zips the directory named by a DbFileSaver into an output stream, skipping project lock files. It
 * reports the outcome through that saver's crawlData callback, not by return value or exception.
 * call() returns null on every path, so a caller waiting on it learns of success, cancellation or
 * failure only through that callback.
 */
package uk.co.mivotor.seospider.crawlfile;

import java.io.File;
import java.io.OutputStream;
import java.util.Objects;
import java.util.concurrent.Callable;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.project.ZipArchiver;

/**
 * Saves crawl data to a ZIP file
 */
final class ZipCrawlFileTask implements Callable
{

	// ==========================================================================
	// Fields ===================================================================
	// ==========================================================================
	private DbFileSaver mCallback;
	private final OutputStream mOutputStream;

	// ==========================================================================
	// Constructor ==============================================================
	// ==========================================================================
	public ZipCrawlFileTask
	(
		DbFileSaver aCallback,
		OutputStream aOutputStream
	)
	{
		Objects.requireNonNull(aCallback);
		mCallback = aCallback;
		mOutputStream = aOutputStream;
	}

	// ==========================================================================
	// ZIP File Operation =======================================================
	// ==========================================================================

	private Void zip()
	{
		try
		{
			// Progress goes to the saver's progressListener and the directory comes from its name
			// field. The filter passes every file except those that ProjectLocks reports as lock
			// files.
			ZipArchiver.create(mCallback.progressListener)
				.zipToFiltered
				(
					new File(mCallback.name),
					mOutputStream,
					Messages.translate("zipper.crawl_file.zip.progress_msg"),
					f -> !ProjectLocks.isLockFileName(f)
				);

			mCallback.crawlData.onSuccess();
		}
		catch (Exception aException)
		{
			// The archiver rethrows interrupts unchecked, so they are told apart here
			if (aException instanceof InterruptedException)
			{
				mCallback.crawlData.onCancel();
				// An InterruptedException normally arrives with the thread's interrupt flag
				// already cleared. The flag is set again after cancellation is reported, so
				// whoever owns this thread can still see it.
				Thread.currentThread().interrupt();
			}
			else
			{
				// Any other failure is passed to the callback rather than rethrown.
				mCallback.crawlData.onError(aException);
			}
		}

		return null;
	}

	// ==========================================================================
	// Public Methods ===========================================================
	// ==========================================================================

	/**
	 * See {@link Callable#call()}
	 */
	@Override
	public final Object call()
	{
		return zip();
	}
}
