/*
 * Renders one page section's text with its language errors inline as clickable highlights, plus a
 * header and an error detail panel. showErrors resets the state, adds plain Text segments
 * alternating with highlight containers, and records an ErrorMarker for each error start offset in
 * entriesByPage. When layout finishes, ErrorTextFlow fills in the markers' ratios and calls
 * showSample, which selects the sample error and scrolls to it. Clicking a highlight goes through
 * the wrapped onErrorSelected.
 */
package uk.co.mivotor.seospider.ui.spelling;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SystemLevelConfig;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.languagetool.ErrorCollectionStorage;
import uk.co.mivotor.seospider.languagetool.LanguageError;
import uk.co.mivotor.seospider.languagetool.LanguageErrorCollection;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.layout.util.PlaceholderFactory;

public class SpellingAndGrammarPane {
	private final static Logger LOG = LogManager.getLogger(SpellingAndGrammarPane.class);
	private static int FONT_SIZE = 14;
	private static String FONT_FAMILY = "SfRoboto";
	private static final int MAX_TEXT_WIDTH = 1000;

	private final SystemLevelConfig config;
	private final Consumer<SpellingError> onErrorSelected;

	private final StackPane root = new StackPane();
	private final ResultHeader header = new ResultHeader();
	private final ErrorDetailPane detailPane = new ErrorDetailPane();

	private final ScrollPane scrollPane = new ScrollPane();
	/**
	 * Keyed by page and then by error start offset. Two errors that start at the same offset keep
	 * only the later marker.
	 */
	final Map<AbstractCacheableData, Map<Integer, ErrorMarker>> entriesByPage = new HashMap<>();
	TextFlow textFlow;

	private SpellingHighlight selectedError;

	public SpellingAndGrammarPane(SystemLevelConfig config, Consumer<SpellingError> onErrorSelected) {
		this.config = config;
		// Shows the error's details, finds its marker by page and start offset, moves the
		// selection and then forwards the error. The error must belong to the page currently
		// shown, or there is no marker to find.
		this.onErrorSelected = error -> {
			LanguageError errorData = error.getChecker();

			detailPane.showError(errorData);

			Map<Integer, ErrorMarker> errorsByLocation = entriesByPage.get(error.getPage());
			ErrorMarker entry = errorsByLocation.get(errorData.getErrorPosition().getStart());

			setSelectedError(entry.highlight);

			onErrorSelected.accept(error);
		};

		BorderPane resultPane = new BorderPane();
		resultPane.setTop(header.getNode());
		resultPane.setCenter(scrollPane);
		resultPane.setBottom(detailPane.getNode());
		// The result pane is root's first child, and message placeholders are stacked as a second
		// child on top of it. removeMessage relies on this order.
		root.getChildren().add(resultPane);

		reset();
	}

	public final void reset() {
		scrollPane.setHvalue(0);
		scrollPane.setVvalue(0);
		selectedError = null;
		entriesByPage.clear();
		header.reset();
		detailPane.clear();

		if(textFlow != null) {
			textFlow.getChildren().clear();
		}

		// reset always ends with the placeholder showing, so showErrors removes it straight after
		// resetting.
		showMessage(Messages.get("spelling_and_grammar.no_error_selected"));
	}

	public final Node getNode() {
		return root;
	}

