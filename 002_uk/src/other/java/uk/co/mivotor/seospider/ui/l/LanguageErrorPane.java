package uk.co.mivotor.seospider.ui.l;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.id1152718549;

/**
 * Composes and manages a header ({@link uk.co.mivotor.seospider.ui.l.id142006137}), a scrollable body of text with highlights for the
 * {@link uk.co.mivotor.seospider.languagetool.id234677204} errors found in the text, and a footer ({@link uk.co.mivotor.seospider.ui.l.id1986286646})
 * which displays additional information about the currently selected error.
 */
public class LanguageErrorPane
{
    private static final Logger LOGGER = LogManager.getLogger(LanguageErrorPane.class);
    /**
     * Font size for error pane text.
     */
    private static int fontSize = 14;
    /**
     * Font family for error pane text.
     */
    private static String fontFamily = "SfRoboto";
    /**
     * Upper bound on the text flow width; longer lines wrap instead of widening the pane.
     */
    private static final int MAX_WIDTH = 1000;
    private final StackPane container;
    private final id1152718549 config;
    private final id142006137 header;
    private final id1986286646 footer;
    private final ScrollPane scrollPane;
    private final Consumer<id247932021> onSelect;
    /**
     * All the {@link uk.co.mivotor.seospider.languagetool.id234677204} highlights in this pane, populated in 
     * {@link #show}.
     */
    final Map<uk.co.mivotor.seospider.data.id995128248, Map<Integer, id185793919>> highlights;
    TextFlow textFlow;
    private ErrorHighlight selectedHighlight;

    public LanguageErrorPane(id1152718549 config, Consumer<id247932021> onSelect)
    {
        super();
        this.container = new StackPane();
        this.header = new id142006137();
        this.footer = new id1986286646();
        this.scrollPane = new ScrollPane();
        this.highlights = new HashMap<>();
        this.config = config;

        // Lookups are by page and then by the error's start offset, so show() must have registered
        // the highlight first; a missing entry throws NullPointerException.
        var selectWrapper = (Consumer<id247932021>) selection -> {
            var error = selection.id1986286646();
            footer.id1986286646(error);
            setSelectedHighlight(highlights.get(selection.id234677204()).get(error.id406866189().id1986286646()).id1986286646);
            onSelect.accept(selection);
        };
        this.onSelect = selectWrapper;

        var layoutContainer = new BorderPane();
        layoutContainer.setTop(header.id1986286646());
        layoutContainer.setCenter(scrollPane);
        layoutContainer.setBottom(footer.id1986286646());
        container.getChildren().add(layoutContainer);
        // Starting from clear() leaves the placeholder message on top of the empty layout.
        clear();
    }

