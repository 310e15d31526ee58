/*
 * Static helpers that fill a TextFlow from HTML via TextFlowNodeBuilder and read its plain text
 * back by joining each child's text.
 */
package uk.co.mivotor.utils.ui.javafx.util;

import javafx.scene.Node;
import javafx.scene.control.Hyperlink;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

public final class TextFlowUtils {

    private TextFlowUtils() {
    }

    public static void clear(TextFlow textFlow) {
        textFlow.getChildren().clear();
    }

    public static TextFlow createFromHtml(String html) {
        TextFlow textFlow = new TextFlow();

        setHtml(textFlow, html);

        return textFlow;
    }

    /**
     * Clearing first makes repeated calls replace the content rather than append to it.
     */
    public static void setHtml(TextFlow textFlow, String html) {
        clear(textFlow);

        textFlow.getChildren().addAll(TextFlowNodeBuilder.build(html));
    }

    public static String getText(TextFlow textFlow) {
        StringBuilder text = new StringBuilder();

        textFlow.getChildren()
                .stream()
                .map(TextFlowUtils::nodeText)
                .forEach(text::append);

        return text.toString();
    }

    /**
     * Hyperlinks contribute their label and Text nodes their string, while other nodes add
     * nothing; getText on a flow built from "a<a href=x>b</a>" returns "ab".
     */
    private static String nodeText(Node node) {
        if (node instanceof Hyperlink) {
            Hyperlink hyperlink = (Hyperlink) node;
            return hyperlink.getText();
        }

        if (node instanceof Text) {
            Text text = (Text) node;
            return text.getText();
        }

        return "";
    }
}
