/*
 * Manages a TextFlow's content built from HTML. setText and create replace the children with the
 * nodes HtmlNodes.parse produces. getPlainText rebuilds text from the Text and Hyperlink children.
 */
package uk.co.mivotor.utils.V.g.b;

import javafx.scene.Node;
import javafx.scene.control.Hyperlink;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

/**
 * Manages a TextFlow's content.
 */
public final class TextFlows {
    public static void clear(final TextFlow flow) {
        flow.getChildren().clear();
    }

    public static TextFlow create(final String html) {
        final var flow = new TextFlow();
        setText(flow, html);
        return flow;
    }

    /**
     * Clearing first makes each call replace the content rather than append to it.
     */
    public static void setText(final TextFlow flow, final String html) {
        clear(flow);
        flow.getChildren().addAll(HtmlNodes.parse(html));
    }

    public static String getPlainText(final TextFlow flow) {
        final var sb = new StringBuilder();
        flow.getChildren().stream()
            .map(TextFlows::nodeText)
            .forEach(sb::append);
        return sb.toString();
    }

    /**
     * Only Hyperlink and Text children add text. Any other node contributes an empty string, so it
     * vanishes from the plain text.
     */
    private static String nodeText(final Node node) {
        if (node instanceof Hyperlink link) {
            return link.getText();
        }

        if (node instanceof Text text) {
            return text.getText();
        }

        return "";
    }
}
