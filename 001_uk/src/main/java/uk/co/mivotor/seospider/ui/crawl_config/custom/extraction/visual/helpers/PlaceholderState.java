/*
 * Maps each state of the visual extraction view to its placeholder text, translated once when the
 * enum is loaded. DONE carries an empty string.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers;

import uk.co.mivotor.seospider.i18n.Messages;

public enum PlaceholderState {
    IDLE(Messages.translate("configuration.custom.extraction.visual.placeholder.idle")),
    DONE(""),
    LOADING(Messages.translate("configuration.custom.extraction.visual.placeholder.loading")),
    ERRORED(Messages.translate("configuration.custom.extraction.visual.placeholder.error"));

    private final String text;

    PlaceholderState(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }
}
