package uk.co.mivotor.ui.visualisations;

/**
 * The open visualisation windows, as seen from outside this package. The visualisations menu
 * resets it on every spider mode change, so no view of the previous mode's crawl stays open.
 */
public final class VisualisationRegistry {

    private VisualisationRegistry() {
        // static members only
    }

    /**
     * Closes every open visualisation window.
     */
    public static void reset() {
        // Delegates to VisualisationWindow.closeAll; this class keeps no state of its own.
        VisualisationWindow.closeAll();
    }
}
