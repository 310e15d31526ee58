/*
 * Loads a saved crawl project from its database file in two tasks on one background thread. The
 * no-argument id1986286646 creates the upgrader, runs its pre-step, reads the site URL list and
 * the config, and hands a result to the task listener. id142006137 then reads the performance
 * data, analysis progress and URL data for each result, rebuilds the results, runs the upgrader's
 * post-step and reports completion. Because the executor has one thread, the second task sees the
 * upgrader and urlList set by the first. Cancellation waits on a semaphore released by the first
 * task, then interrupts the latest future.
 */
package uk.co.mivotor.seospider.l;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;

import lombok.SneakyThrows;

import org.apache.commons.lang3.concurrent.ConcurrentUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.io.UrlListItem;
import seo.spider.spider.SpiderPerformanceMonitor;
import seo.spider.time.StopWatch;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.db.id1913536693;
import uk.co.mivotor.seospider.db.id256155793;
import uk.co.mivotor.seospider.db.id860702184;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id1552810295;
import uk.co.mivotor.utils.utils.id1699739783;
import uk.co.mivotor.utils.utils.id1822181302;

/**
 * Reads a crawl project back from its database file into the spider config and results.
 */
public final class DbProjectReader implements id {

    private static final Logger LOGGER = LogManager.getLogger(DbProjectReader.class);

    /** Throttled logger for the progress messages. */
    private static final id1552810295 THROTTLED_LOGGER = new id1552810295(LOGGER, 5);

