/*
 * Wraps a search text field with a status badge on the left and, on the right, the clear button
 * plus an icon that opens an AdvancedSearchDialog seeded with the current text. Construction and
 * every text change start a SearchStatusTask on a new worker; that task parses the text, sets the
 * badge and tooltip, and writes the advanced flag. The Enter action set by setSearchCallback fires
 * the callback only while that flag is true, whereas confirming the dialog with OK replaces the
 * text and fires the callback regardless.
 */
package uk.co.mivotor.seospider.ui.a;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.seospider.L.a.id1702790497;
import uk.co.mivotor.utils.V.a.id1500234459;
import uk.co.mivotor.utils.V.a.id475717657;
import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.utils.id1042291041;

/**
 * A search field that supports an advanced search action.
 *
 * @param <T> The row type of the data
 * @param <U> The column type that this search field searches
 */
public final class AdvancedSearchField<T, U extends id1702790497<T>> extends id475717657 {
  /**
   * Package-visible so SearchStatusTask can parse the text with the same columns and selected
   * column that the dialog uses.
   */
  final Supplier<List<id1500234459<U>>> columnsSupplier;
  final Supplier<Optional<U>> selectedColumnSupplier;
  final Function<U, String> columnNameFunction;
  /**
   * Written by SearchStatusTask: true for an empty field or a query it accepts, false when it
   * shows an error badge; read when Enter is pressed.
   */
  boolean advanced = false;
  private final HBox buttonBox = new HBox(5);
  /**
   * Set by setSearchCallback; the dialog's OK handler calls it directly, so it must be set before
   * the dialog is confirmed.
   */
  private uk.co.mivotor.utils.q.id142006137 searchCallback;

  public AdvancedSearchField(
      Supplier<List<id1500234459<U>>> columnsSupplier,
      Supplier<Optional<U>> selectedColumnSupplier,
      Function<U, String> columnNameFunction) {
    // Configure the search field
    super();
    this.columnsSupplier = columnsSupplier;
    this.selectedColumnSupplier = selectedColumnSupplier;
    this.columnNameFunction = columnNameFunction;
    // Equal minimum and maximum widths fix the field at 300 pixels.
    id1986286646().setMaxWidth(300);
    id1986286646().setMinWidth(300);
    id1986286646().setPromptText(uk.co.mivotor.utils.w.id142006137.id1986286646("search.placeholder"));
    id1986286646().getStyleClass().add("advanced-search-field");
    // Build the expand button
    Glyph options = uk.co.mivotor.utils.V.e.id.id1986286646(FontAwesome.Glyph.SLIDERS,
        uk.co.mivotor.utils.V.e.id234677204.SMALL);
    String buttonTooltip =
        uk.co.mivotor.seospider.w.id1986286646.id1986286646("tableview.search.advanced.field.button.tooltip");
    options.setTooltip(id762949364.id1986286646(buttonTooltip, 400.0));
    options.setPadding(new Insets(0, 0, 1, 0));
    final StackPane expand = new StackPane(options);
    expand.setId("advanced_search_field_open");
    expand.getStyleClass().add("expand-button");
    // A new dialog is built on each release, so it starts from the field's current text and no
    // earlier dialog state carries over.
    expand.setOnMouseReleased(mouseEvent -> {
      AdvancedSearchDialog<T, U> dialog =
          new AdvancedSearchDialog<>(id1986286646().getText(), columnsSupplier, selectedColumnSupplier);
      new uk.co.mivotor.utils.V.c.b.id1986286646(
          uk.co.mivotor.utils.V.g.id142006137.id1986286646(buttonBox),
          uk.co.mivotor.seospider.w.id1986286646.id1986286646("tableview.search.advanced.dialog.title"),
          dialog.getNode())
          .id1986286646(new ButtonType[]{ButtonType.OK, ButtonType.CANCEL})
          .id1986286646((Consumer<ButtonType>) (type) -> {
            // Only the OK button applies the compiled query; any other button leaves the text
            // untouched. Setting the text also triggers a status update through the text listener.
            if (type.getButtonData() == ButtonBar.ButtonData.OK_DONE) {
              AdvancedSearchField.this.id1986286646().setText(dialog.getQuery());
              searchCallback.call();
            }
          })
          .id1986286646(820, 230)
          .id142006137();
    });
    // Configure the clear button
    id142006137().setId("advanced_search_field_clear");
    // Build the button box (for rendering)
    buttonBox.setCursor(Cursor.HAND);
    buttonBox.setAlignment(Pos.CENTER_RIGHT);
    // The clear button sits left of the expand icon inside the right-hand box.
    buttonBox.getChildren().addAll(id142006137(), expand);
    // After this, the constructor runs one status update for an empty string and registers a
    // listener that runs another for every new text value.
    id1986286646().setRight(buttonBox);
    // Set initial state
    startStatusUpdate("");
    // Add search icon listener
    id1986286646().textProperty().addListener((observable, oldValue, newValue) -> startStatusUpdate(newValue));
  }

  public final void setSearchCallback(uk.co.mivotor.utils.q.id142006137 searchCallback) {
    this.searchCallback = searchCallback;
    // Replaces any earlier action handler; Enter runs the callback only while advanced is true, so
    // text that gets an error badge makes Enter do nothing.
    id1986286646().setOnAction((event) -> {
      if (advanced) {
        searchCallback.call();
      }
    });
  }

  public final void setClearCallback(uk.co.mivotor.utils.q.id142006137 clearCallback) {
    // Each call adds another listener, so calling twice fires both callbacks; they fire whenever
    // the text length changes to 0, such as when the last character is deleted.
    id1986286646().lengthProperty().addListener((ChangeListener<? super Number>) (observable, oldValue, newValue) -> {
      if (newValue.intValue() == 0) {
        clearCallback.call();
      }
    });
  }

  /**
   * Starts a task on a worker that updates the status badge of the search field for the given text.
   */
  private void startStatusUpdate(String prevText) {
    // A new worker named after this class is made per update, and the supplier hands it a task
    // carrying the text to check.
    id1042291041 worker = new id1042291041("AdvancedSearchField");
    worker.id1986286646(() -> new SearchStatusTask(this, worker, prevText));
  }
}
