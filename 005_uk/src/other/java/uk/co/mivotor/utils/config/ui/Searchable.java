package uk.co.mivotor.utils.config.ui;

import java.util.function.Consumer;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Control;
import javafx.scene.control.Labeled;
import javafx.scene.control.Tooltip;
import javafx.scene.text.TextFlow;

import uk.co.mivotor.utils.ui.javafx.util.TextFlowUtils;

/**
 * A {@link Searchable} can be filtered via typed input.
 *
 * If searchable, then this can be later added to a UI that respects the filtering.
 *
 * {@link Searchable#searchMatches(String)} performs the respective filtering action and returns true if the element should
 * be kept by the UI.
 *
 * If searchable elements should automatically be added to a UI use
 * {@link Searchable#registerUserFacingStrings(Node, Consumer)}, which traverses the object hierarchy and adds all
 * user-facing text to the consumer.
 */
public interface Searchable {

    /** true if the supplied query matches the object. Keep the object only if it does. */
    boolean searchMatches(String query);

    /** Returns a boolean indicating whether query is a part of text. Spaces act as word separators. */
    static boolean fuzzyMatch(String query, String text) {
        // A blank query matches everything.
        if (query.isBlank()) {
            return true;
        }
        // Each space-separated word must appear somewhere in text, ignoring case; "crawl  depth"
        // splits into "crawl", "", "depth", and the empty word matches anything.
        final String[] queries = query.split(" ");
        for (String fragment : queries) {
            // \Q...\E treats the fragment literally, so regex characters in user input are not
            // interpreted; a fragment containing \E would end the quoting early.
            final String pattern = "(?i).*\\Q" + fragment + "\\E.*";
            // matches is anchored to the whole string, hence the leading and trailing .*.
            if (!text.matches(pattern)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Recursively traverses the UI hierarchy and registers all user-facing text.
     */
    static void registerUserFacingStrings(Node node, Consumer<String> register) {
        // A node can be Labeled, a Control with a tooltip and a Parent all at once; each check is
        // separate so all of its text is registered.
        if (node instanceof Labeled) {
            register.accept(((Labeled) node).getText());
        }
        if (node instanceof Control) {
            Control control = (Control) node;
            final Tooltip tooltip = control.getTooltip();
            if (tooltip != null) {
                register.accept(tooltip.getText());
            }
        }
        if (node instanceof TextFlow) {
            register.accept(TextFlowUtils.getText((TextFlow) node));
        }
        // Recurses into every child, so a deep tree is walked in full on each call.
        if (node instanceof Parent) {
            final Parent parent = (Parent) node;
            for (Node n : parent.getChildrenUnmodifiable()) {
                registerUserFacingStrings(n, register);
            }
        }
    }
}
