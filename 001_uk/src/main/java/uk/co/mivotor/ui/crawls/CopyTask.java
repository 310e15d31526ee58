/*
 * Runs as a JavaFX Task: it calls SFFileUtils.copyDirectory with the filter, runs
 * CrawlDuplicationDialog.copyAction, then calls onSuccess, or deletes the destination and returns
 * false if markCancelled was called. On an exception the destination is deleted too, and the
 * owner's finished flag is set in every case.
 */
package uk.co.mivotor.ui.crawls;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Objects;

import javafx.concurrent.Task;

import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.io.SFFileUtils;

final class CopyTask extends Task<Boolean>
{
	private final File source;
	private final File destination;
	private final FileFilter filter;
	private final Callback onSuccess;
	/**
	 * Volatile, so a markCancelled call from another thread is seen by the copying thread.
	 */
	private volatile boolean cancelled;

	private CrawlDuplicationDialog owner;

	CopyTask(CrawlDuplicationDialog owner, File source, File destination, FileFilter filter, Callback onSuccess)
	{
		this.owner = Objects.requireNonNull(owner);
		this.source = source;
		this.destination = destination;
		this.filter = filter;
		this.onSuccess = onSuccess;
	}

	final void markCancelled()
	{
		cancelled = true;
	}

	private Boolean copyFiles() throws IOException
	{
		try
		{
			SFFileUtils.copyDirectory(source, destination, filter);
			CrawlDuplicationDialog.copyAction.run();
			boolean success;
			// The flag is read only after the copy, so a cancel during the copy still lets it
			// finish before the result is deleted.
			if (success = !cancelled)
			{
				onSuccess.call();
			}
			else
			{
				CrawlDuplicationDialog.logger.info("User cancelled CopyTask");
				SFFileUtils.forceDelete(destination);
			}
			return success;
		}
		catch ( Exception e )
		{
			SFFileUtils.forceDelete(destination);
			if ( cancelled )
			{
				CrawlDuplicationDialog.logger.info("CopyTask failed after the user cancelled it {}", e.toString());
				return false;
			}
			else
			{
				CrawlDuplicationDialog.logger.error("CopyTask failed to execute runnable {}", e, e);
				// Rethrowing puts the Task in the failed state with this exception.
				throw e;
			}
		}
		finally
		{
			owner.finished = true;
		}
	}
	@Override
	protected final Boolean call() throws IOException
	{
		return copyFiles();
	}
}
