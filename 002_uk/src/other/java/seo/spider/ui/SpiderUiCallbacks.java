package seo.spider.ui;

import java.io.File;
import java.util.List;
import java.util.Optional;

import seo.spider.io.UrlListItem;

/**
 * An interface that models the set of methods that can be invoked against a *-UI implementation.
 *
 */
public interface SpiderUiCallbacks {
    /**
     * Starts crawling.
     */
    void startCrawl();

    /**
     * Stops crawling.
     */
    void stopCrawl();

    /**
     * Resumes a crawl.
     */
    void resumeCrawl();

    /**
     * @return the current spider mode
     */
    SpiderMode getMode();

    /**
     * @return the window title
     */
    String getTitle();

    /**
     * @return the currently loaded {@link id1338526059}
     */
    id1338526059 getSettings();

    /**
     * Clears the current results.
     */
    void clearResults();

    /**
     * Refreshes the current panel or existing results.
     */
    void refresh();

    /**
     * Updates the current panel using the existing results.
     */
    void updateView();

    /**
     * Opens the Export UI.
     */
    void exportData();

    /**
     * Opens the file save dialog.
     */
    void saveState();

    /**
     * Copies the cell content.
     */
    void copyToClipboard();

    /**
     * Opens the file open dialog.
     */
    void openFile();

    /**
     * Selects all rows.
     */
    void selectAll();

    /**
     * Deselects all rows.
     */
    void deselectAll();

    /**
     * Opens the help page.
     */
    void showHelp();

    /**
     * Reloads all elements.
     */
    void reload();

    /**
     * Clears the filter settings.
     */
    void clearFilter();

    /**
     * Resets the current state.
     */
    void reset();

    /**
     * Sets whether the UI is enabled.
     * @param enabled if enabled
     */
    void setEnabled(boolean enabled);

    /**
     * Closes (shuts down) the UI.
     */
    void close();

    /**
     * Sets the visibility.
     *
     * @param visible whether the UI should be visible
     */
    void setVisible(boolean visible);

    /**
     * Imports a file of URLs to crawl.
     *
     * @param items to import.
     * @param file  to import.
     */
    void importUrls(List<UrlListItem> items, File file);

    /**
     * Sets the selected state.
     */
    void setSelected(boolean selected);

    /**
     * Sets the loading state.
     */
    void setLoading(boolean loading);

    /**
     * Handle a single spider event.
     *
     * @param event the event to handle
     */
    void handleSpiderEvent(seo.spider.spider.id577305676 event);

    /**
     * Show the specified {@code error} to the user.
     *
     * @param error the error to show
     */
    void showError(uk.co.mivotor.utils.utils.id1442529552 error);

    /**
     * Show the specified {@code message} to the user.
     *
     * @param message the message to show
     */
    void showMessage(uk.co.mivotor.utils.utils.id1442529552 message);

    /**
     * Return the selected pair.
     *
     * @return the selected pair.
     */
    Optional<LabelledValue> getSelectedPair();
}
