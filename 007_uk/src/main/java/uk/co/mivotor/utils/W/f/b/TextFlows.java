/*
 * Fills TextFlows from HTML through HtmlFlowBuilder and reads their text back.
 */
package uk.co.mivotor.utils.W.f.b;

import javafx.scene.Node;
import javafx.scene.control.Hyperlink;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

public final class TextFlows {

    private static void clearFlow(TextFlow flow) {
        flow.getChildren().clear();
    }

    public static TextFlow createTextFlow(String s) {
        TextFlow flow = new TextFlow();
        setHtml(flow, s);
        return flow;
    }

    /**
     * Clears first, so each call replaces the flow's content.
     */
    public static void setHtml(TextFlow flow, String html) {
        clearFlow(flow);
        flow.getChildren().addAll(HtmlFlowBuilder.build(html));
    }

    /**
     * Concatenates the text of Hyperlink and Text children, including "\n" nodes from br and p;
     * any other child adds nothing.
     */
    public static String getPlainText(TextFlow flow) {
        StringBuilder b = new StringBuilder();
        flow.getChildren().stream()
                .map(TextFlows::textOf)
                .forEach(b::append);

        return b.toString();
    }

    private static String textOf(Node it) {
        if (it instanceof Hyperlink) {
            return ((Hyperlink) it).getText();
        } else if (it instanceof Text) {
            return ((Text) it).getText();
        }
        return "";
    }
}
