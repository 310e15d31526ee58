/*
 * Reads run on one named background thread. loadFile bumps the generation counter, empties the
 * shared list and queues a task. The task pulls SerpFileLine rows from a SerpRowParser into that
 * list and reports start, messages and final counts to the listener. Either cancel or a newer
 * loadFile stops a running read at its next row, and the stopped read clears the list. getUrls
 * hands out the same list object throughout, so callers see lines as they arrive.
 */
package seo.spider.io;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import seo.spider.ui.BufferedLogListener;
import uk.co.mivotor.utils.threading.NamedThreadFactory;

/**
 * Reads a SERP sheet on one background thread, collecting unique lines into a shared list the
 * caller may poll while the read runs.
 */
public final class SerpFileManager
{
    /**
     * A single thread runs reads in submission order, so a second readFile queues behind the first
     * rather than running alongside it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("SERPFileReader"));

    private final Supplier<Integer> maxRowsSupplier;

    /**
     * Assigned once in the constructor and never replaced, so a list obtained from getUrls stays
     * the one later reads fill.
     */
    private List<SerpFileLine> lines;
    private volatile boolean cancelled;
    /**
     * Each task captures the value after its own increment; a later loadFile moves it on, which
     * the older task treats as a stop request.
     */
    private final AtomicInteger generation = new AtomicInteger();

    /**
     * Create a new file reader.
     *
     * @param maxRowsSupplier Supplies the value handed to the row parser of each read.
     */
    public SerpFileManager(Supplier<Integer> maxRowsSupplier)
    {
        this.maxRowsSupplier = maxRowsSupplier;

        // Synchronized because the reader thread adds lines while other threads call getLines,
        // clear or cancel.
        lines = Collections.synchronizedList(new ArrayList<>());
        cancelled = false;
    }

    public final void loadFile(File file, BufferedLogListener progressReceiver)
    {
        // Clearing and resetting the flag happen on the calling thread before the task is queued,
        // so a read still running can see the new flag value.
        final int readGeneration = generation.incrementAndGet();
        lines.clear();
        cancelled = false;

        // The executor has a single thread, so a superseded read finishes, including its clear,
        // before the queued read adds its first line; the two reads' lines never mix.
        executor.execute(() -> {
            // The supplier is read when the task starts, not at construction, so each read uses
            // the current value.
            final int columnLimit = maxRowsSupplier.get();

            SerpReadCallback reportProgress = progressReceiver;
            File actualFile = file;

            SerpRowParser parser = new SerpRowParser(actualFile, columnLimit);
            try
            {
                reportProgress.onStart();

                boolean existingRecord = true;
                SerpFileLine result;
                while ((result = parser.readNext()) != null)
                {
                    lines.add(result);
                    // Messages are reported once after the first line, which carries the heading
                    // search output; later rows only report at the end.
                    if (existingRecord)
                    {
                        existingRecord = false;
                        reportProgress.onMessage(parser.getMessages());
                    }
                    // Checked only after each line is added, so cancelling stops the read at the
                    // next row and drops everything read so far.
                    if (cancelled || generation.get() != readGeneration)
                    {
                        reportProgress.onMessage("User cancelled SERP file reading. All data read so far will be cleared.");
                        lines.clear();
                        break;
                    }
                }

                // Reached after a normal end and after a cancel break alike, so the row and unique
                // URL counts are reported either way.
                reportProgress.onMessage(parser.getMessages());
                reportProgress.onProgress(parser.getRowsRead(), parser.getUniqueUrlCount());
            }
            catch (Exception e)
            {
                // Lines added before the failure stay in the list; only a cancel or a newer load
                // clears it.
                reportProgress.onMessage("Error reading SERP file: " + e);
                reportProgress.onMessage(parser.getMessages());
                reportProgress.onProgress(parser.getRowsRead(), parser.getUniqueUrlCount());
            }
        });
    }

    /**
     * Access the lines read so far
     *
     * @return A list of the lines read from the SERP file
     */
    public final List<SerpFileLine> getUrls()
    {
        // Returns the live synchronized list, not a copy; iterating it while a read is adding
        // lines needs a block synchronized on the list.
        return lines;
    }

    public final void cancel()
    {
        // The flag stays set until the next loadFile resets it, and the clear below empties the
        // list at once, before the reader notices the flag.
        cancelled = true;
        lines.clear();
    }
}
