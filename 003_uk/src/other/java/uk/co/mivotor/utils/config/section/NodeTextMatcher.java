package uk.co.mivotor.utils.config.section;

import java.util.function.Consumer;
import java.util.regex.Pattern;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Control;
import javafx.scene.control.Labeled;
import javafx.scene.control.Tooltip;
import javafx.scene.text.TextFlow;

import uk.co.mivotor.utils.ui.text.flow.TextFlowFactory;

/**
 * Utility interface that provides static methods for matching text against a guided search query
 * and for collecting all visible text from a JavaFX node tree for keyword indexing.
 */
public interface NodeTextMatcher {

    /**
     * Returns {@code true} if this node matches the given guided search query.
     *
     * @param guidedSearchText the search query to match against
     * @return {@code true} if this node contains all words of the given query
     */
    boolean matches(String guidedSearchText);

    /**
     * Returns {@code true} if every space-separated word in {@code needle} appears
     * (case-insensitive) somewhere within {@code haystack}.
     *
     * <p>A blank {@code needle} always returns {@code true}.
     *
     * @param needle the search query to look for
     * @param haystack the full text to search within
     * @return {@code true} if all words of {@code needle} are present in {@code haystack}
     */
    static boolean containsAllWords(String needle, String haystack) {
        // Blank includes empty and whitespace-only queries.
        if (needle.isBlank()) {
            return true;
        }

        // Splitting on single spaces yields empty words for double spaces; an empty word matches
        // any text, so it does not affect the result.
        String[] words = needle.split(" ");
        for (String w : words) {
            // Pattern.quote keeps characters such as "." or "(" literal. Each word is a substring
            // match, so "craw" matches "crawler". DOTALL lets the match span line breaks.
            if (!haystack.matches("(?is).*" + Pattern.quote(w) + ".*")) {
                return false;
            }
        }

        return true;
    }

    /**
     * Recursively traverses the JavaFX node tree rooted at {@code root} and passes
     * every text value found to {@code collector}.
     *
     * <p>The following node types are inspected:
     * <ul>
     *   <li>{@link Labeled} — collects {@link Labeled#getText()}</li>
     *   <li>{@link Control} with a {@link Tooltip} — collects the tooltip text</li>
     *   <li>{@link TextFlow} — collects the aggregated span text via
     *       {@link TextFlowFactory#textOf(TextFlow)}</li>
     *   <li>{@link Parent} instances are traversed recursively</li>
     * </ul>
     *
     * @param root the root node to traverse
     * @param collector the consumer that receives each text fragment
     */
    static void collectText(Node root, Consumer<String> collector) {

        // Collect visible text
        if (root instanceof Labeled label) {
            // Labeled text may be null and is passed on as is; collectors must handle null.
            collector.accept(label.getText());
        }
        if (root instanceof Control control && control.getTooltip() != null) {
            // Only the tooltip on a Control itself is read; tooltips installed on other nodes are
            // not collected.
            collector.accept(control.getTooltip().getText());
        }
        if (root instanceof TextFlow flow) {
            collector.accept(TextFlowFactory.textOf(flow));
        }

        // Recurse into children
        if (root instanceof Parent parent) {
            // Every Parent is descended, so a Labeled's graphic and a TextFlow's children are
            // visited too, and their text can be collected more than once.
            for (Node child : parent.getChildrenUnmodifiable()) {
                collectText(child, collector);
            }
        }
    }
}
