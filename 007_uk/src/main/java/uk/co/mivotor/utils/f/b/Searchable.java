/*
 * Defines text matching for searchable items, with helpers that test a query word by word and
 * gather the visible text of a node tree.
 */
package uk.co.mivotor.utils.f.b;

import java.util.function.Consumer;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Control;
import javafx.scene.control.Labeled;
import javafx.scene.control.Tooltip;
import javafx.scene.text.TextFlow;

public interface Searchable {
    boolean matches(String search);

    static boolean matchesAll(String query, String text) {
        if (query.isBlank()) {
            return true;
        }

        // Each word must appear somewhere in text, case-insensitively, and \Q \E makes it literal.
        // For example, "net prox" matches "Network Proxy". Splitting is on single spaces only.
        final var words = query.split(" ");
        for (var word : words) {
            var pattern = "(?i).*\\Q" + word + "\\E.*";
            if (!text.matches(pattern)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Visits the node and all its descendants, parents before children. It reports label text,
     * tooltip text and the plain text of each TextFlow.
     */
    static void collectText(Node node, Consumer<String> consumer) {
        if (node instanceof Labeled labeled) {
            consumer.accept(labeled.getText());
        }
        if (node instanceof Control control) {
            Tooltip tooltip = control.getTooltip();
            if (tooltip != null) {
                consumer.accept(tooltip.getText());
            }
        }
        if (node instanceof TextFlow flow) {
            consumer.accept(uk.co.mivotor.utils.W.f.b.TextFlows.getPlainText(flow));
        }

        if (node instanceof Parent parent) {
            for (var child : parent.getChildrenUnmodifiable()) {
                collectText(child, consumer);
            }
        }
    }
}
