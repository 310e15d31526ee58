/*
 * Operations a state calls to drive the view, replace the current state, and cancel pending work.
 */
package uk.co.mivotor.ui.visualisations.state;

import uk.co.mivotor.ui.visualisations.JsonResponse;

/**
 * Context
 */
public interface VisualisationContext {

    void setState(VisState state);

    void loadPage(String page);

    void fetchJson();

    void handleJsonResult(JsonResponse result);

    void clearView();

    void cancelPending();

}
