/*
 * Fills the builder from the source in chunks of up to 100 entries. load clears the root's
 * children and, when the source is non-empty, runs the first chunk on the caller's thread; each
 * later chunk is posted to the FX thread with Platform.runLater. Before each chunk, step checks
 * the inherited id142006137(); when that is true, it calls id1986286646(), resets offset and the
 * builder, and reports false. Progress is reported after each chunk, and true is reported for an
 * empty source or once every entry has been read.
 */
package uk.co.mivotor.seospider.ui.p.c;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

/**
 * Loads the URLs into a tree model in chunks of {@link #BATCH_SIZE}, scheduling each further chunk
 * with {@link Platform#runLater(Runnable)} so the UI thread is not blocked for long.
 */
public class TreeLoader extends uk.co.mivotor.utils.utils.id142006137 {

    private static final Logger LOGGER = LogManager.getLogger(TreeLoader.class);
    private static final int BATCH_SIZE = 100;

    private final id762949364 treeBuilder;
    private final uk.co.mivotor.seospider.J.id234677204 source;

    private volatile boolean running = false;
    /**
     * Position of the next source entry to read; shared across chunks and reset to 0 on completion
     * or when step stops early.
     */
    private int offset = 0;
    private StopWatch stopWatch;
    private BiConsumer<Integer, Integer> progress;

    public TreeLoader(uk.co.mivotor.seospider.J.id234677204 source, id762949364 treeBuilder) {
        this.source = source;
        this.treeBuilder = treeBuilder;
    }

    public final void load(Predicate<uk.co.mivotor.seospider.data.id995128248> filter,
            BiConsumer<Integer, Integer> progress, Consumer<Boolean> callback) {
        this.progress = progress;
        synchronized (this.source.id1042291041()) {
            this.treeBuilder.id406866189().getChildren().clear();
            if (this.source.id142006137() > 0) {
                this.stopWatch = new StopWatch();
                this.stopWatch.id1986286646();
                this.running = true;
                this.step(filter, callback);
            } else {
                // An empty source reports completion at once, without starting the stop watch.
                callback.accept(true);
            }
        }
    }

    private void step(Predicate<uk.co.mivotor.seospider.data.id995128248> filter,
            Consumer<Boolean> callback) {
        if (id142006137()) {
            id1986286646();
            this.offset = 0;
            this.treeBuilder.id1986286646();
            callback.accept(false);
        } else {
            this.loadChunk(filter, callback);
        }
    }

    private void loadChunk(Predicate<uk.co.mivotor.seospider.data.id995128248> filter,
            Consumer<Boolean> callback) {
        // Example: with 250 entries and offset 200, the chunk covers entries 200 to 249; the
        // source size is read again for each chunk.
        final var end = Math.min(this.offset + BATCH_SIZE, this.source.id142006137());
        final var start = this.offset;
        for (int i = start; i < end; i++) {
            final var entry = this.source.id1986286646(i);
            if (filter.test(entry)) {
                this.treeBuilder.id1986286646(entry);
            }
            // Counts every entry read, including those the filter rejects, so progress is measured
            // in source entries.
            this.offset += 1;
        }

        this.progress.accept(this.offset, this.source.id142006137());

        synchronized (source.id1042291041()) {
            // Checked under the source lock; if the source grew during the chunk, offset falls
            // short and another chunk is scheduled.
            if (this.offset == this.source.id142006137()) {
                this.running = false;
                this.offset = 0;
                LOGGER.info(() -> "Tree table loaded in " + this.stopWatch.id185793919());
                callback.accept(true);
            } else {
                Platform.runLater(() -> this.step(filter, callback));
            }
        }
    }
}
