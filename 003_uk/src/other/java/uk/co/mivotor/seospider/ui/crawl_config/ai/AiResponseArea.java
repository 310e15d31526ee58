/*
 * Wraps a TextAreaPanel, titled with the provider's name, so it can act as the AiResponseView for
 * an AI reply. Each view call is passed on to that panel.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.scene.Node;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * The default area to show AI response text
 */
final class AiResponseArea implements AiResponseView
{
    /**
     * Created once in the constructor. It supplies both the node that is shown and the text inside
     * it.
     */
    private final TextAreaPanel textArea;

    AiResponseArea(AiProvider<?> provider)
    {
        //build ai text response panel
        this.textArea = new TextAreaPanel(
            Messages.format("configuration.ai.tester.ai_response", provider.getName()),
            "configuration_ai_text_prompt_tester_ai_response_text_area"
        );
    }

    @Override
    public final Node getNode()
    {
        return textArea.getNode();
    }

    @Override
    public final void clear()
    {
        textArea.clear();
        // After clearing, the panel is put back into its text-area display, so text set later is
        // visible.
        textArea.showTextArea();
    }

    @Override
    public final void showMessage(String text, boolean isStatus)
    {
        // The isStatus flag is ignored, so status and other messages look the same here.
        textArea.showMessage(text);
    } 

    @Override
    public final void setText(String text)
    {
        textArea.setText(text);
    }   
    
    @Override
    public final void appendText(String text)
    {
        textArea.setText(text);
    }

    @Override
    public final void onHide()
    {
        
    }
}
