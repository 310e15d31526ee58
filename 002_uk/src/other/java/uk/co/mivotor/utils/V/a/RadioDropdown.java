package uk.co.mivotor.utils.V.a;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;

/**
 * A dropdown that supports selecting a single value using a radio button list.
 *
 * @param <T> type of the radio list to show
 */
public final class RadioDropdown<T> {

  private final MenuButton button = new MenuButton();
  private Function<T, String> labelFunction;
  private Function<T, String> tooltipFunction;
  /**
   * The selection callback is never null; an empty consumer stands in when none is set.
   */
  private SimpleObjectProperty<Consumer<T>> onSelect = new SimpleObjectProperty<>(t -> {
  });
  private final ObjectProperty<T> selectedItem = new SimpleObjectProperty<>();
  private Object sourceKey = null;
  private double tooltipWidth = -1;
  /**
   * The placeholder text is shown while nothing is selected and sets the width when the list is
   * empty.
   */
  private String placeholder = uk.co.mivotor.utils.w.id142006137.id1986286646("dropdown.placeholder");


  /**
   * Creates a new dropdown.
   *
   * @param items         list of items to display
   * @param labelFunction function that creates the label for the item
   * @param tooltipFunction function that creates the tooltip for the item
   */
  public RadioDropdown(final List<T> items, final Function<T, String> labelFunction, final Function<T, String> tooltipFunction) {
    this.labelFunction = labelFunction;
    this.tooltipFunction = tooltipFunction;
    button.setMnemonicParsing(false);
    button.setGraphicTextGap(8);
    buildItems(items, Collections.emptySet());
  }

  /**
   * Creates a new dropdown.
   *
   * @param items         list of items to display
   * @param labelFunction function that creates the label for the item
   */
  public RadioDropdown(final List<T> items, final Function<T, String> labelFunction) {
    this(items, labelFunction, null);
  }

  /**
   * Creates a new dropdown.
   *
   * @param items list of items to display
   */
  public RadioDropdown(final List<T> items) {
    this(items, Object::toString);
  }

  /**
   * Creates a new dropdown.
   */
  public RadioDropdown() {
    this(Collections.emptyList());
  }

  /**
   * Returns the JavaFX node to show in the UI.
   *
   * @return JavaFX node
   */
  public final Node getNode() {
    return button;
  }

  /**
   * Sets the function that produces a label for each item.
   *
   * @param labelFunction function that accepts an item to show and creates the label
   */
  public final void setLabelFunction(final Function<T, String> labelFunction) {
    this.labelFunction = labelFunction;
  }

  /**
   * Sets the unique key of the source of the dropdown (if any).
   *
   * @param key key to set
   */
  public final void setSourceKey(final uk.co.mivotor.utils.F.id1986286646 key) {
    this.sourceKey = key;
  }

  /**
   * Disables or enables this dropdown
   *
   * @param disabled true means disabled, false enabled
   */
  public final void setDisabled(final boolean disabled) {
    button.setDisable(disabled);
  }

  /**
   * Shows or hides this dropdown
   *
   * @param visible true means visible, false invisible
   */
  public final void setVisible(final boolean visible) {
    button.setVisible(visible);
  }

  /**
   * Returns a key that identifies the source of this dropdown's items (if any).
   *
   * @return unique key
   */
  public final Object getSourceKey() {
    return sourceKey;
  }

  /**
   * Replaces all items in the menu with the given ones; this requires the same number of items as
   * the existing ones to ensure that the correct items get selected.
   *
   * @param items list of items to show
   */
  public final void refreshItems(final List<T> items) {
    // The radios are relabelled by position, so the new list must line up one-to-one with the old
    // items for the selection to stay on the same slot.
    if (items.size() != getItems().size()) {
      throw new IllegalArgumentException("List sizes don't match");
    }

    // Replace menu text and selection contents
    var radios = button.getItems().stream()
        .filter(RadioMenuItem.class::isInstance)
        .map(RadioMenuItem.class::cast)
        .toList();
    if (radios.isEmpty()) {
      button.setText(placeholder);
    } else {
      // Separators are filtered out above, so index i counts radio items only and matches the
      // index in the items list.
      for (var i = 0; i < radios.size(); i++) {
        var item = radios.get(i);
        item.setText(labelFunction.apply(items.get(i)));
        item.setUserData(items.get(i));
        if (item.isSelected()) {
          button.setText(item.getText());
          selectedItem.set(items.get(i));
        }
      }
    }

    // Now finally update the width
    updateWidth();
  }

