/*
 * Builds a JavaFX pane with a toolbar (title, search field, next and previous match buttons,
 * export button) above an HTML editor view of a string property. The Ace editor is created lazily
 * through updateView and ensureEditor. Until it exists, searches do nothing. The centre stays
 * empty until showPlaceholder is first called, since that is the only outside entry to updateView.
 * After the editor starts, a listener on the source property pushes each new value into it, clears
 * the search field and re-picks placeholder or editor. Export writes the current source as UTF-8
 * to a file picked with the current ViewSourceType's filter.
 */
package seo.spider.ui.n;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.StringProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.text.TextAlignment;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome.Glyph;

import uk.co.mivotor.utils.F.id234677204;
import uk.co.mivotor.utils.V.a.id42875753;
import uk.co.mivotor.utils.V.k.id247932021;
import uk.co.mivotor.utils.ace_editor.AceEditor;
import uk.co.mivotor.utils.utils.id649765253;

/**
 * Displays HTML source code and allows the user to search for content.
 */
public class SourceViewer {

  private static final Logger LOG = LogManager.getLogger(SourceViewer.class);

  /**
   * The text shown and exported. A null or empty value counts as no content when choosing between
   * placeholder and editor.
   */
  private final StringProperty sourceProperty;
  private final Label titleLabel = new Label();
  /**
   * Read at each export, so the file filter follows whichever view type is current at that moment.
   */
  private final Supplier<ViewSourceType> viewSourceTypeSupplier;
  private final id649765253 config;
  private final String idPrefix;
  private final ObjectProperty<id247932021> editorStateProperty;

  private final ToolBar toolBar;
  private final BorderPane root;

  /**
   * Stays null until ensureEditor runs the first time. runSearch checks for null before touching
   * it.
   */
  private AceEditor editor;
  /**
   * While this is null, updateView shows the editor even for empty source. Once set, it wins
   * whenever the source is null or empty.
   */
  private Node placeholder = null;
  /**
   * Kept so the source-change listener registered in ensureEditor can clear the query when new
   * content arrives.
   */
  private TextField searchField;

