/*
 * Counts bytes and files for one archive run and sends Progress values through a
 * RateLimitedMessageForwarder. The exporter calls start once with the totals, recordFile once per
 * written file, and flush at the end. The counters are atomics, so recordFile can be called from
 * several threads without losing increments.
 */
package uk.co.mivotor.utils.archive;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

public final class ArchiveProgress
{
	
	private final AtomicLong totalBytes = new AtomicLong(0);
	private final AtomicLong processedBytes = new AtomicLong(0);
	private final AtomicInteger totalFiles = new AtomicInteger(0);
	private final AtomicInteger processedFiles = new AtomicInteger(0);
	private final RateLimitedMessageForwarder<Progress> reporter;
	private final String label;
	
	
	ArchiveProgress (Consumer<Progress> progress, long progressUpdateInterval, String label)
	{
		this.reporter = new RateLimitedMessageForwarder<>(progress, 0L);
		this.label = label;
	}
	
	/**
	 * Also resets the processed counters and reports once, so the caller sees 0% before any file
	 * is written.
	 */
	final void start (long totalBytes, int totalFiles)
	{
		this.totalBytes.set(totalBytes);
		this.totalFiles.set(totalFiles);
		this.processedBytes.set(0);
		this.processedFiles.set(0);
		report();
	}
	
	final void recordFile (long bytes)
	{
		processedBytes.addAndGet(bytes);
		processedFiles.incrementAndGet();
		this.report();
	}
	
	final void flush ()
	{
		reporter.flush();
	}
	
	private void report ()
	{
		reporter.forward(this::buildStatus);
	}
	
	private Progress buildStatus ()
	{
		int files = processedFiles.get();
		int totalFiles = this.totalFiles.get();
		long totalBytes = this.totalBytes.get();
		
		double percent = 0D;
		// When totalBytes is zero (an empty tree, or only directories and empty files), percent
		// stays 0. Otherwise, 30 of 120 bytes gives 0.25, and the cap at 1.0 holds if files grew
		// after they were sized.
		if (totalBytes > 0)
		{
			percent = Math.min(1.0, (double) processedBytes.get() / totalBytes);
		}
		
		
		// For example, "Archiving: 3/10 files".
		String message = String.format("%s: %d/%d files", label, files, totalFiles);
		
		return new Progress(percent, message);
	}
}
