package seo.spider.ui;

import java.io.File;
import java.util.List;
import java.util.Optional;

import seo.spider.io.UrlListItem;
import seo.spider.spider.SpiderProgress;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Represents user interface of SEO Spider.
 */
public interface SpiderUiController {
    /**
     * Refresh current View.
     */
    void refreshView();

    /**
     * Save Spider state.
     */
    void saveState();

    /**
     * Start crawl.
     */
    void startCrawl();

    /**
     * Get current mode.
     *
     * @return Current mode
     */
    SpiderMode getMode();

    /**
     * Get current crawl name.
     *
     * @return Crawl name
     */
    String getCrawlName();

    /**
     * Get current crawl configuration.
     *
     * @return Configuration pertinent to current crawl
     */
    UiModeConfig getCrawlConfig();

    /**
     * Show progress.
     */
    void showProgress();

    /**
     * Hide progress.
     */
    void hideProgress();

    /**
     * Reset Spider.
     */
    void resetView();

    /**
     * Clear any selection on the view.
     */
    void clearSelection();

    /**
     * Lock UI panels for changes.
     */
    void lockPanels();

    /**
     * Unlock UI panels for changes.
     */
    void unlockPanels();

    /**
     * Show settings window.
     */
    void showSettings();

    /**
     * Hide settings window.
     */
    void hideSettings();

    /**
     * Show About window.
     */
    void showAbout();

    /**
     * Set Spider crawl as paused.
     */
    void onCrawlPaused();

    /**
     * Set Spider crawl as resumed.
     */
    void onCrawlResumed();

    /**
     * Set Spider crawl as stopped.
     */
    void onCrawlStopped();

    /**
     * Set Spider crawl as finished.
     */
    void onCrawlFinished();

    /**
     * Enable/disable Spider elements.
     */
    void setEnabled(boolean enabled);

    /**
     * Refresh contents of all displayed views.
     */
    void refreshAll();

    /**
     * Set Spider visible.
     */
    void setVisible(boolean visible);

    /**
     * Export displayed rows of URLs to some file.
     * @param selectedUrls URLs to export
     * @param file file
     */
    void exportUrls(final List<UrlListItem> selectedUrls, File file);

    /**
     * Set Spider busy with computation.
     * @param busy true if busy, false otherwise.
     */
    void setBusy(boolean busy);

    /**
     * Set whether saving is in progress.
     * @param saving true if saving is in progress, false otherwise.
     */
    void setSaving(boolean saving);

    /**
     * Set Spider listener.
     * @param progress Spider listener
     */
    void setSpiderListener(SpiderProgress progress);

    /**
     * Adds a progress callback to the set of callbacks.
     *
     * @param callback - An object which is informed when a crawl progresses.
     * @see Progress
     */
    void addCallback(Progress callback);

    /**
     * Removes a progress callback from the set of callbacks.
     *
     * @param callback - An object which is no longer received notifications about
     *                 crawl progress.
     * @see Progress
     */
    void removeCallback(Progress callback);

    /**
     * Returns empty when no tab is selected.
     */
    Optional<SelectedTab> findSelectedTab();
}