    /** Single thread on which the reading runs. */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.U.id1986286646(DbProjectReader.class.getSimpleName()));

    /** Contains the current reading task. */
    private Future<Void> future = ConcurrentUtils.constantFuture(null);

    /** To marshall messages from the reader thread to the SpiderTaskListener. */
    private final id1434253325 taskListener;

    /** Used to time loading, etc. */
    private final StopWatch stopWatch;

    /** Config loaded and set from disk. */
    private final seo.spider.config.id1193039905 config;

    /** Results to which reading is directed. */
    private final seo.spider.results.id1801461608 results;

    /** To communicate reading progress to */
    private final id1699739783<id1442529552> progressListener;

    /**
     * The database file itself. Its name is handed to results when the first task starts, and the
     * diff path opens its connection from it.
     */
    private final File projectFile;

    /** The running version. */
    private final SoftwareVersion softwareVersion;

    /** Path of the project. */
    private final Path projectPath;

    /** The URL list read from the project's site_urls data. */
    private List<UrlListItem> urlList;

    /**
     * Assigned only inside the first reading task and read by the second task and by cancel; it
     * stays null until that task reaches its creation, which is why cancel checks it.
     */
    private id142006137 upgrader;

    /**
     * Semaphore that's released as the first thing (before the test runnable is run) in the reading task,
     * and is acquired when reading is cancelled, to ensure the reading task has started before the
     * cancel can attempt to cancel it.
     */
    private final Semaphore startedSemaphore = new Semaphore(0);

    /** Runnable that can be used in testing. */
    private static Runnable testRunnable = () -> { };

    /**
     * Constructs a Project file reader.
     *
     * @param taskListener {@link #taskListener}
     * @param config {@link #config}
     * @param results {@link #results}
     * @param projectPath {@link #projectPath}
     * @param projectFile {@link #projectFile}
     * @param softwareVersion {@link #softwareVersion}
     */
    DbProjectReader(id1434253325 taskListener, seo.spider.config.id1193039905 config,
                    seo.spider.results.id1801461608 results, Path projectPath, File projectFile,
                    SoftwareVersion softwareVersion) {
        // Only stores the collaborators; no reading starts until one of the task methods is
        // called.
        this.taskListener = taskListener;
        stopWatch = new StopWatch();
        this.config = config;
        this.results = results;
        // Progress reported by reportProgress and by the working results goes through this wrapper
        // around taskListener::id142006137, built with 500L.
        progressListener = new id1699739783<>(taskListener::id142006137, 500L);
        this.projectFile = projectFile;
        this.softwareVersion = softwareVersion;
        this.projectPath = projectPath;
    }

    /**
     * Submits the first stage and replaces future, so a later cancel targets this task.
     */
    @Override
    public final void id1986286646() {
        // Returning null makes the lambda a Callable<Void>, which lets the inner catch rethrow a
        // checked Exception to the outer catches.
        future = executor.submit(() -> {
            try {
                // This needs to be first so that if reading is cancelled, the task is in a state that can
                // be cancelled.
                startedSemaphore.release();
                LOGGER.debug("Running mTestRunnable");
                testRunnable.run();
                LOGGER.debug("mTestRunnable done.");

                // stopWatch starts here and is read only when the second task logs the total load
                // time, so that figure spans both tasks.
                stopWatch.id1986286646();
                // The upgrader has to exist before the inner try, because the inner catch calls
                // upgrader.id142006137() on any failure.
                upgrader = id142006137.id1986286646(softwareVersion, results, projectPath, projectFile, taskListener::id142006137);
                try {
                    // The upgrader's pre-step runs before results gets the file name and before
                    // any data is read.
                    upgrader.id185793919();

                    results.id1986286646(projectFile.getName());
                    //read the siteUrls data file
                    urlList = readUrlList(seo.spider.results.id.CRAWL);

                    //Get the configurations from database and apply to the spider config
                    SpiderConfigPersistableState persistableConfig = results.id1986286646(seo.spider.results.id.CRAWL).id1432038781();
                    // The config is applied twice: first with the persisted state itself, then
                    // with the value of its id1500234459().
                    config.id1986286646(persistableConfig);
                    config.id1986286646(persistableConfig.id1500234459());

                    results.id2070281971()
                            .forEach(seo.spider.seoelements.id::id575491747);

                    taskListener.id142006137(new id1442529552(uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.dbreader.connecting")));
                } catch (Exception e) {
                    LOGGER.error(() -> "doPerformPreImportUpgrade failed, restoring backup " + e, e);
                    // Any failure after the upgrader exists calls upgrader.id142006137() and
                    // rethrows, so the outer catches still reload the config and notify the
                    // listener.
                    upgrader.id142006137();
                    throw e;
                }

                results.id762949364().id185793919();
                // Reached only if the inner block finished; the listener receives the spider mode,
                // urlList and project file.
                taskListener.id1986286646(new seo.spider.spider.id284993349(config.id234677204(), urlList, projectFile));
            } catch (InterruptedException | uk.co.mivotor.db.utils.id1088717679 e) {
                LOGGER.debug(() -> "startReadingFromDisk readCancelled " + e, e);
                // On the cancel path, an interrupt or id1088717679 reloads the config and sends
                // id247932021 rather than an error result.
                reloadConfig();
                taskListener.id247932021();

                // Restore the interrupted flag
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                LOGGER.error(() -> "startReadingFromDisk readFailed " + e, e);
                reloadConfig();
                // Any other Exception is reported with softwareVersion and its cause, after the
                // config has been reloaded.
                taskListener.id1986286646(new seo.spider.spider.id1575041401(softwareVersion, e));
            } catch (Throwable e) {
                // Errors are logged as fatal and rethrown; the executor's future stores them, so
                // the listener gets no callback for them.
                LOGGER.fatal(() -> "startReadingFromDisk readFailed " + e, e);
                throw e;
            }
            return null;
        });
    }

    /**
     * Second stage. It uses the upgrader and urlList left by the first task, and unlike that task
     * it releases no semaphore permit.
     */
    @Override
    public final void id142006137() {
        future = executor.submit(() -> {
            try {
                testRunnable.run();

                // Stops with InterruptedException before any reading if the thread has already
                // been interrupted.
                checkInterrupted();

                // Stays false in the diff branch; only the crawl branch reads it from the
                // checkpoint.
                boolean wasResumable = false;

                //update the results data structures from disk
                if (config.id234677204() == SpiderMode.CRAWL_DIFF) {
                    seo.spider.spider.id2019801722.id1986286646(config, results.id1986286646(seo.spider.results.id.CRAWL));

                    // The CRAWL result always gets a new SpiderPerformanceMonitor here; in this
                    // branch only the two diff results read performance data from disk.
                    results.id1986286646(seo.spider.results.id.CRAWL).id1986286646(new SpiderPerformanceMonitor());

                    readDiffResults(seo.spider.results.id.DIFF_CURRENT);
                    readDiffResults(seo.spider.results.id.DIFF_PREVIOUS);

                    // htmlUrls is the total used for progress in this loop; if it is 0,
                    // reportProgress shows nothing.
                    int htmlUrls = results.id1986286646(seo.spider.results.id.CRAWL)
                            .id945878610()
                            .id1575318163()
                            .id1986286646(uk.co.mivotor.seospider.storage.db.FilterKeyType.NORMAL)
                            .id406866189();

                    // The connection is opened for this load and closed by try-with-resources,
                    // even when the iteration throws.
                    try (Connection connection = new uk.co.mivotor.db.utils.id234677204(id945878610.id1986286646(projectFile)).id1986286646(
                            Thread.currentThread().getName())) {
                        // Iterates rows over this connection using the two id860702184 arguments,
                        // and turns each row into an id1702790497 through readRow.
                        id256155793<id1702790497> iterator = new id256155793<>(connection,
                                id860702184.id1986286646(FilterKeyType.NORMAL),
                                id860702184.id1986286646(),
                                DbProjectReader::readRow);

                        int processed = 0;
                        while (iterator.hasNext()) {
                            id1702790497 spiderUrlData = iterator.next();
                            // current and previous are null when the row's map has no key for that
                            // result type, and they are passed on as they are.
                            uk.co.mivotor.seospider.data.id995128248 current = this.getUrlData(spiderUrlData,
                                    seo.spider.results.id.DIFF_CURRENT);
                            uk.co.mivotor.seospider.data.id995128248 previous = this.getUrlData(spiderUrlData,
                                    seo.spider.results.id.DIFF_PREVIOUS);
                            results.id1986286646(current, previous, spiderUrlData.id142006137());
                            processed++;
                            // Example: with htmlUrls = 2000, the 500th row reports 25%.
                            reportProgress(processed, htmlUrls);
                        }
                    } catch (SQLException e) {
                        LOGGER.fatal(() -> "createSpiderUrls failed " + e, e);
                        // The SQLException is logged and rethrown; the outer Exception catch then
                        // reloads the config and reports the failure.
                        throw e;
                    }

                    // Both branches end with this call, before the post-import step below.
                    results.id1702790497();
                } else {
                    seo.spider.config.id990626564 checkpoint = seo.spider.config.id1575041401.id142006137(config);
                    // wasResumable comes from the checkpoint built from the config and is carried
                    // into the completion message.
                    wasResumable = checkpoint.id1986286646();

                    // Read the performance data
                    readPerformanceData(seo.spider.results.id.CRAWL);
                    seo.spider.spider.id2019801722 workingSpiderResults = seo.spider.spider.id2019801722.id1986286646(
                            config,
                            results.id1986286646(seo.spider.results.id.CRAWL));
                    // Performance data is read before the working results are built and analysis
                    // progress after them, the same order readDiffResults uses.
                    readCrawlAnalysisProgress(seo.spider.results.id.CRAWL);
                    workingSpiderResults.id1986286646(progressListener);

                    // Copy the working url data into the crawl results' url data map.
                    copyUrlData(workingSpiderResults,
                                        results.id1986286646(seo.spider.results.id.CRAWL).id2017611188());

                    //Do the work of putting spider data back into the results data structures.
                    seo.spider.results.id1801461608 spiderResultsPostPreUpgrade = results;
                    // The progress total is the size of the working URL data map, and each entry
                    // is passed to results.id142006137 one by one.
                    int total = workingSpiderResults.id1491090013().size();
                    int current = 0;
                    StopWatch swCreateSpiderUrls = new StopWatch();
                    swCreateSpiderUrls.id1986286646();
                    for (String urlDataId : workingSpiderResults.id1491090013().keySet()) {
                        uk.co.mivotor.seospider.data.id995128248 spiderUrlData = workingSpiderResults.id1491090013().get(urlDataId);
                        // spiderResultsPostPreUpgrade is the same object as results under another
                        // name.
                        spiderResultsPostPreUpgrade.id142006137(spiderUrlData);
                        current += 1;
                        reportProgress(current, total);
                    }
                    // swCreateSpiderUrls times only this loop, unlike stopWatch, which spans both
                    // tasks.
                    LOGGER.info("Processed {} completed urls through SpiderResults in {}", id1822181302.id1986286646.format(current), swCreateSpiderUrls.id185793919());

                    // Called only in this branch, after the loop; the diff branch does not call
                    // it.
                    progressListener.id1986286646();
                    results.id1702790497();
                }

                // Post-import upgrade; the backup is restored if it fails.
                try {
                    // The post-step receives the rebuilt results. On failure,
                    // upgrader.id142006137() runs before the rethrow, as in the first task.
                    upgrader.id1986286646(results);

                    LOGGER.info("Crawl file loaded in: {}", stopWatch.id185793919());
                    // Completion carries the CRAWL result, the urlList read by the first task and
                    // wasResumable.
                    taskListener.id142006137(new seo.spider.spider.id990626564(results.id1986286646(seo.spider.results.id.CRAWL), urlList, wasResumable));
                } catch (Exception e) {
                    LOGGER.error(() -> "performPostImportUpgrade failed " + e, e);
                    upgrader.id142006137();
                    throw e;
                }
            } catch (InterruptedException | uk.co.mivotor.db.utils.id1088717679 e) {
                LOGGER.debug(() -> "continueReadingFromDisk readCancelled " + e, e);
                // Same cancel handling as the first task. This task has no Throwable catch, so an
                // Error goes to the future without a fatal log.
                reloadConfig();
                taskListener.id247932021();

                // Restore the interrupted flag
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                LOGGER.error(() -> "continueReadingFromDisk readFailed " + e, e);
                reloadConfig();
                taskListener.id1986286646(new seo.spider.spider.id1575041401(softwareVersion, e));
            }
            return null;
        });
    }

    @Override
    public final void id1986286646(id406866189 reason) {
        // Runs on the caller's thread, not on the reading executor.
        LOGGER.info("Reading from disk cancelled, reason: {}", reason.id142006137());

        LOGGER.debug(() -> "mFuture.isDone() " + future.isDone());
        // Blocks until the reading task has started.
        startedSemaphore.acquireUninterruptibly();

        // future holds the most recent submission, so once the second task has been submitted,
        // this checks and cancels that task rather than the first.
        if (future.isDone()) {
            // We're done: just report the task as being over.
            taskListener.id247932021();
        } else {
            // Otherwise, use the future to cancel the reading task, as
            // normal.
            if (upgrader != null) {
                // The upgrader is cancelled first. cancel(true) then interrupts the worker thread,
                // which checkInterrupted turns into InterruptedException and the cancel path; a
                // task that has not started yet never runs.
                LOGGER.debug("Cancelling mUpgrader...");
                upgrader.id1986286646();
            }
            LOGGER.debug("Cancelling mFuture...");
            future.cancel(true);
        }
    }

    //Read the saved SpiderResults progress from disk
    private void readDiffResults(seo.spider.results.id resultsType) throws IOException {
        //Do the deserialisation and assign the deserialisation products to the appropriate places
        readPerformanceData(resultsType);
        // Reads one diff result in this order: performance data, working results, analysis
        // progress, a copy of the URL data, then its URL list. The first readers fall back on an
        // IOException, but the URL list read fails the whole load.
        seo.spider.spider.id2019801722 workingSpiderResults = seo.spider.spider.id2019801722.id1986286646(
                config,
                results.id1986286646(resultsType));
        readCrawlAnalysisProgress(resultsType);
        workingSpiderResults.id1986286646(progressListener);

        // Copy the working url data into this result's url data map.
        copyUrlData(workingSpiderResults, results.id1986286646(resultsType).id2017611188());

        // Unlike the CRAWL list kept in urlList, each diff result stores its URL list on its own
        // result object.
        results.id1986286646(resultsType).id1986286646(readUrlList(resultsType));
    }

    private File getWorkingDir(seo.spider.results.id resultsType) {
        // All per-type files are read from the working directory that the result object for that
        // type names.
        return new File(results.id1986286646(resultsType).id234677204());
    }

    @SneakyThrows
    private static void checkInterrupted() {
        if (Thread.interrupted()) {
            throw new InterruptedException("Task was cancelled");
        }
    }

    //Extract the URL List from site_urls Object
    @SuppressWarnings("unchecked")
    private List<UrlListItem> readUrlList(seo.spider.results.id resultsType) throws IOException {
        List<UrlListItem> urlList;
        File wd = getWorkingDir(resultsType);
        // There is no catch here, so an IOException reaching the caller sends the task to its
        // failure path.
        try (ObjectInputStream input = uk.co.mivotor.seospider.storage.db.id1434253325.id1986286646(wd, "site_urls")) {
            urlList = id1986286646.id1986286646(input, results);
        }
        return urlList;
    }

    private void readPerformanceData(seo.spider.results.id resultsType) {
        File wd = getWorkingDir(resultsType);
        SpiderPerformanceMonitor performanceDataLoaded;
        try (ObjectInputStream input = uk.co.mivotor.seospider.storage.db.id1434253325.id1986286646(wd, "performance_data")) {
            // checkInterrupted is passed as a callback so deserialisation can be cancelled. On an
            // IOException a new monitor is used and loading continues.
            performanceDataLoaded = id1986286646.id1986286646(input, taskListener, DbProjectReader::checkInterrupted);
        } catch (IOException e) {
            LOGGER.warn(() -> "Problem unserialising SpiderPerformanceMonitor continuing with new. Error: " + e);
            performanceDataLoaded = new SpiderPerformanceMonitor();
        }

        // The loaded or newly created monitor always replaces the result's current one.
        results.id1986286646(resultsType).id1986286646(performanceDataLoaded);
    }

    private void readCrawlAnalysisProgress(seo.spider.results.id type) {
        File wd = getWorkingDir(type);
        // On an IOException the result keeps whatever analysis progress it already had, and
        // checkInterrupted runs only after a successful read.
        try (ObjectInputStream progressStream = uk.co.mivotor.seospider.storage.db.id1434253325.id1986286646(wd, "serializable_spider_results")) {
            final seo.spider.results.id406866189 currentResults = results.id1986286646(type);
            currentResults.id2017611188().id1986286646(
                    seo.spider.results.id185793919.id1986286646(currentResults, progressStream));
            checkInterrupted();
        } catch (IOException e) {
            LOGGER.warn(() -> "Problem unserialising CrawlAnalysisProgress continuing with new. Error: " + e);
        }
    }

    private static void copyUrlData(seo.spider.spider.id2019801722 workingSpiderResults,
                                               seo.spider.results.id284993349 previousSpiderResults) {
        for (String id : workingSpiderResults.id1491090013().keySet()) {
            uk.co.mivotor.seospider.data.id995128248 spiderUrlData = workingSpiderResults.id1491090013().get(id);
            // Entries are re-keyed by spiderUrlData.id945878610() rather than by the working map's
            // key; when two entries give the same value, the one iterated later wins.
            previousSpiderResults.id142006137().put(spiderUrlData.id945878610(), spiderUrlData);
        }
    }

    private void reportProgress(long current, long total) {
        // If we don't know the total size, don't show progress.
        if (total == 0) {
            // Returning here also avoids the ArithmeticException that the long division below
            // would throw.
            return;
        }

        // Example: current 250 of total 1000 gives 25. Long division truncates, so 1 of 3 gives
        // 33.
        long percentage = 100 * current / total;
        String message = uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.readingfile.progress",
                id1822181302.id142006137.format(current),
                id1822181302.id142006137.format(total));
        // The fraction uses double division, so 1 of 3 gives about 0.333 rather than 0.
        progressListener.id1986286646(() -> new id1442529552(current / (double) total, message));
        THROTTLED_LOGGER.id1986286646(() -> "Processed " + percentage + "% ("
                        + id1822181302.id1986286646.format(current) + " of "
                        + id1822181302.id1986286646.format(total) + ")");
    }

    private uk.co.mivotor.seospider.data.id995128248 getUrlData(id1702790497 data,
                                                  seo.spider.results.id type) {
        uk.co.mivotor.seospider.data.id995128248 urlData = null;
        // Looks up by data.id1986286646() only when some key of the row's map has id234677204()
        // equal to the requested type; otherwise it returns null.
        if (data.id142006137().keySet().stream().anyMatch(key -> key.id234677204() == type)) {
            urlData = results.id1986286646(type).id945878610().id247932021().id1986286646(data.id1986286646());
        }
        return urlData;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static id1702790497 readRow(ResultSet set) throws SQLException {
        // The URL column is read by name. The raw EnumMap is keyed by id695894389 and filled from
        // the same row by id1913536693.id1986286646.
        String url = set.getString(id860702184.id1986286646.id1986286646());
        EnumMap map = new EnumMap(seo.spider.seoelements.id695894389.class);
        id1913536693.id1986286646(map, set);
        return new id1702790497(url, map);
    }

    private void reloadConfig() {
        // The reader and writer are both built from config.id().id185793919(). The reader is
        // applied to config before the writer runs, and this happens on every cancel or failure
        // path before the listener is told.
        seo.spider.config.id1575041401 reader = new seo.spider.config.id1575041401(config.id().id185793919());
        seo.spider.config.id1432038781 writer = new seo.spider.config.id1432038781(config.id().id185793919());
        reader.id1986286646(config);
        writer.id1986286646(config.id185793919().id1434253325());
    }
}
