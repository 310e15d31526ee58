/*
 * Events a visualisation state can receive, plus getName, a label used in log messages.
 */
package uk.co.mivotor.ui.visualisations.state;

import uk.co.mivotor.ui.visualisations.JsonResponse;

/**
 * Visualisation State
 */
public interface VisState {

    String getName();

    void loadPage(String css);

    void pageLoaded();

    void pageLoadFailed();

    void requestJson();

    void handleJsonResult(JsonResponse response);

    void clear();

    void cancel();

}
