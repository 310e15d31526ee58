package seo.spider.spider;

import uk.co.mivotor.seospider.j.id1986286646;
import uk.co.mivotor.utils.utils.id1442529552;

/**
 * Interface for spider controllers.
 */
public interface SpiderController {

    /**
     * Starts the spider.
     */
    void start();

    /**
     * Stops the spider.
     */
    void stop();

    /**
     * Handles a resource warning.
     */
    void onResourceWarning(final ResourceWarning resourceWarning);

    /**
     * Pauses the spider.
     */
    void pause();

    /**
     * Resumes the spider.
     */
    void resume();

    /**
     * Clears the session.
     */
    void clearSession();

    /**
     * Finishes the active SERP search.
     */
    void finishSerp();

    /**
     * Flushes the spider.
     */
    void flush();

    /**
     * Several of these methods have a plain form and a form that takes a callback, such as
     * stopWith, pauseWith, resumeWith and clearWith.
     */
    void setRules(id577305676 rules);

    void setPerformance(SpiderPerformance performance);

    void setCallback(final id1442529552 callback);

    void stopAll();

    void clearDiff();

    void addRules(final id577305676 rules);

    void requestApiData();

    void cancelLoad();

    void continueLoad();

    void cancelSave();

    void resetState();

    void addCallback(final id1442529552 callback);

    void prepare();

    void complete();

    void startPostCrawlAnalysis();

    void handleSerp(id284993349 serp);

    void handleCrawl(final id990626564 spiderSettings);

    void handleSearch(final id1575041401 search);

    void stopWith(final id1442529552 callback);

    void stopCrawlAnalysis();

    void handleExport(final id1494061527 export);

    void handleOption(final SpiderOption option);

    void pauseWith(final id1442529552 callback);

    void handleFilter(final id1822181302 filter);

    void removeUrl(final String url);

    void removeSearch(final id1575041401 search);

    void stopRefilter();

    void resumeWith(final id1442529552 callback);

    void resumeCrawl();

    void startRefilter(final id1986286646 refilter);

    void clear();

    void clearSerpData();

    void clearWith(final id1442529552 callback);

    /**
     * The flag tells whether the priority API request completed; NoOpSpiderController ignores it.
     */
    void onApiPriorityComplete(final boolean completed);

    void startUrl(final String url);

    /**
     * NoOpSpiderController implements every method of this interface as an empty body, so any new
     * method here must be added there too.
     */
    void pauseLoadSerpData();

}