	public final void showErrors(AbstractCacheableData page, LanguageError languageError) {
		if(page == null) {
			showMessage("Sample URL was deleted");
			return;
		}

		if(languageError == null) {
			showMessage("Sample URL no longer valid");
			return;
		}

		reset();
		removeMessage();
		header.setContext(page, languageError.getPageSection());
		detailPane.showError(languageError);

		LanguageErrorCollection errorCollection = ErrorCollectionStorage.loadErrorCollection(page);
		PageSection section = languageError.getPageSection();
		String sectionText = section.extractText(page);

		// Scrolls horizontally to xRatio only when the marker's right edge lies past the viewport,
		// and otherwise to the left edge. Vertically it adds (yRatio - 0.5) times the visible
		// fraction. With yRatio 0.8, a scroll pane 300 high and a flow 1200 high, the fraction is
		// 0.25 and Vvalue becomes 0.875.
		VoidCallback showSample = () -> {
			ErrorMarker selected = entriesByPage.get(page).get(languageError.getErrorPosition().getStart());
			setSelectedError(selected.highlight);
			selected.highlight.markSelected();

			if(selected.xRatio * textFlow.getWidth() > scrollPane.getViewportBounds().getWidth()) {
				scrollPane.setHvalue(selected.xRatio);
			}
			else {
				scrollPane.setHvalue(0);
			}

			double ratio = scrollPane.getHeight() / textFlow.getHeight();
			double middleCorrection = 2 * (selected.yRatio - 0.5) * (ratio / 2);

			scrollPane.setVvalue(selected.yRatio + middleCorrection);
		};

		List<LanguageError> localErrors = section.filterErrors(errorCollection);

		textFlow = new ErrorTextFlow(this, page, showSample);
		textFlow.setMaxWidth(MAX_TEXT_WIDTH);
		textFlow.setId("language-error-pane");
		textFlow.setLineSpacing(7);
		textFlow.setPadding(new Insets(10, 10, 0, 10));
		scrollPane.setContent(textFlow);

		int currentPosition = 0;
		// Records whether the previous error's text contained a line break, so that the next gap
		// starts on a fresh line.
		boolean newLine = false;

		for(LanguageError error : localErrors) {
			int startIndex = error.getErrorPosition().getStart();
			int endIndex = error.getErrorPosition().getEnd();

			addTextSegment(sectionText, newLine, currentPosition, startIndex);
			String errorText = error.getErrorText(page);
			newLine = errorText.contains("\n");

			SpellingHighlight entry = new SpellingHighlight(page, config, error, onErrorSelected);
			textFlow.getChildren().add(entry.getContainer());
			entriesByPage.computeIfAbsent(page, p -> new HashMap<>()).put(startIndex, new ErrorMarker(entry));

			currentPosition = endIndex;
		}

		// Text after the last error is added unchanged, without the newline handling.
		if(currentPosition < sectionText.length()) {
			Text remainder = errorText(sectionText.substring(currentPosition, sectionText.length()));

			textFlow.getChildren().add(remainder);
		}

		// Forces CSS and layout now, so ErrorTextFlow starts counting passes and can then call
		// showSample.
		textFlow.applyCss();
		textFlow.layout();
	}

	public final void showMessage(String message) {
		VBox placeholder = PlaceholderFactory.placeholder(message, TextAlignment.CENTER, "placeholder_text");

		BorderPane placeholderPane = new BorderPane(placeholder);

		removeMessage();
		root.getChildren().add(placeholderPane);
	}

	private void removeMessage() {
		if(root.getChildren().size() == 2) {
			root.getChildren().remove(1);
		}
	}

	/**
	 * Adds the text from currentPosition up to position, so 5 and 12 give seven characters.
	 * Nothing is added when an error starts at or before the previous error's end. After a
	 * newline, leading whitespace is dropped and a single '\n' is put in front.
	 */
	private void addTextSegment(String sectionText, boolean newLine, int currentPosition, int position) {
		if(position > currentPosition) {
			try {
				String text = sectionText.substring(currentPosition, position);

				if(newLine) {
					text = '\n' + text.stripLeading();
				}

				Text content = errorText(text);
				textFlow.getChildren().add(content);
			}
			catch (IndexOutOfBoundsException e) {
				String errorMessage = String.format(
						"Failed to create text flow.%nIndices %s - %s. Text:%n%n%s%n",
						currentPosition,
						position,
						sectionText
				);

				LOG.fatal(errorMessage, e);
				throw new TextFlowException(errorMessage, e);
			}
		}
	}

	private static Text errorText(String text) {
		Text content = new Text(text);
		content.getStyleClass().add("language-error-text");
		content.setFont(Font.font(SpellingAndGrammarPane.FONT_FAMILY, SpellingAndGrammarPane.FONT_SIZE));

		return content;
	}

	private void setSelectedError(SpellingHighlight entry) {
		// Resets the previous highlight first, so only one error appears selected at a time.
		if(selectedError != null) {
			selectedError.reset();
		}

		selectedError = entry;
	}
}
