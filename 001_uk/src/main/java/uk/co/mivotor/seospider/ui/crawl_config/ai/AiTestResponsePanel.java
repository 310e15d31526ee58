package uk.co.mivotor.seospider.ui.crawl_config.ai;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import javafx.scene.Node;

import uk.co.mivotor.seospider.api.ai.AiProvider;

/**
 * Shows the AI response in the prompt tester.
 */
final class AiTestResponsePanel implements ConfigPanel {

    private final AiOutputPane responseArea;

    AiTestResponsePanel(final AiProvider<?> aiProvider) {
        responseArea = new AiOutputPane(translate("configuration.ai.tester.ai_response", aiProvider.getName()), "configuration_ai_text_prompt_tester_ai_response_text_area");
    }

    @Override public final Node getNode() {
        return responseArea.getNode();
    }

    /**
     * Clears the text and then shows the text area again, in case a status was shown in its place.
     */
    @Override public final void reset() {
        responseArea.clear();
        responseArea.showOutput();
    }

    /**
     * isError is not used; every status is shown in place of the text area the same way.
     */
    @Override public final void setFlag(final String text, boolean isError) {
        responseArea.showPlaceholder(text);
    }

    @Override public final void setTitle(String text) {
        responseArea.setText(text);
    }

    /**
     * Does the same as setTitle.
     */
    @Override public final void setHint(String text) {
        responseArea.setText(text);
    }

    /** N/A */
    @Override public final void refresh() {
    }

}