  /**
   * Replaces the items in the menu with the given ones.
   *
   * @param items list of items
   */
  public final void setItems(final List<T> items) {
    buildItems(items, Collections.emptySet());
    // Rebuilding creates new toggles with nothing selected, so the selected value is reset to
    // match.
    selectedItem.set(null);
  }

  /**
   * Rebuilds the items in the menu, adding separators after the given indices.
   *
   * @param indices list of indices after which a separator shall be added, starting from 0
   */
  public final void setSeparators(final Set<Integer> indices) {
    // The separator indices count items, not menu entries, so this rebuilds from scratch and also
    // drops the current selection state.
    buildItems(getItems(), indices);
  }

  /**
   * Sets a graphic to display along with the text of a radio button.
   *
   * @param index   index at which to add the graphic
   * @param graphic graphic to show
   */
  public final void setItemGraphic(final int index, final Node graphic) {
    var itemSize = button.getItems().size();
    // The index counts menu entries including separators, and a negative index is not checked
    // here.
    if (index >= itemSize) {
      throw new IllegalArgumentException("Index " + index + " out of bounds. Max size " + itemSize);
    }
    button.getItems().get(index).setGraphic(graphic);
  }

  /**
   * Selects the given item.
   *
   * @param item item to select
   */
  public final void select(final T item) {
    button.getItems().stream()
        .filter(RadioMenuItem.class::isInstance)
        .map(RadioMenuItem.class::cast)
        .filter(radioItem -> Objects.equals(item, radioItem.getUserData()))
        .filter(radioItem -> !radioItem.isSelected())
        .findFirst()
        .ifPresent(MenuItem::fire);
  }

  /**
   * Selects the first item in the list.
   */
  public final void selectFirst() {
    if (!getItems().isEmpty()) {
      select(getItems().getFirst());
    }
  }

  /**
   * Returns the item selected as value for this dropdown.
   *
   * @return selected value
   */
  public final T getSelected() {
    return selectedItem.get();
  }

  /**
   * Property for the selected item of this dropdown.
   *
   * @return property
   */
  public final ReadOnlyObjectProperty<T> selectedItemProperty() {
    return selectedItem;
  }


  /**
   * Sets a notification for when an item is selected.
   *
   * @param onSelect notification
   */
  public final void setOnSelect(final Consumer<T> onSelect) {
    // Passing null resets the callback to a no-op rather than storing null.
    this.onSelect.set(onSelect != null ? onSelect : t -> {
    });
  }

  /**
   * Sets the JavaFX ID for this dropdown.
   *
   * @param id ID to set
   */
  public final void setId(final String id) {
    button.setId(id);
  }

  /**
   * Sets an extra tooltip for this dropdown.
   *
   * @param tooltip tooltip to set
   */
  public final void setTooltip(final String tooltip) {
    button.setTooltip(id762949364.id1986286646(tooltip, tooltipWidth));
  }


  /**
   * Returns the items currently in this dropdown.
   *
   * @return item list
   */
  public final List<T> getItems() {
    // Separators carry no user data, so the null filter drops them. Null items are also lost from
    // the result.
    return button.getItems().stream()
        .map(this::itemValue)
        .filter(Objects::nonNull)
        .toList();
  }

  /**
   * Sets a graphic to show on the left of this dropdown; this triggers a width recalculation.
   *
   * @param graphic graphic to add
   */
  public final void setGraphic(final Node graphic) {
    button.setGraphic(graphic);
    updateWidth();
  }

  /**
   * Sets the maximum width for this field.
   */
  public final void expandWidth() {
    button.setMaxWidth(Double.MAX_VALUE);
  }

  /**
   * Sets the minimum width for this dropdown.
   *
   * @param width width to set
   */
  public final void setMinWidth(final double width) {
    button.setMinWidth(width);
  }

  /**
   * Sets the preferred width for this dropdown.
   *
   * @param width width to set
   */
  public final void setPrefWidth(final double width) {
    button.setPrefWidth(width);
  }

