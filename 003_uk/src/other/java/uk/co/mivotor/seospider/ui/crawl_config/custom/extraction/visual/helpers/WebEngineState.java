package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers;

import uk.co.mivotor.seospider.i.AppKeys;

/**
 * The current state of the web engine, with the placeholder text shown for it.
 */
public enum WebEngineState {

    /**
     * Placeholder texts are looked up once, when the enum is initialised, and are not looked up
     * again afterwards.
     */
    IDLE(AppKeys.getString("configuration.custom.extraction.visual.placeholder.idle")),
    /**
     * DONE shows no placeholder text.
     */
    DONE(""),
    LOADING(AppKeys.getString("configuration.custom.extraction.visual.placeholder.loading")),
    ERRORED(AppKeys.getString("configuration.custom.extraction.visual.placeholder.error"));

    private final String mPlaceHolderText;

    WebEngineState(String placeHolderText) {
        mPlaceHolderText = placeHolderText;
    }

    public final String getPlaceHolderText() {
        return mPlaceHolderText;
    }
}