  /**
   * Builds only the toolbar and the empty BorderPane. The centre is filled later by updateView.
   */
  SourceViewer(final StringProperty pSourceProperty, final String pTitle,
      final Supplier<ViewSourceType> pViewSourceTypeSupplier, final id649765253 pConfig,
      final String pIdPrefix, final ObjectProperty<id247932021> pEditorStateProperty) {
    sourceProperty = pSourceProperty;
    titleLabel.setText(pTitle);
    viewSourceTypeSupplier = pViewSourceTypeSupplier;
    config = pConfig;
    idPrefix = pIdPrefix;
    editorStateProperty = pEditorStateProperty;

    Label labelCount = new Label();
    final id42875753 searchBuilder = new id42875753();
    // The title text is read once here, so later setTitle calls do not reach the search builder.
    searchBuilder.id1986286646(uk.co.mivotor.ui.id1986286646.id1801461608(titleLabel.getText()));
    final TextField textfieldSearch = searchBuilder.id1986286646();
    textfieldSearch.setPrefWidth(250.0);
    searchBuilder.id1986286646(labelCount, 0, true, 80);

    // Each edit reruns find with the whole current text, so the count label always reflects the
    // latest query. It is logged even when no editor exists yet.
    textfieldSearch.textProperty().addListener((observable, oldValue, newValue) -> {
      LOG.info(() -> "User searched for " + newValue);
      runSearch(labelCount, editor -> editor.find(newValue));
    });

    // Enter on the search field finds the next match.
    textfieldSearch.setOnAction(e -> findNext(labelCount));

    // Remember the search field so we can clear it when the content changes.
    searchField = textfieldSearch;

    // Create the up and down arrow buttons.
    Button nextButton = createButton(Glyph.ARROW_DOWN, "left-pill", (event) -> findNext(labelCount));
    nextButton.setMinWidth(33.0);
    // findPrevious returns a String that runSearch puts into the count label, as findNext does for
    // the down button.
    Button buttonUp =
        createButton(Glyph.ARROW_UP, "right-pill", (event) -> runSearch(labelCount, AceEditor::findPrevious));
    buttonUp.setMinWidth(33.0);
    HBox buttonPill = new HBox(nextButton, buttonUp);

    // Create the export button.
    Button buttonExport = createButton(
        uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.source.export"), Glyph.UPLOAD, null,
        (event) -> exportSource());
    // Ids are derived from idPrefix so viewers built with different prefixes get distinct ids.
    buttonExport.setId(pIdPrefix + "-export-button");

    toolBar = new ToolBar(titleLabel, uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS),
        searchField, buttonPill, new Separator(Orientation.VERTICAL), buttonExport);
    toolBar.setId(pIdPrefix + "-toolbar");
    root = new BorderPane();
    root.setTop(toolBar);
  }

  public final Node getNode() {
    return root;
  }

  /**
   * A new placeholder replaces any earlier one on each call. Example: with a null source the
   * placeholder text is shown at once; with "<p>" the editor is shown instead.
   */
  public final void showPlaceholder(final String placeholderString) {
    placeholder =
        new StackPane(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(placeholderString,
            TextAlignment.CENTER, "placeholder_text"));
    updateView();
  }

  /**
   * The export file name is also derived from this label at export time, so a new title changes
   * the suggested name.
   */
  public final void setTitle(final String newTitle) {
    titleLabel.setText(newTitle);
  }

  /**
   * Example: with a placeholder set and source "", the placeholder is shown. Once the source
   * becomes "<html>", the editor is created if needed and replaces it.
   */
  private void updateView() {
    if (placeholder != null && (sourceProperty.get() == null || sourceProperty.get().isEmpty())) {
      root.setCenter(placeholder);
    } else {
      ensureEditor();
      root.setCenter(editor.getEditorNode());
    }
  }

  private void ensureEditor() {
    if (editor == null) {
      // The callback given to the builder disables the whole toolbar whenever the editor's text is
      // empty.
      editor = new uk.co.mivotor.utils.ace_editor.id1986286646(config,
          "html-viewer-" + idPrefix, editorStateProperty, "ace/mode/html")
          .id1986286646(() -> toolBar.setDisable(editor.getText().isEmpty()))
          .id1986286646(true).id1986286646().id142006137();
      // The listener is registered inside the start callback, so changes made before the editor
      // starts are not replayed one by one. Instead, the value current at start is loaded just
      // after.
      editor.start(() -> {
        // This is what updates the editor if the source string changes.
        sourceProperty.addListener(observable -> {
          editor.setText(sourceProperty.get());
          // Clearing a non-empty field fires the search-field text listener, which runs find with
          // "" and resets the count label.
          searchField.clear();
          // If the new source is empty and a placeholder exists, this swaps the centre back to it.
          // The editor object is kept and reused later.
          updateView();
        });
        editor.setText(sourceProperty.get());
      });
      root.setCenter(editor.getEditorNode());
    }
  }

  /**
   * Shared by the Enter key on the search field and the down-arrow button.
   */
  private void findNext(final Label labelCount) {
    runSearch(labelCount, AceEditor::findNext);
  }

  /**
   * The operation's String result replaces the count label. With no editor, the label keeps its
   * old text.
   */
  private void runSearch(final Label labelCount, final Function<AceEditor, String> operation) {
    if (editor != null) {
      labelCount.setText(operation.apply(editor));
    }
  }

  private void exportSource() {
    id234677204.id142006137("export source html");
    uk.co.mivotor.utils.V.c.d.id185793919 fileChooser = uk.co.mivotor.utils.V.c.d.id406866189.id1986286646();
    // Existing filters are cleared so the chooser offers only the current view type's filter.
    fileChooser.id1986286646().clear();
    fileChooser.id1986286646().add(viewSourceTypeSupplier.get().getExtensionFilter());
    // The suggested name is the title in lower case with spaces turned into underscores, e.g.
    // "Page Source" becomes "page_source".
    fileChooser.id1986286646(titleLabel.getText().toLowerCase().replace(" ", "_"));
    Optional<File> destination = fileChooser.id1986286646(uk.co.mivotor.utils.V.g.id142006137.id1986286646(root));
    // An empty Optional means no file was picked, and nothing is written.
    if (destination.isPresent()) {
      LOG.info(() -> "Destination file: " + destination.get());
      // FileOutputStream truncates an existing file. Try-with-resources closes the stream even
      // when the write fails.
      try (FileOutputStream outputStream = new FileOutputStream(destination.get())) {
        IOUtils.write(sourceProperty.get(), outputStream, StandardCharsets.UTF_8);
      } catch (IOException ex) {
        // On failure, the error is logged and a dialog shows the localized message followed by the
        // exception text.
        LOG.error(() -> "Failed to export data" + ex, ex);
        uk.co.mivotor.utils.V.c.b.id406866189.id1986286646(uk.co.mivotor.utils.V.g.id142006137.id1986286646(root),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.source.export.failed.title"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.source.export.failed.message") + " " + ex);
      }
    }
  }

  /**
   * Icon-only variant that passes an empty label.
   */
  private static Button createButton(final Glyph glyph, final String style,
      final EventHandler<ActionEvent> event) {
    return createButton("", glyph, style, event);
  }

  private static Button createButton(final String text, final Glyph glyph, final String style,
      final EventHandler<ActionEvent> event) {
    Button button = new Button(text, uk.co.mivotor.utils.V.e.id.id1986286646(glyph));
    // A style class is added only when one is given. The export button passes null and gets none.
    if (style != null && !style.isEmpty()) {
      button.getStyleClass().add(style);
    }
    button.setOnAction(event);
    button.setPrefHeight(27);
    return button;
  }
}