  /**
   * Disables the selection of the given item (if any).
   *
   * @param value value to disable
   */
  public final void disable(final T value) {
    button.getItems().stream()
        .filter(RadioMenuItem.class::isInstance)
        .map(RadioMenuItem.class::cast)
        .filter(radio -> value.equals(radio.getUserData()))
        .findFirst()
        .ifPresent(radio -> radio.setDisable(true));
  }

  /**
   * Enables the selection of the given item (if any).
   *
   * @param value value to enable
   */
  public final void enable(final T value) {
    button.getItems().stream()
        .filter(RadioMenuItem.class::isInstance)
        .map(RadioMenuItem.class::cast)
        .filter(radio -> value.equals(radio.getUserData()))
        .findFirst()
        .ifPresent(radio -> radio.setDisable(false));
  }

  /**
   * Returns the value stored in a dropdown item.
   *
   * @param item item to retrieve the value from
   * @return value
   */
  @SuppressWarnings("unchecked")
  private T itemValue(final MenuItem item) {
    return (T) item.getUserData();
  }

  /**
   * Builds the items of this dropdown.
   *
   * @param items    list to show
   * @param segments indices where a separator shall be added between items
   */
  private void buildItems(final List<T> items, final Set<Integer> segments) {
    // Clearing the menu discards the old ToggleGroup and any previous selection, and the text
    // falls back to the placeholder.
    button.getItems().clear();
    button.setText(placeholder);

    var toggleGroup = new ToggleGroup();
    for (int i = 0; i < items.size(); i++) {
      T item = items.get(i);

      var menuItem = new RadioMenuItem(labelFunction.apply(item));
      menuItem.setMnemonicParsing(false);
      menuItem.setUserData(item);
      menuItem.setToggleGroup(toggleGroup);
      menuItem.setId(uk.co.mivotor.utils.V.id.id1986286646(item.toString()));
      // The handler runs on click or fire(). The order is: the label first, then the property,
      // then the tooltip, then the callback, so listeners and the callback see the new value.
      menuItem.setOnAction(event -> {
        button.setText(menuItem.getText());
        selectedItem.set(itemValue(menuItem));
        if (tooltipFunction != null) {
          button.setTooltip(id762949364.id1986286646(tooltipFunction.apply(selectedItem.get()), 400d));
        }
        onSelect.get().accept(selectedItem.get());
        menuItem.setSelected(true);
      });
      button.getItems().add(menuItem);

      // A separator follows item i whenever i is in the set, including after the last item.
      if (segments.contains(i)) {
        button.getItems().add(new SeparatorMenuItem());
      }
    }
    // update width
    updateWidth();

    // set extra tooltips for each item
    if (tooltipFunction != null) {
      bindTooltipOnClick();
    }
  }

  /**
   * Updates the width of this menu button based on item lengths and the presence of any graphic.
   */
  private void updateWidth() {
    // The width is the largest measured label; the placeholder is measured only when there are no
    // items.
    double width = getItems().stream()
        .map(item -> uk.co.mivotor.utils.V.j.id1575041401.id1986286646(labelFunction.apply(item)))
        .max(Integer::compare)
        .orElse(uk.co.mivotor.utils.V.j.id1575041401.id1986286646(placeholder));
    if (button.getGraphic() != null) {
      // The extra 25 allows room for the graphic next to the text.
      width += 25d; // hardcoded default
    }

    // final clamping to a maximum width
    width = Math.min(1000d, width);
    button.setPrefWidth(width);
  }

  /**
   * Sets the extra tooltips for this dropdown's items; done once with a single event handler when
   * clicking on the button, so that it only happens if the user actually clicks to show the menu.
   */
  private void bindTooltipOnClick() {
    button.setOnMouseClicked(event -> {
      // A flag in the button's properties makes the tooltips install on the first click only.
      // Items rebuilt later in buildItems do not get tooltips, because the flag stays set.
      if (button.getProperties().get("tooltipsSet") == null) {
        button.getProperties().put("tooltipsSet", true);

        // Add tooltips to items
        button.getItems().stream()
            .filter(RadioMenuItem.class::isInstance)
            .forEach(item -> {
              // The styleable node exists only once the menu has been shown, which is why
              // installation waits for a click.
              Tooltip.install(
                  item.getStyleableNode(),
                  id762949364.id1986286646(
                      tooltipFunction.apply(itemValue(item)),
                      400d)
              );
            });

      }

    });
  }
}
