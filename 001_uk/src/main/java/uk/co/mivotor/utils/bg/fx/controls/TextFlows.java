/*
 * Builds and reads TextFlow nodes whose content comes from TextFlowBuilder.parseHtml. setText
 * replaces all children, and getText rebuilds a string from the children's text.
 */
package uk.co.mivotor.utils.bg.fx.controls;

import javafx.scene.Node;
import javafx.scene.control.Hyperlink;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

public final class TextFlows {

    public static void clear(TextFlow textFlow) {
        textFlow.getChildren().clear();
    }

    public static TextFlow newTextFlow(String text) {
        var textField = new TextFlow();
        setText(textField, text);
        return textField;
    }

    /**
     * The maximum width is set to the given maxWidth.
     */
    public static WrappedTextFlow newWrappedTextFlow(String text, final double maxWidth) {
        // Capping the width lets WrappedTextFlow wrap at the smaller of its preferred and maximum
        // widths.
        final WrappedTextFlow textField = new WrappedTextFlow();
        textField.setMaxWidth(maxWidth);
        setText(textField, text);
        return textField;
    }

    public static void setText(TextFlow textFlow, String text) {
        clear(textFlow);
        textFlow.getChildren().addAll(TextFlowBuilder.parseHtml(text));
    }

    public static String getText(TextFlow textFlow) {
        final StringBuilder sb = new StringBuilder();
        // Text and Hyperlink children contribute their text in order. Any other node adds nothing,
        // so its content is absent from the result.
        textFlow.getChildren().stream().map(TextFlows::textOf).forEach(sb::append);
        return sb.toString();
    }

    private static String textOf(Node node) {
        if (node instanceof Hyperlink link) {
            return link.getText();
        } else if (node instanceof Text text) {
            return text.getText();
        } else {
            return "";
        }
    }
}
