package seo.spider.io;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import seo.spider.ui.id981921641;

/**
 * Class for reading a file in SERP format in the background and returning the {@link SerpRow}
 * contents when required.
 */
public final class SerpFileReader {

	/**
	 * A single thread, so reads run one after another and never overlap.
	 */
	private final ExecutorService executor;
	private final Supplier<Integer> limitSupplier;

	/**
	 * Current results of reading passed in files. {@link #results} will be returned when
	 * {@link #getResults()} is called.
	 */
	private List<SerpRow> results;
	/**
	 * Once {@code true} no longer read from the file and empty the results.
	 */
	private volatile boolean cancelled;
	/**
	 * Number of reads started so far; a task whose number is no longer current stops reading.
	 */
	private volatile int readCount;

	/**
	 * Constructs a new {@link SerpFileReader}.
	 * 
	 * @param limitSupplier for obtaining the limit of how many lines to import.
	 */
	public SerpFileReader(final Supplier<Integer> limitSupplier) {
		executor = Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.U.id1986286646("SERPFileReader"));
		this.limitSupplier = limitSupplier;
		// Synchronized because the background thread adds rows while callers may read or clear the
		// list.
		results = Collections.synchronizedList(new ArrayList<>());
		cancelled = false;
	}

	/**
	 * Starts reading in the given file from the start, clearing any previous saved results.
	 * <p>
	 * The {@link ProgressListener#update()} of {@code progressDisplay} is called when reading
	 * starts. The {@link ProgressListener#update(int, int)} is called once reading has finished,
	 * even if the file could not be read.
	 * <p>
	 * If the file cannot be parsed in anyway then no further lines will be read.
	 * 
	 * @param file SERP file to read.
	 * @param progressDisplay class to update with progress of reading results.
	 */
	public final void read(final File file, final id981921641 progressDisplay) {
		// Clearing and resetting the flag before queueing means a cancel issued earlier does not
		// stop this read.
		results.clear();
		cancelled = false;
		final int readId = ++readCount;

		executor.execute(() -> {
			// The limit is read when the task runs, not when read is called.
			final int limit = limitSupplier.get();
			final ProgressListener listener = progressDisplay;
			final File readFile = file;
			final SerpFileReader self = this;
			final id499292051 serpReader = new id499292051(readFile, limit);

			try {
				//if the file is empty we'll end up with nothing returned.
				listener.update();

				SerpRow line;
				boolean firstRead = true;
				while ((line = serpReader.id1986286646()) != null) {

					self.results.add(line);
					// The first row triggers an extra status update once the reader has data to
					// report.
					if (firstRead) {
						listener.update(serpReader.id406866189());
						firstRead = false;
					}

					// Cancellation is checked only after a row has been added, so one more row may
					// be read before the results are cleared.
					if (self.cancelled || readId != self.readCount) {
						listener.update("User cancelled SERP file reading. All data read " + "so far will be cleared.");
						self.results.clear();
						break;
					}
				}

				// Final totals are reported on both normal and failed paths so listeners always
				// learn that reading ended.
				listener.update(serpReader.id406866189());
				listener.update(serpReader.id142006137(), serpReader.id185793919());
			} catch (final Exception e) {
				//couldn't get any results from the file.
				//return no data but at least update with totals
				listener.update(serpReader.id406866189());
				listener.update(serpReader.id142006137(), serpReader.id185793919());
			}
		});
	}

	/**
	 * Returns the current {@link #results}.
	 * <p>
	 * In order to get all the results, wait for the {@link ProgressListener#update(int, int)} of the
	 * listener passed to {@link #read(File, id981921641)} to be called.
	 * <p>
	 * If the reading is cancelled then we will have returned an empty list.
	 * 
	 * @return the current {@link SerpRow} results.
	 */
	public final List<SerpRow> getResults() {
		return results;
	}

	/**
	 * Cancels the reading of the file in progress, clearing all read data to date.
	 */
	public final void cancel() {
		// Setting the flag first lets the background loop stop; the clear here empties results
		// right away.
		cancelled = true;
		results.clear();
	}
}
