package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.a;

import javafx.concurrent.Worker;

/**
 * Viewer event callbacks
 */
public interface ViewerEvents {

    /**
     * Callback for update on viewers url property
     *
     * @param s new value
     */
    void setUrl(String s);

    /**
     * Callback on main viewer state change
     *
     * @param s new state
     */
    void onMainViewerState(Worker.State s);

    /**
     * Callback on rendered viewer state change
     *
     * @param s new state
     */
    void onRenderedViewerState(Worker.State s);

    /**
     * Callback on source viewer state change
     *
     * @param s new state
     */
    void onSourceViewerState(Worker.State s);

    /**
     * Callback for UI element selected in one of the viewers
     *
     * @param selector JS Element selector
     * @param mouseX   mouse coordinate
     * @param mouseY   mouse coordinate
     */
    void onElementPicked(String selector, Double mouseX, Double mouseY);

}
