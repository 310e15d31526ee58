package uk.co.mivotor.ui.visualisations.state;

import uk.co.mivotor.ui.visualisations.ExportResult;

/**
 * Represents a state that a visualisation can be in.
 *
 * <p>Visualisations are loaded asynchronously, so they can be at various stages of loading. This
 * interface allows us to codify the appropriate behaviour in each state.
 */
public interface VisState {

    /**
     * @return The name of this state.
     */
    String getName();

    /**
     * Load the given webpage.
     *
     * @param link The HTML page to load.
     */
    void loadPage(String link);

    /** Called when the HTML page has been loaded. */
    void pageLoaded();

    /** Called if the page fails to load. */
    void pageLoadFailed();

    /** Start a request to retrieve the JSON data to visualise. */
    void requestJson();

    /**
     * Called when the JSON data has been evaluated; the result of this is passed as a parameter.
     *
     * @param result The result of the JS call to export data.
     */
    void handleJsonResult(ExportResult result);

    /** Clear the current UI. */
    void clear();

    /** Cancel any of the in-progress operations. */
    void cancel();
}
