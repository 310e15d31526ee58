/*
 * Placeholder texts for the visual extraction view's states; each message is looked up once, when
 * the enum is initialised, and DONE shows an empty text.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers;

import uk.co.mivotor.seospider.messages.Messages;

public enum PlaceholderState {

    IDLE(Messages.get("configuration.custom.extraction.visual.placeholder.idle")),

    DONE(""),

    LOADING(Messages.get("configuration.custom.extraction.visual.placeholder.loading")),

    ERRORED(Messages.get("configuration.custom.extraction.visual.placeholder.error"));

    private final String text;

    PlaceholderState(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }

}
