/*
 * Builds a read-only source viewer panel. A toolbar holds a status label, an incremental search
 * box with next and previous buttons, and an export button; below it sits either a placeholder or
 * an Ace editor. The text comes from a shared StringProperty, and once the editor has loaded it
 * listens to that property, reloads its text, clears the search and re-picks the centre node. The
 * editor is created on first need and reused afterwards. Export writes the property's current
 * value to a file the user chooses, filtered by the view type supplied at that moment.
 */
package seo.spider.ui.source;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.beans.InvalidationListener;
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
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.filter.FileFilters;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.ui.dialog.alert.Dialogs;
import uk.co.mivotor.utils.ui.dialog.file.ExportRequest;
import uk.co.mivotor.utils.ui.dialog.file.Exports;
import uk.co.mivotor.utils.ui.util.factory.Placeholders;
import uk.co.mivotor.utils.ui.util.factory.Spacers;
import uk.co.mivotor.utils.ui.util.WindowUtils;
import uk.co.mivotor.utils.ui.theme.Theme;
import uk.co.mivotor.utils.ace_editor.AceEditor;
import uk.co.mivotor.utils.ace_editor.AceEditorBuilder;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.ui.components.SearchTableField;
import uk.co.mivotor.utils.utils.AppDirs;

public class SourceView {
  private static final Logger LOG = LogManager.getLogger(SourceView.class);

  private final StringProperty sourceProperty;
  private final Label statusLabel;
  private final Supplier<ViewSourceType> sourceTypeSupplier;
  private final AppDirs editorContext;
  private final String viewerId;
  private final ObjectProperty<Theme> editorStateProperty;

  private final ToolBar toolBar;
  private final BorderPane root;
  /**
   * Created at most once, by ensureEditor; it stays null until the centre first needs it, and
   * search actions do nothing while it is null.
   */
  private AceEditor editor;
  /**
   * Null until showPlaceholder is first called; while it is null the editor is shown even for an
   * empty source.
   */
  private Node placeholderNode = null;
  private TextField searchField;

  SourceView(StringProperty sourceProperty, String statusText,
             Supplier<ViewSourceType> sourceTypeSupplier,
             AppDirs editorContext, String viewerId,
             ObjectProperty<Theme> editorStateProperty) {
    this.statusLabel = new Label();
    this.sourceProperty = sourceProperty;
    statusLabel.setText(statusText);
    this.sourceTypeSupplier = sourceTypeSupplier;
    this.editorContext = editorContext;
    this.viewerId = viewerId;
    this.editorStateProperty = editorStateProperty;

    Label searchStatus = new Label();
    SearchTableField searchBar = new SearchTableField();
    // The search field id is derived from the status text given to the constructor, so later
    // setStatusText calls do not change it.
    searchBar.setFieldId(ElementIds.htmlViewerSearchField(statusLabel.getText()));
    searchField = searchBar.getField();
    searchField.setPrefWidth(200);
    searchField.setMinWidth(150);
    searchBar.insertNodeWithWidth(searchStatus, 0, true, 80);
    // Every edit of the search text runs a fresh find for the whole new string and shows the
    // editor's returned status next to the box.
    searchField.textProperty().addListener((value, oldValue, newValue) -> {
      LOG.info(() -> "User searched for " + newValue);
      this.updateSearchLabel(searchStatus, editor1 -> editor1.find(newValue));
    });
    // Pressing Enter in the search box behaves like the down button.
    searchField.setOnAction(event -> findNext(searchStatus));
    Button downButton = createButton(
        FontAwesome.Glyph.ARROW_DOWN,
        "left-pill",
        event -> findNext(searchStatus));
    downButton.setMinWidth(33);
    Button upButton = createButton(
        FontAwesome.Glyph.ARROW_UP,
        "right-pill",
        event -> this.updateSearchLabel(searchStatus, AceEditor::findPrevious));
    upButton.setMinWidth(33);
    HBox searchChanger = new HBox(downButton, upButton);

    // A null style class makes createButton skip adding any class to this button.
    Button exportButton = createButton(Messages.translate("details.source.export"),
        FontAwesome.Glyph.UPLOAD, null,
        event -> exportSource());
    exportButton.setId(viewerId + "-export-button");
    toolBar = new ToolBar(statusLabel, Spacers.createSpacer(Priority.ALWAYS), searchField, searchChanger,
        new Separator(Orientation.VERTICAL), exportButton);
    toolBar.setId(viewerId + "-toolbar");
    root = new BorderPane();
    root.setTop(toolBar);
  }

