/*
 * Edits an export filename pattern: a clearable text input, a menu that inserts placeholder tokens
 * where the caret last was, and an italic preview label. The constructor starts recording caret
 * moves while the field has focus, and insertToken reads that recorded position. createNode must
 * be called to build the menu and preview; it also listens to the googleSheetMode flag so that
 * DATE and DATETIME are dropped from the menu while the flag is true. The preview expands the
 * pattern against fixed example values and adds the format's extension, recomputing when the text
 * or format changes.
 */
package uk.co.mivotor.seospider.ui.exports;

import java.util.Arrays;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.MenuButton;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import uk.co.mivotor.seospider.exports.ExportFilenameToken;
import uk.co.mivotor.seospider.exports.ExportInfo;
import uk.co.mivotor.seospider.exports.FileNameTemplate;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.controls.ClearableTextInput;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.controls.MenuButtonSelector;
import uk.co.mivotor.utils.bg.controls.MenuEntry;
import uk.co.mivotor.utils.filetypes.FileType;

/**
 * Filename pattern text input with a "Insert token" dropdown that places the chosen placeholder at
 * the last caret position, plus a preview label showing the resolved filename.
 */
public final class FilenamePatternPane {

    private final ClearableTextInput filenameField;
    private MenuButtonSelector<ExportFilenameToken> tokenInserter;
    private final ObservableValue<FileType> formatProperty;
    private final ObservableValue<Boolean> googleSheetMode;
    /**
     * Starts at Integer.MAX_VALUE so that a token inserted before the field was ever focused is
     * clamped by insertToken to the text length and lands at the end; with text "report", pos
     * becomes 6.
     */
    private int caretPosition = Integer.MAX_VALUE;

    public FilenamePatternPane(ObservableValue<FileType> formatProperty) {
        // A constant false flag, so availableTokens never filters and every token is offered.
        this(formatProperty, new SimpleBooleanProperty(false));
    }

    public FilenamePatternPane(
            ObservableValue<FileType> formatProperty,
            ObservableValue<Boolean> googleSheetMode) {
        this.formatProperty = formatProperty;
        this.googleSheetMode = googleSheetMode;

        filenameField = new ClearableTextInput();
        filenameField.setInputId("exports_filename_pattern");
        filenameField.setTooltip(ControlFactory.tooltip(Messages.translate("exports.filename_pattern.tooltip")));
        HBox.setHgrow(filenameField.updateEnabled(), Priority.ALWAYS);
        filenameField
                .getTextField()
                .caretPositionProperty()
                .addListener(
                        (observable, oldValue, newValue) -> {
                            // Only caret moves made while the field has focus are kept, so
                            // clicking the token menu, which takes focus away, does not lose the
                            // position the user last chose.
                            if (filenameField.getTextField().isFocused()) {
                                caretPosition = newValue.intValue();
                            }
                        });
    }

    /** Creates the complete filename pattern row: input + insert-token menu + preview. */
    public Node createNode() {
        tokenInserter =
                new MenuButtonSelector<>(
                        availableTokens(),
                        ExportFilenameToken::getDescription,
                        Messages.translate("exports.filename_pattern.insert_token"));
        tokenInserter.setId("exports_filename_pattern_insert_token");
        tokenInserter.setTooltip(Messages.translate("exports.filename_pattern.insert_token.tooltip"));
        tokenInserter.setOnSelect(this::insertToken);

        // Rebuilds the menu from availableTokens whenever the flag flips and then sets the button
        // label again after the entries are replaced.
        this.googleSheetMode.addListener(
                (observable, oldValue, newValue) -> {
                    tokenInserter.setEntries(availableTokens());
                    ((MenuButton) tokenInserter.getNode())
                            .setText(Messages.translate("exports.filename_pattern.insert_token"));
                });

        final HBox row = new HBox(10, filenameField.updateEnabled(), tokenInserter.getNode());
        row.setAlignment(Pos.CENTER_LEFT);

        final var preview = new Label();
        preview.setId("exports_filename_pattern_preview");
        preview.setStyle("-fx-font-style: italic;");
        // Only the pattern text and the format are dependencies of the preview, so flipping
        // googleSheetMode alone does not recompute it.
        preview
                .textProperty()
                .bind(
                        Bindings.createStringBinding(
                                this::buildPreview, filenameField.textProperty(), formatProperty));
        return new VBox(4, row, preview);
    }

    public ClearableTextInput getFilenameField() {
        return filenameField;
    }

    /**
     * The live text property, so callers can bind to the pattern; OutputSettingsPane binds the
     * preset's filename pattern to it.
     */
    public StringProperty filenamePatternProperty() {
        return filenameField.textProperty();
    }

    public String getFilenamePattern() {
        return filenameField.getText();
    }

    public void setFilenamePattern(String value) {
        filenameField.setText(value);
    }

    private List<MenuEntry<ExportFilenameToken>> availableTokens() {
        // Boolean.TRUE.equals treats a null flag value as false, so every token is shown.
        final boolean googleSheetMode = Boolean.TRUE.equals(this.googleSheetMode.getValue());
        // Because && binds tighter than ||, a token passes when the flag is false, or when it is
        // neither DATE nor DATETIME.
        return MenuEntry.ofValues(
                Arrays.stream(ExportFilenameToken.values())
                        .filter(
                                token ->
                                        !googleSheetMode
                                                || token != ExportFilenameToken.DATE
                                                        && token != ExportFilenameToken.DATETIME)
                        .toList());
    }

    private void insertToken(ExportFilenameToken token) {
        final TextField field = filenameField.getTextField();
        // Clamps the remembered caret to the current text length, since the text may have shrunk
        // since it was recorded; caret 3 in "abcdef" with a 6-character placeholder gives
        // newPosition 9.
        final int pos = Math.min(caretPosition, field.getText().length());
        final String placeholder = token.toPlaceholder();
        field.insertText(pos, placeholder);
        final int newPosition = pos + placeholder.length();
        // Set by hand because insertText may run while the field is unfocused, in which case the
        // caret listener ignores the move.
        caretPosition = newPosition;
        field.requestFocus();
        // Positioning is deferred with runLater so that it runs after the focus request has been
        // handled.
        Platform.runLater(() -> field.positionCaret(newPosition));
    }

    /** Produces the preview text for the current pattern and spreadsheet format. */
    private String buildPreview() {
        final var info =
                ExportInfo.of(
                        Messages.translate("exports.filename_pattern.preview.example_report"),
                        "example.com",
                        Messages.translate("exports.filename_pattern.preview.example_crawlname"),
                        Messages.translate("exports.filename_pattern.preview.example_project"));
        final String resolvedName =
                FileNameTemplate.expandTemplate(filenameField.getText(), info);
        final FileType fileType = formatProperty.getValue();
        // A null format yields no extension, so the preview shows only the expanded name.
        final String ext = fileType == null ? "" : "." + fileType.getExtension();
        // For example, a name expanding to "Crawl" with an "xlsx" format gives the translated
        // prefix, a space, then "Crawl.xlsx".
        return Messages.translate("exports.filename_pattern.preview.prefix") + " " + resolvedName + ext;
    }
}
