package uk.co.mivotor.ui.visualisations.state;

import uk.co.mivotor.ui.visualisations.ExportResult;

/** Provides access to {@link AbstractVisualisation} specific functionality for {@link VisState}. */
public interface VisStateContext {

    /**
     * Callbacks that the states use to drive the visualisation.
     */
    void setState(VisState state);

    void loadPage(String page);

    void requestJson();

    void handleJsonResult(ExportResult result);

    void clearView();

    /**
     * Called by cancel in every state.
     */
    void cancelLoad();
}
