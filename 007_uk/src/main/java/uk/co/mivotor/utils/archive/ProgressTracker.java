/*
 * Counts bytes and files done against totals set by start and turns them into throttled Progress
 * updates tagged with the operation label. Until start is called the totals are zero, so the
 * fraction stays at 0. flush hands the throttle's pending update on. The counters are atomic, so
 * concurrent fileCompleted calls do not lose increments.
 */
package uk.co.mivotor.utils.archive;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import uk.co.mivotor.utils.utils.Throttle;
import uk.co.mivotor.utils.utils.Progress;

public final class ProgressTracker {

	private final AtomicLong totalBytes = new AtomicLong(0);
	private final AtomicLong doneBytes = new AtomicLong(0);
	private final AtomicInteger totalFiles = new AtomicInteger(0);
	private final AtomicInteger doneFiles = new AtomicInteger(0);
	private final Throttle<Progress> throttle;
	private final String label;
	
	ProgressTracker(
			Consumer<Progress> listener, 
			long intervalMillis, 
			String label) {
		
		throttle = new Throttle<>(listener, intervalMillis);
		this.label = label;	
	}
		
	final void start(
			long totalBytes, 
			int totalFiles) {
		
		this.totalBytes.set(totalBytes);
		this.totalFiles.set(totalFiles);
		this.doneBytes.set(0);
		this.doneFiles.set(0);
		
		notifyListener();
	}
	
	final void fileCompleted(long bytes) {
	
		doneBytes.addAndGet(bytes);
		doneFiles.incrementAndGet();
		
		notifyListener();
	}
		
	final void flush() {
	
		throttle.flush();
	}
	
	private double fraction() {
		
		long total = totalBytes.get();
		// A zero total gives 0.0 instead of dividing by zero, and the result is capped at 1.0 if
		// done bytes exceed the total; 250 of 1000 bytes gives 0.25.
		return total > 0 
				? Math.min(1.0, (double)doneBytes.get() / total)	
				: 0.0;
	}
	
	private void notifyListener() {
	
		// A supplier is handed to the throttle instead of a built Progress, so the throttle
		// decides when the snapshot of the counters is taken.
		throttle.submit(this::buildProgress);
	}
	
	private Progress buildProgress() {
		
		int currentFiles = doneFiles.get();
		int totalFileCount = totalFiles.get();
        
		double fraction = fraction();
        String message = String.format("%s: %d/%d files", label, currentFiles, totalFileCount);
		
		return new Progress(fraction, message);
	}		
}
