package uk.co.mivotor.ui.crawls;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.project.CrawlStatus;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.utils.Task2;

/**
 * Reads every crawl of the crawls folder on the loader's worker thread. A crawl that matches the
 * mode filter and the search text gets a row when the crawl filter keeps it, and is only counted
 * when the crawl filter hides it; any other crawl counts towards the total alone. Rows and progress
 * are handed to the FX thread, and the counts go to the table once every crawl is read.
 */
final class CrawlListTask implements Task2 {

    private static final Logger logger = LogManager.getLogger(CrawlListTask.class);

    private final CrawlTable view;
    private final CrawlListLoader loader;
    private final String searchText;
    private final Set<CrawlModeFilter2> modeFilter;
    private final CrawlFilter crawlFilter;
    /**
     * Written by onCancel and read in the loop and on the FX thread; volatile makes the write
     * visible without locking.
     */
    private volatile boolean cancelled;

    CrawlListTask(final CrawlTable view, final CrawlListLoader loader, final String searchText,
                  final Set<CrawlModeFilter2> modeFilter, final CrawlFilter crawlFilter) {
        this.view = Objects.requireNonNull(view);
        this.loader = Objects.requireNonNull(loader);
        this.searchText = searchText;
        this.modeFilter = modeFilter;
        this.crawlFilter = crawlFilter;
    }

    @Override
    public void execute() {
        final Path crawlPath = view.crawlStore.getFolder();
        final List<File> dirs = ProjectLocks.listInstanceDirs(crawlPath);
        final List<CrawlInfo> hidden = new ArrayList<>();
        int extras = 0;
        int done = 0;
        for (final File dir : dirs) {
            // Checked once per folder, so a cancel stops before the next folder is read. Rows
            // already queued with runLater still reach the loader.
            if (cancelled) {
                logger.info("Crawl list load cancelled");
                return;
            }
            final ProjectKey key = ProjectKey.load(crawlPath, dir.getAbsolutePath());
            // A folder whose key has no URL gets no row, no hidden entry and no extras count, but
            // it still advances the progress below.
            if (key.hasUrl()) {
                if (matchesMode(key) && matchesSearch(key)) {
                    final String instancePath = dir.getAbsolutePath();
                    // The stored status is adjusted by whether the crawl can be opened, and the
                    // crawl filter then judges the adjusted status, not the stored one.
                    final CrawlStatus status = key.getStatus().adjustForLiveness(view.crawlActions.canOpen(key, instancePath));
                    final CrawlLaunchInfo launchInfo = CrawlLaunchInfo.fromString(instancePath);
                    if (crawlFilter.matches(status, launchInfo)) {
                        final CrawlTableNodeData row = new CrawlTableNodeData(crawlPath, key, SFFileUtils.getSize(dir), status,
                                launchInfo.mode() == RunMode.HEADLESS, launchInfo, view.crawlActions);
                        // loader.addRow runs on the FX thread, so rows arrive in folder order but
                        // after this loop has moved on.
                        Platform.runLater(() -> loader.addRow(row));
                    } else {
                        hidden.add(new CrawlInfo(status, launchInfo));
                    }
                } else {
                    extras++;
                }
            }
            done++;
            // For example, 3 of 12 folders gives 0.25. dirs.size() is at least 1 inside the loop,
            // so this never divides by zero.
            final float progress = (float) done / dirs.size();
            Platform.runLater(() -> loader.reportProgress(progress));
        }
        // The immutable copy is what the FX thread receives, so later changes to hidden cannot
        // reach it.
        final CrawlSelection selection = new CrawlSelection(List.copyOf(hidden), extras);
        Platform.runLater(() -> {
            // Checked again on the FX thread because a cancel can arrive after the loop ends but
            // before this runnable runs.
            if (!cancelled) {
                loader.showResults(selection);
            }
        });
    }

    @Override
    public void onCancel() {
        cancelled = true;
    }

    private boolean matchesMode(final ProjectKey key) {
        // ALL matches every spider mode; an empty set matches no crawl, so every crawl that has a
        // URL counts only towards extras.
        return modeFilter.contains(CrawlModeFilter2.ALL)
                || modeFilter.stream().anyMatch(mode -> mode.getSpiderMode() == key.getSpiderMode());
    }

    /**
     * An empty search matches every crawl; otherwise the name, the URL or the folder must contain
     * it, ignoring case.
     */
    private boolean matchesSearch(final ProjectKey key) {
        // searchText must not be null.
        if (searchText.isEmpty()) {
            return true;
        }
        // Locale.ROOT keeps case folding the same whatever the default locale is, for example
        // under Turkish dotted and dotless i.
        final String search = searchText.toLowerCase(Locale.ROOT);
        return contains(key.getDisplayName(), search) || contains(key.getUrl(), search) || contains(key.getFolderName(), search);
    }

    private static boolean contains(final String value, final String search) {
        // A missing name, URL or folder never matches a non-empty search.
        return value != null && value.toLowerCase(Locale.ROOT).contains(search);
    }
}
