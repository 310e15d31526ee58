package seo.spider.ui.menu;

import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

import seo.spider.reports.ReportVisitor;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.savelocation.SaveLocation;

/**
 * Launch the Exporter
 *
 */
public final class CrawlLauncher {

    /**
     * The export task
     */
    private final ExportTask task;

    /**
     * The executor
     */
    private final Executor executor;

    /**
     * @param name the name of the export
     * @param source the source directory
     * @param destination the destination to save
     * @param name2FileFunction the function to get the name of the file
     * @param filter the filter
     * @param listener where to send messages to the ui
     * @param urls the links to export
     * @param area the type of storage
     */
    private CrawlLauncher(final String name, final Path source, final Path destination,
            final Function<AbstractLink, String> name2FileFunction, final Predicate<AbstractLink> filter,
            final ReportVisitor listener, final Map<String, AbstractLink> urls, final int area) {
        // The export work and its settings live in the task; this class only owns the thread it
        // runs on.
        task = new ExportTask(name, source, destination, name2FileFunction, filter, listener, urls, area);
        // Every launch makes a new single-thread executor named after the export, so exports each
        // run on their own thread.
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(name));
    }

    /**
     * @param name the name of the export
     * @param source the source directory
     * @param name2FileFunction the function to get the name of the file
     * @param filter the filter
     * @param listener where to send messages to the ui
     * @param urls the links to export
     * @param area the type of storage
     * @param target where to save the export
     */
    public static void launch(final String name, final Path source,
            final Function<AbstractLink, String> name2FileFunction, final Predicate<AbstractLink> filter,
            final ReportVisitor listener, final Map<String, AbstractLink> urls, final int area,
            final SaveLocation target) {

        final CrawlLauncher launcher = new CrawlLauncher(name, source, target.getFile().toPath(), name2FileFunction,
                filter, listener, urls, area);
        // launch returns at once; progress and results reach the listener from the export thread.
        launcher.executor.execute(launcher.task::export);
    }
}
