/*
 * Edits one colour palette: a name field on top, a reorderable list of colour values in the
 * middle, and a toolbar with move up, move down and add buttons. Every edit writes straight into
 * the current palette object, then passes it to the onChange callback. The consumer from
 * asConsumer swaps in a different palette by rebuilding the whole inner pane. The list and the
 * size-limit binding are then recreated together.
 */
package uk.co.mivotor.utils.bg.controls;

import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import java.util.ArrayList;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.colours.ColourPalette;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.ui.controls.MoveDirection;

/**
 * Editor for a colour palette's name and its ordered list of colours.
 *
 * <p>{@link #asConsumer} gives a consumer that switches the editor to another palette.
 */
public final class PaletteEditor {
  private final BorderPane root = new BorderPane();
  /**
   * Replaced on every rebuild; the swatch cells and toolbar handlers always work on the current
   * instance.
   */
  ReorderableListView<Integer> list;
  /**
   * Value appended each time the add button is pressed.
   */
  private final Integer itemToAdd;
  private final int maxSize;
  private Consumer<ColourPalette> onChange;
  private ColourPalette palette;
  /**
   * True once the list holds maxSize or more items; disables the add button.
   */
  private BooleanBinding sizeLimitReached;

  /**
   * @param palette source
   * @param itemToAdd default item
   * @param maxSize maximum number of colours
   */
  public PaletteEditor(ColourPalette palette, Integer itemToAdd, int maxSize) {
    this.itemToAdd = itemToAdd;
    this.maxSize = maxSize;
    // The pane is built once here, so palette, list and sizeLimitReached are set before the editor
    // is used.
    root.setCenter(buildPane(palette));
  }

  public final Consumer<ColourPalette> asConsumer() {
    return this::onPaletteChanged;
  }

  /** Sets the callback run when the palette is edited. */
  public final void setOnChange(Consumer<ColourPalette> onChange) {
    this.onChange = onChange;
  }

  final Node getRoot() {
    return root;
  }

  /**
   * Rebuilds the editor for another palette; null or the current palette is ignored.
   *
   * @param palette source
   */
  private void onPaletteChanged(ColourPalette palette) {
    // this.palette is never null here because the constructor has already built a pane; an equal
    // palette keeps the current editor and its edits on screen.
    if (palette == null || this.palette.equals(palette)) {
      return;
    }
    root.setCenter(buildPane(palette));
  }

  /**
   * Requires setOnChange to have been called before the first edit, because every edit path calls
   * this.
   */
  final void notifyChange() {
    onChange.accept(palette);
  }

  /**
   * Builds the editor for the given palette.
   *
   * @return pane
   */
  private Node buildPane(ColourPalette palette) {
    // The fields must be set before buildToolbar runs, since the toolbar binds to list and
    // sizeLimitReached and its handlers read them.
    this.palette = palette;
    this.list = buildList(palette);
    BorderPane root = new BorderPane();
    ToolBar nameBar = new ToolBar();
    nameBar.getItems().addAll(buildNameRow(palette));
    nameBar.getStyleClass().add("thin-border-bottomless");
    root.setTop(nameBar);
    root.setCenter(list);
    root.setBottom(buildToolbar());
    return root;
  }

  private Node buildNameRow(ColourPalette palette) {
    TextField nameField = new TextField(palette.getName());
    // Every keystroke renames the palette and notifies, so the name needs no separate save step.
    nameField.textProperty()
        .addListener((InvalidationListener) observable -> {
          palette.setName(nameField.getText());
          notifyChange();
        });
    HBox nameRow =
        new HBox(5, new Label(UiStrings.translate("configuration.colour.palette_name_label")),
            nameField);
    nameRow.setAlignment(Pos.CENTER_LEFT);
    return nameRow;
  }

  /**
   * List editor.
   *
   * @param palette base palette
   * @return list
   */
  private ReorderableListView<Integer> buildList(ColourPalette palette) {
    ReorderableListView<Integer> list = new ReorderableListView<>();
    // Every row is 40 pixels high regardless of its content.
    list.setFixedCellSize(40);
    list.setCellFactory(view -> new SwatchCell(this));
    list.getItems().addAll(palette.getColours());
    // Example: with maxSize 8, the binding turns true when the eighth colour is added and false
    // again if the count drops to 7.
    this.sizeLimitReached = Bindings.size(list.getItems()).greaterThanOrEqualTo(maxSize);
    return list;
  }

  private Button buildMoveUpButton() {
    return new ButtonBuilder()
        .text(UiStrings.translate("button.moveup"))
        .graphic(FontAwesome.Glyph.ARROW_UP)
        .eventHandler(
            () -> {
                  list.moveSelected(MoveDirection.UP);
                  // Each move copies the reordered list into the palette before notifying, so the
                  // callback sees the new order.
                  saveItems();
                  notifyChange();
                })
        .build();
  }

  private Button buildMoveDownButton() {
    return new ButtonBuilder()
        .text(UiStrings.translate("button.movedown"))
        .graphic(FontAwesome.Glyph.ARROW_DOWN)
        .eventHandler(
            () -> {
                  list.moveSelected(MoveDirection.DOWN);
                  saveItems();
                  notifyChange();
                })
        .build();
  }

  /**
   * Move and add buttons. The move buttons are enabled only when the selection can move that way,
   * the add button only while the list is below its maximum size.
   *
   * @return toolbar
   */
  private HBox buildToolbar() {
    Button upButton = buildMoveUpButton();
    Button downButton = buildMoveDownButton();
    upButton.disableProperty().bind(list.canMoveUpProperty().not());
    downButton.disableProperty().bind(list.canMoveDownProperty().not());

    Button plusButton =
        new ButtonBuilder()
            .text(UiStrings.translate("button.add"))
            .graphic(FontAwesome.Glyph.PLUS)
            .eventHandler(
                () -> {
                      Integer valueToAdd = this.itemToAdd;
                      ObservableList<Integer> list = this.list.getItems();
                      list.add(valueToAdd);
                      // The add button is disabled at the limit, so this only fires if the list
                      // already went past maxSize some other way.
                      if (list.size() > maxSize) {
                        throw new IllegalStateException(
                            "Custom search list exceeded maximum size");
                      }
                      // Scrolls to the new last row so the added colour is visible.
                      this.list.scrollTo(list.size() - 1);
                      saveItems();
                      notifyChange();
                    })
            .build();
    plusButton.disableProperty().bind(sizeLimitReached);
    // Button preferred widths are only known after CSS and layout, so the list width is set on a
    // later pulse. Example: buttons of 80, 90 and 60 give the list 270 pixels.
    Platform.runLater(
        () -> {
          double width =
              upButton.prefWidth(-1)
                  + downButton.prefWidth(-1)
                  + plusButton.prefWidth(-1)
                  + 40.0;
          list.setPrefWidth(width);
        });
    return new ButtonRowBuilder()
        .addRight(upButton, downButton, plusButton)
        .setPadding(new Insets(5.0d))
        .setEmbedded()
        .setBordered()
        .build();
  }

  final void saveItems() {
    // Copies into a new list so the palette does not hold the view's observable item list.
    palette.setColours(new ArrayList<>(list.getItems()));
  }
}
