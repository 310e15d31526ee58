package uk.co.mivotor.utils.bg.controls;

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
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;

import uk.co.mivotor.utils.messages.UiStrings;

/**
 * A dropdown that selects a single value from a radio button list.
 *
 * @param <T> type of the values shown
 */
public final class EnumDropdown<T> {

  private final MenuButton button = new MenuButton();
  private final ObjectProperty<T> value = new SimpleObjectProperty<>();
  private Function<T, String> labelFunction;
  private List<T> items = List.of();
  private Set<Integer> disabledIndices = Set.of();
  // Never null; an empty consumer stands in when none is set.
  private Consumer<T> onChange = t -> {};

  public EnumDropdown(final List<T> items, final Function<T, String> labelFunction) {
    this.labelFunction = labelFunction;
    button.setMnemonicParsing(false);
    button.setGraphicTextGap(8);
    setItems(items);
  }

  public EnumDropdown(final List<T> items) {
    this(items, String::valueOf);
  }

  public EnumDropdown() {
    this(List.of());
  }

  public final Node getNode() {
    return button;
  }

  public final MenuButton getControl() {
    return button;
  }

  /**
   * Replaces the items; the selection is cleared.
   */
  public final void setItems(final List<T> items) {
    this.items = List.copyOf(items);
    value.set(null);
    rebuild();
  }

  public final List<T> getItems() {
    return Collections.unmodifiableList(items);
  }

  /**
   * Relabels the items, keeping the selection, e.g. after a change of language.
   */
  public final void refresh() {
    final T selected = value.get();
    rebuild();
    if (selected != null) {
      select(selected);
    }
  }

  /**
   * Items at the given indices are shown but can't be chosen.
   */
  public final void setDisabledIndices(final Set<Integer> indices) {
    this.disabledIndices = Set.copyOf(indices);
    refresh();
  }

  private void rebuild() {
    final ToggleGroup group = new ToggleGroup();
    button.getItems().clear();
    for (int i = 0; i < items.size(); i++) {
      final T item = items.get(i);
      final RadioMenuItem radio = new RadioMenuItem(labelFunction.apply(item));
      radio.setMnemonicParsing(false);
      radio.setUserData(item);
      radio.setToggleGroup(group);
      radio.setDisable(disabledIndices.contains(i));
      radio.setOnAction(e -> choose(item));
      button.getItems().add(radio);
    }
    button.setText(value.get() == null ? UiStrings.translate("dropdown.placeholder") : labelFunction.apply(value.get()));
  }

  private void choose(final T item) {
    if (!Objects.equals(item, value.get())) {
      value.set(item);
      button.setText(labelFunction.apply(item));
      onChange.accept(item);
    }
  }

  /**
   * Selects the given item (if it is in the list), which runs the change handler.
   */
  public final void select(final T item) {
    button.getItems().stream()
        .filter(RadioMenuItem.class::isInstance)
        .map(RadioMenuItem.class::cast)
        .filter(radio -> Objects.equals(item, radio.getUserData()))
        .findFirst()
        .ifPresent(radio -> {
          radio.setSelected(true);
          choose(item);
        });
  }

  public final void selectFirst() {
    if (!items.isEmpty()) {
      select(items.getFirst());
    }
  }

  public final T getValue() {
    return value.get();
  }

  public final ReadOnlyObjectProperty<T> valueProperty() {
    return value;
  }

  /**
   * Sets the handler that runs when the user or {@link #select} picks another value; null removes it.
   */
  public final void setOnChange(final Consumer<T> onChange) {
    this.onChange = onChange == null ? t -> {} : onChange;
  }

  public final void setId(final String id) {
    button.setId(id);
  }

  public final void setTooltip(final String tooltip) {
    button.setTooltip(tooltip == null ? null : new Tooltip(tooltip));
  }

  public final void setDisabled(final boolean disabled) {
    button.setDisable(disabled);
  }

  public final void setEnabled(final boolean enabled) {
    setDisabled(!enabled);
  }

  public final void setPrefWidth(final double width) {
    button.setPrefWidth(width);
  }
}
