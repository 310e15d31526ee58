/*
 * Shows one language error's message as white text on a green panel. Parts between suggestion tags
 * are set in italics. When the message has no tags, the error's own suggestions are added below
 * it. The container holds either the placeholder or the text flow, and showError and clear switch
 * between the two.
 */
package uk.co.mivotor.seospider.ui.spelling;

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

import uk.co.mivotor.seospider.languagetool.LanguageError;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ui.layout.util.PlaceholderFactory;

public final class ErrorDetailPane {
	/**
	 * Used for the text flow, for the placeholder and, with 2 added, for the scroll pane's
	 * preferred height.
	 */
	private final static double PANE_HEIGHT = 78.0;
	private final static String SUGGESTION_OPEN_TAG = "<suggestion>";
	private final static String SUGGESTION_CLOSE_TAG = "</suggestion>";
	private final static String FONT_FAMILY = "SfRoboto";
	private final static double FONT_SIZE = 14;

	private final StackPane container = new StackPane();
	private final TextFlow textFlow = new TextFlow();

	ErrorDetailPane() {
		textFlow.setPadding(new Insets(15, 15, 15, 15));
		textFlow.setPrefHeight(PANE_HEIGHT);
		textFlow.setStyle("-fx-background-color: #73b72b");

		container.setStyle("-fx-background-color: #ffffff");
	}

	public final Node getNode() {
		ScrollPane scrollPane = new ScrollPane(container);
		scrollPane.setFitToWidth(true);
		scrollPane.setPrefHeight(PANE_HEIGHT + 2);

		return scrollPane;
	}

	final void showError(LanguageError error) {
		setPlaceholderShown(false);
		textFlow.getChildren().clear();

		String errorMessage = error.getMessage();

		// Splits the message at tag pairs. For "Did you mean <suggestion>their</suggestion>?" the
		// loop adds a plain "Did you mean " and an italic "their", then leaves "?" in tmp for the
		// final plain segment. Each open tag must be followed by a close tag.
		if(errorMessage.contains(SUGGESTION_OPEN_TAG)){
			String tmp = errorMessage;

			while (!tmp.isEmpty() && tmp.contains(SUGGESTION_OPEN_TAG)) {
				int startText = tmp.indexOf(SUGGESTION_OPEN_TAG);
				int startEmphasis = startText + SUGGESTION_OPEN_TAG.length();
				int endEmphasis = tmp.indexOf(SUGGESTION_CLOSE_TAG);
				int endText = endEmphasis + SUGGESTION_CLOSE_TAG.length();

				textFlow.getChildren().add(plainText(tmp.substring(0, startText)));
				textFlow.getChildren().add(italicText(tmp.substring(startEmphasis, endEmphasis)));

				// Continues after the close tag, so any later tags are handled in the next pass.
				tmp = tmp.substring(endText, tmp.length());
			}

			textFlow.getChildren().add(plainText(tmp));
		}
		else {
			textFlow.getChildren().add(plainText(errorMessage));
		}

		// Suggestions are listed only when the message has no tagged suggestions of its own, so
		// they do not appear twice.
		if(!error.getSuggestions().isEmpty() && !error.getMessage().contains(SUGGESTION_OPEN_TAG)) {
			String suggestionText = error.joinSuggestions();

			Text suggestionHeader = new Text("Suggestions: ");
			suggestionHeader.setFont(Font.font(FONT_FAMILY, FontWeight.BOLD, FONT_SIZE));
			suggestionHeader.setFill(Color.WHITE);

			// The newline segment puts the bold header and the italic list on a line of their own.
			textFlow.getChildren().addAll(plainText("\n"), suggestionHeader, italicText(suggestionText));
		}
	}

	final void clear() {
		setPlaceholderShown(true);
		textFlow.getChildren().clear();
	}

	/**
	 * Clears the container first, so it always holds exactly one child: the placeholder or the
	 * text flow.
	 */
	private void setPlaceholderShown(boolean placeholderShown) {
		container.getChildren().clear();

		if(placeholderShown) {
			String message = Messages.get("spelling_and_grammar.no_error_selected");
			VBox placeholder = PlaceholderFactory.placeholder(message, TextAlignment.CENTER, "placeholder_text");
			placeholder.setPrefHeight(PANE_HEIGHT);
			container.getChildren().add(placeholder);
		}
		else {
			container.getChildren().add(textFlow);
		}
	}

	private static Text plainText(String text) {
		Text suggestionText = new Text(text);
		suggestionText.setFont(Font.font(FONT_FAMILY, FONT_SIZE));
		suggestionText.setFill(Color.WHITE);

		return suggestionText;
	}

	private static Text italicText(String text) {
		Text suggestionText = new Text(text);
		suggestionText.setFont(Font.font(FONT_FAMILY, FontPosture.ITALIC, FONT_SIZE));
		suggestionText.setFill(Color.WHITE);

		return suggestionText;
	}


}
