package uk.co.mivotor.utils.settings;

import java.util.function.Consumer;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Control;
import javafx.scene.control.Labeled;
import javafx.scene.control.Tooltip;
import javafx.scene.text.TextFlow;

import uk.co.mivotor.utils.bg.fx.controls.TextFlows;

/**
 * Represents something that can be search for text in the settings dialog
 */
public interface Searchable {


    /**
     * Check if the section matches the given input.
     *
     * @param input the input to test
     * @return true if this matches the input, false otherwise
     */
    boolean matches2(String input);

    /**
     * True when every space-separated word of input appears in the text, ignoring case and line
     * breaks; blank input matches everything.
     */
    static boolean containsAllWords(String input, String anyWord) {
        if(input.isBlank()) {
            return true;
        }

        // Splitting on single spaces leaves empty words for repeated spaces; these match any text.
        for(String s : input.split(" ")) {
            // The \Q and \E quoting stops regex characters typed by the user from acting as regex.
            if(!anyWord.matches("(?is).*\\Q"+s+"\\E.*")) {
                return false;
            }
        }

        return true;
    }

    /**
     * Walks the node tree depth first, passing on button and label text, tooltips and text flow
     * content.
     */
    static void collectText(Node node, Consumer<String> addSummary) {
        if (node instanceof Labeled labeled) {
            addSummary.accept(labeled.getText());
        }

        if (node instanceof Control control) {
            Tooltip tooltip = control.getTooltip();
            if(tooltip != null) {
                addSummary.accept(tooltip.getText());
            }
        }

        if (node instanceof TextFlow textFlow) {
            addSummary.accept(TextFlows.getText(textFlow));
        }

        if (node instanceof Parent parent) {
            for (Node nextNode : parent.getChildrenUnmodifiable()) {
                collectText(nextNode, addSummary);
            }
        }
    }
}
