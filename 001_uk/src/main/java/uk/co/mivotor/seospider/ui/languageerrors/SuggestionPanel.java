/*
 * Shows the message of the selected language error in a green box with white text, or a centred
 * placeholder when nothing is selected. showError and clear swap the single child of a shared
 * wrapper pane between the text flow and the placeholder. getNode wraps that pane in a scroll
 * area. Suggestion tags in the message become italic runs; when the message has none, the error's
 * suggestions are appended on a bold labelled line.
 */
package uk.co.mivotor.seospider.ui.languageerrors;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.languagetool.LanguageError;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;

public final class SuggestionPanel {

    /**
     * Height of the text flow and of the placeholder; the scroll area is made 2 pixels taller.
     */
    private static final double PANEL_HEIGHT = 78;
    private static final String OPEN_TAG = "<suggestion>";
    private static final String CLOSE_TAG = "</suggestion>";
    private static final String FONT_NAME = "SfRoboto";
    private static final double FONT_SIZE = 14.0;

    /**
     * Holds exactly one child after showError or clear, and none before either is called.
     */
    private final StackPane suggestionsWrapper;
    private final TextFlow errorFlow;

    SuggestionPanel() {
        this.suggestionsWrapper = new StackPane();
        this.errorFlow = new TextFlow();
        this.errorFlow.setPadding(new Insets(15, 15, 15, 15));
        this.errorFlow.setPrefHeight(PANEL_HEIGHT);
        this.errorFlow.setStyle("-fx-background-color: #73b72b");
        this.suggestionsWrapper.setStyle("-fx-background-color: #ffffff");
    }

    /**
     * Each call builds a new ScrollPane around the same wrapper. Fitting to width makes long
     * messages wrap instead of scrolling sideways.
     */
    public final Node getNode() {
        final ScrollPane scrollPane = new ScrollPane(this.suggestionsWrapper);
        scrollPane.setFitToWidth(true);
        scrollPane.setPrefHeight(PANEL_HEIGHT + 2);
        return scrollPane;
    }

    final void showError(LanguageError languageError) {
        this.setPlaceholderVisible(false);
        this.errorFlow.getChildren().clear();
        String message = languageError.error();
        if (message.contains(OPEN_TAG)) {
            // Text inside suggestion tags is shown in italics, the rest as plain text
            while (!message.isEmpty()) {
                if (!message.contains(OPEN_TAG)) break;

                // Each pass takes the first open tag and the first close tag. For "Did you mean
                // <suggestion>their</suggestion>?" it adds plain "Did you mean " and italic
                // "their", and leaves "?" for the plain text added after the loop.
                int startTagStart = message.indexOf(OPEN_TAG);
                int startTagEnd = startTagStart + OPEN_TAG.length();

                int endTagStart = message.indexOf(CLOSE_TAG);
                int endTagEnd = endTagStart + CLOSE_TAG.length();

                errorFlow.getChildren().add(plainText(message.substring(0, startTagStart)));
                errorFlow.getChildren().add(italicText(message.substring(startTagEnd, endTagStart)));

                message = message.substring(endTagEnd, message.length());
            }
            errorFlow.getChildren().add(plainText(message));
        } else {
            errorFlow.getChildren().add(plainText(message));
        }

        // Tests the original message, so a message that already shows suggestions inline does not
        // also get the Suggestions line.
        if (!languageError.suggestions().isEmpty() && !languageError.error().contains(OPEN_TAG)) {
            final String suggestionsString = languageError.getSuggestionsAsString();
            var text = new Text("Suggestions: ");
            text.setFont(Font.font(FONT_NAME, FontWeight.BOLD, FONT_SIZE));
            text.setFill(Color.WHITE);
            // The newline text starts the suggestions on their own line inside the flow.
            errorFlow.getChildren().addAll(plainText("\n"), text, italicText(suggestionsString));
        }
    }

    /**
     * Swaps in the placeholder and empties the flow.
     */
    final void clear() {
        this.setPlaceholderVisible(true);
        errorFlow.getChildren().clear();
    }

    /**
     * Clears the wrapper first, so it never holds both the placeholder and the flow. A new
     * placeholder box is built on each call.
     */
    private void setPlaceholderVisible(boolean visible) {
        suggestionsWrapper.getChildren().clear();
        if (visible) {
            final VBox vBox = Placeholders.createTextBox(Messages.translate("spelling_and_grammar.no_error_selected"), TextAlignment.CENTER, "placeholder_text");
            vBox.setPrefHeight(PANEL_HEIGHT);
            suggestionsWrapper.getChildren().add(vBox);
        } else {
            suggestionsWrapper.getChildren().add(errorFlow);
        }
    }

    private static Text plainText(String text) {
        var t = new Text(text);
        t.setFont(Font.font(FONT_NAME, FONT_SIZE));
        t.setFill(Color.WHITE);
        return t;
    }

    private static Text italicText(String text) {
        var t = new Text(text);
        t.setFont(Font.font(FONT_NAME, FontPosture.ITALIC, FONT_SIZE));
        t.setFill(Color.WHITE);
        return t;
    }
}
