package uk.co.mivotor.seospider.ui.crawl_config.ai;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import javafx.scene.Node;

import uk.co.mivotor.seospider.api.ai.AiProvider;

/**
 * Shows the AI response in the prompt tester.
 */
final class AiTestResponsePanel implements ConfigPanel {

    private final ResponseTextArea responseArea;

    AiTestResponsePanel(final AiProvider<?> aiProvider) {
        responseArea = new ResponseTextArea(translate("configuration.ai.tester.ai_response", aiProvider.getName()), "configuration_ai_text_prompt_tester_ai_response_text_area");
    }

    @Override public final Node getNode() {
        return responseArea.getNode();
    }

    /**
     * Clears the text and then refreshes the area.
     */
    @Override public final void reset() {
        responseArea.clear();
        responseArea.refresh();
    }

    /**
     * isError is not used; error text is appended like any other response text.
     */
    @Override public final void setFlag(final String text, boolean isError) {
        responseArea.append(text);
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
