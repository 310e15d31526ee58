/*
 * Shows a read-only, wrapping text area under a toolbar with a centred title. The centre of the
 * pane switches between the text area and a placeholder message. After showMessage, showTextArea
 * must be called to bring the text area back. The text area keeps its content while hidden.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import uk.co.mivotor.utils.ui.util.nodes.PlaceholderFactory;
import uk.co.mivotor.utils.ui.util.nodes.Spacers;

final class TextAreaPanel {
    private final TextArea textArea;
    private final BorderPane pane;

    TextAreaPanel(final String titleKey, final String id) {
        this.textArea = new TextArea();
        textArea.setId(id);
        textArea.setWrapText(true);
        textArea.setEditable(false);
        // Growing spacers on both sides centre the label; titleKey is shown as given and is not
        // translated.
        final ToolBar toolbar = new ToolBar(
                Spacers.grow(Priority.ALWAYS),
                new Label(titleKey),
                Spacers.grow(Priority.ALWAYS)
        );

        final BorderPane panelLayout = new BorderPane();
        panelLayout.setTop(toolbar);
        panelLayout.setCenter(textArea);
        // Lets the panel take spare vertical space when its parent is a VBox.
        VBox.setVgrow(panelLayout, Priority.ALWAYS);
        this.pane = panelLayout;
    }

    final Node getNode() {
        return pane;
    }

    final void setText(final String text) {
        textArea.setText(text);
    }

    final void clear() {
        textArea.clear();
    }

    /**
     * Replaces only the centre node; the text area and its text stay intact for the next
     * showTextArea call.
     */
    final void showMessage(final String messageKey) {
        pane.setCenter(PlaceholderFactory.create(messageKey));
    }

    final void showTextArea() {
        pane.setCenter(textArea);
    }
}