  public final Node getView() {
    return root;
  }

  /**
   * Each call replaces the previous placeholder node, which is displayed only while the source is
   * null or empty.
   */
  public final void showPlaceholder(String displayMessage) {
    placeholderNode = new StackPane(
        Placeholders.createPlaceholder(displayMessage, TextAlignment.CENTER, "placeholder_text"));
    updateCenter();
  }

  public final void setStatusText(String status) {
    statusLabel.setText(status);
  }

  /**
   * Runs on placeholder changes and, once the editor has loaded, on every source change. An
   * emptied source swaps the placeholder back in, and a non-empty one brings the editor back.
   */
  private void updateCenter() {
    if (placeholderNode != null
        && (sourceProperty.get() == null || sourceProperty.get().isEmpty())) {
      root.setCenter(placeholderNode);
    } else {
      ensureEditor();
      root.setCenter(editor.getNode());
    }
  }

  private void ensureEditor() {
    if (editor == null) {
      // The change listener disables the whole toolbar, search and export included, whenever the
      // editor holds no text.
      editor = new AceEditorBuilder(editorContext, "html-viewer-" + viewerId,
          editorStateProperty, "ace/mode/html").setChangeListener(
          () -> toolBar.setDisable(editor.getText().isEmpty())).setReadOnly(true)
          .disableDefaultFind().build();
      // The source listener is registered only after the editor has loaded; the setText that
      // follows picks up any value set before loading finished.
      editor.load(() -> {
        sourceProperty.addListener(
            (InvalidationListener)observable -> {
              editor.setText(sourceProperty.get());
              searchField.clear();
              updateCenter();
            });
        editor.setText(sourceProperty.get());
      });
      root.setCenter(editor.getNode());
    }
  }

  private void findNext(Label searchStatus) {
    updateSearchLabel(searchStatus, AceEditor::findNext);
  }

  private void updateSearchLabel(
      Label searchStatus,
      Function<AceEditor, String> action) {
    if (editor != null) {
      searchStatus.setText(action.apply(editor));
    }
  }

  private void exportSource() {
    UserEventLogger.logUserAction("export source html");
    ExportRequest request;
    (request = Exports.newRequest()).getFilters().clear();
    // The default filters were cleared first, so the dialog offers only the current view type's
    // extension filter.
    request.getFilters().add(sourceTypeSupplier.get().getExtensionFilter());
    // The file name comes from the status label, lowercased with spaces turned to underscores; for
    // example "HTML Source" gives "html_source".
    String baseName = statusLabel.getText().toLowerCase().replace(" ",
        "_");
    request.setBaseName(baseName);
    final Optional<File> file;
    // Nothing is written if the user cancels the file prompt.
    if ((file = request.promptForFile(WindowUtils.owningWindow(root))).isPresent()) {
      LOG.info(() -> "Destination file: " + file.get());
      try (FileOutputStream out = new FileOutputStream(file.get())) {
        // Writes the property's value as UTF-8, not the editor's text; try-with-resources closes
        // the stream on success or failure.
        IOUtils.write(sourceProperty.get(), out, StandardCharsets.UTF_8);
      } catch (IOException e) {
        // A write failure is logged and reported to the user in a dialog rather than thrown.
        LOG.error(() -> "Failed to export data" + e, e);
        Dialogs.showDialog(
            WindowUtils.owningWindow(root),
            Messages.translate("details.source.export.failed.title"),
            Messages.translate("details.source.export.failed.message") + " "+e);
      }
    }
  }

  /**
   * Icon-only variant that delegates with empty button text.
   */
  private static Button createButton(
      FontAwesome.Glyph glyph,
      String styleClass,
      EventHandler<ActionEvent> handler) {
    return createButton("", glyph, styleClass, handler);
  }

  /**
   * Every button gets the icon, an optional style class and a preferred height of 27.
   */
  private static Button createButton(String text, FontAwesome.Glyph glyph,
                                     String styleClass,
                                     EventHandler<ActionEvent> handler) {
    Button button = new Button(text, IconFactory.createIcon(glyph));
    if (styleClass != null && !styleClass.isEmpty()) {
      button.getStyleClass().add(styleClass);
    }
    button.setOnAction(handler);
    button.setPrefHeight(27);
    return button;
  }
}