    public final void clear()
    {
        scrollPane.setHvalue(0);
        scrollPane.setVvalue(0);
        selectedHighlight = null;
        highlights.clear();
        header.id142006137();
        footer.id142006137();
        if (textFlow != null)
            textFlow.getChildren().clear();
        showMessage(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spelling_and_grammar.no_error_selected"));
    }

    public final Node getNode()
    {
        return container;
    }

    public final void show(uk.co.mivotor.seospider.data.id995128248 page, uk.co.mivotor.seospider.languagetool.id234677204 error)
    {
        // Null inputs only lay a message over the current content; nothing is cleared.
        if (page == null)
        {
            var message = "Sample URL was deleted";
            showMessage(message);
            return;
        }
        if (error == null)
        {
            var message = "Sample URL no longer valid";
            showMessage(message);
            return;
        }
        // clear() adds the placeholder message, so removeMessage() must follow it or the message
        // would cover the new text.
        clear();
        removeMessage();
        header.id1986286646(page, error.id185793919());
        footer.id1986286646(error);
        var consensus = uk.co.mivotor.seospider.languagetool.id945878610.id1986286646(page);
        var log = error.id185793919();
        var text = log.id1986286646(page);
        List<uk.co.mivotor.seospider.languagetool.id234677204> errors = log.id1986286646(consensus);

        // Worked example: a viewport 300 high over text 1200 high gives a ratio of 0.25; a
        // highlight at 0.9 gives 0.125 * 0.8 = 0.1, so Vvalue is 1.0. At 0.5 the offset is 0, and
        // at 0.1 it is -0.1, giving 0.0.
        var scrollToError = (uk.co.mivotor.utils.q.id142006137) () -> {
            var highlight = highlights.get(page).get(error.id406866189().id1986286646());
            setSelectedHighlight(highlight.id1986286646);
            highlight.id1986286646.select();
            if (highlight.id185793919 * textFlow.getWidth() > scrollPane.getViewportBounds().getWidth())
                // horizontally scroll to the highlight when the text is too long to fit on one screen
                scrollPane.setHvalue(highlight.id185793919);
            else
                scrollPane.setHvalue(0);
            // vertically scroll to the highlight, offset by the visible fraction of the text
            var vv = ((scrollPane.getHeight() / textFlow.getHeight()) / 2.0) * (2.0 * (highlight.id142006137 - 0.5));
            scrollPane.setVvalue(highlight.id142006137 + vv);
        };
        textFlow = new id1702790497(this, page, scrollToError);
        textFlow.setMaxWidth(MAX_WIDTH);
        textFlow.setId("language-error-pane");
        textFlow.setLineSpacing(7.0);
        textFlow.setPadding(new Insets(10.0, 10.0, 0.0, 10.0));
        scrollPane.setContent(textFlow);

        // expected is:
        // text: "A foo ex.ample\nbar."
        // $errors: [foo -> foos, .ample -> .example]
        //
        //
        //     text start -------------------------------------
        // errors[0] start ---------------------
        // errors[0] end --------------
        //     text end -------------------------------------
        //
        //  textFlow = ("A " + Text(foo) + " ex" + Text(.ample) + "\nbar." + "")

        var textIndex = 0;
        // Set when the previous highlight's text contains a newline, so the next plain run is
        // stripped of leading whitespace and given a newline.
        var leadingSpaces = false;
        // Errors are expected in start-offset order and must not overlap; a gap that starts at or
        // before textIndex produces no plain text.
        for (var error1 : errors)
        {
            var nextTypo = error1.id406866189().id1986286646();
            var typoEnd = error1.id406866189().id142006137();
            appendPlainText(text, leadingSpaces, textIndex, nextTypo);
            var typoString = error1.id1986286646(page);
            leadingSpaces = typoString.contains("\n");
            var typoHighlight = new ErrorHighlight(page, config, error1, onSelect);
            textFlow.getChildren().add(typoHighlight.getNode());
            var highlightMap = highlights.computeIfAbsent(page, k -> new HashMap<>());
            // Keyed by start offset; a second error with the same start replaces the earlier map
            // entry, although both nodes stay in the flow.
            highlightMap.put(nextTypo, new id185793919(typoHighlight));
            textIndex = typoEnd;
        }
        // Trailing text after the last error, or all of the text when there are no errors.
        if (textIndex < text.length())
        {
            // add the remaining text
            var remainder = createText(text.substring(textIndex, text.length()));
            textFlow.getChildren().add(remainder);
        }
        // the pane is not layed out until its rendered, but the errors must be added to the highlights map before onSelect is called
        textFlow.applyCss();
        textFlow.layout();
    }

    public final void showMessage(String message)
    {
        var text = uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(message, TextAlignment.CENTER, "placeholder_text");
        var messageBox = new BorderPane(text);
        // Removing first keeps at most one message pane above the layout.
        removeMessage();
        container.getChildren().add(messageBox);
    }

    private void removeMessage()
    {
        // If the child stack contains 2 panes the second is a message pane, so remove it before showing text or adding a message
        if (container.getChildren().size() == 2)
            container.getChildren().remove(1);
    }

    private void appendPlainText(String text, boolean leadingSpaces, int textIndex, int nextTypo)
    {
        // An empty gap adds nothing, including the newline that leadingSpaces would have
        // prepended.
        if (nextTypo > textIndex)
            try
            {
                // add the plain text between this error and the last one
                var plainText = text.substring(textIndex, nextTypo);
                if (leadingSpaces)
                    // Remove the leading spaces that precede a newline from the plain text. If there is a newline at the end
                    // of the preceding highlight add it is here instead. Trailing space characters are not stripped here as
                    // trailing spaces are relevant in some cases.
                    plainText = "\n" + plainText.stripLeading();
                var plainTextNode = createText(plainText);
                textFlow.getChildren().add(plainTextNode);
            }
            catch (IndexOutOfBoundsException e)
            {
                // The indices and the full text are logged before the exception is rethrown with
                // the same message.
                String message = String.format("Failed to create text flow.%nIndices %s - %s. Text:%n%n%s%n", textIndex, nextTypo, text);
                LOGGER.fatal(message, e);
                throw new id1491090013(message, e);
            }
    }

    private static Text createText(String text)
    {
        var textNode = new Text(text);
        textNode.getStyleClass().add("language-error-text");
        // Uses the same font family and size as ErrorHighlight, so plain and highlighted runs
        // match.
        textNode.setFont(Font.font("SfRoboto", 14.0));
        return textNode;
    }

    private void setSelectedHighlight(ErrorHighlight errorHighlight)
    {
        // Only one highlight is selected at a time; the previous one returns to its squiggle
        // style.
        if (selectedHighlight != null)
            selectedHighlight.deselect();
        selectedHighlight = errorHighlight;
    }
}
