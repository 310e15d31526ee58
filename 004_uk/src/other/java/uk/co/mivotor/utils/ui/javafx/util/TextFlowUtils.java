/*
 * Fills TextFlow nodes from HTML through TextFlowNodeBuilder and reads their text back.
 * defaultColor is static and shared, and each setHtml call creates a builder with the colour set
 * at that moment, so a change affects only flows filled afterwards.
 */
package uk.co.mivotor.utils.ui.javafx.util;

import javafx.scene.Node;
import javafx.scene.control.Hyperlink;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

public final class TextFlowUtils {

    private static Color defaultColor = Color.BLACK;

    private TextFlowUtils() {
    }

    public static void setDefaultColor(Color newDefault) {
        TextFlowUtils.defaultColor = newDefault;
    }

    public static void clear(TextFlow textFlow) {
        textFlow.getChildren().clear();
    }

    public static TextFlow createFromHtml(String html) {
        TextFlow textFlow;
        setHtml(textFlow = new TextFlow(), html);
        return textFlow;
    }

    public static void setHtml(TextFlow textFlow, String html) {
        TextFlowNodeBuilder nodeBuilder = new TextFlowNodeBuilder(defaultColor);
        // Clearing first makes setHtml replace the flow's previous content instead of appending to
        // it.
        clear(textFlow);
        textFlow.getChildren().addAll(nodeBuilder.build(html));
    }

    public static String getText(TextFlow textFlow) {
        StringBuilder text = new StringBuilder();
        textFlow.getChildren().stream().map(TextFlowUtils::nodeText).forEach(text::append);
        return text.toString();
    }

    /**
     * Text is read from Hyperlink and Text children, so a flow holding "Hi " and a link "here"
     * reads as Hi here. Any other child type makes the cast throw ClassCastException.
     */
    private static String nodeText(Node node) {
        if (node instanceof Hyperlink) {
            return ((Hyperlink) node).getText();
        }
        return ((Text) node).getText();
    }
}
