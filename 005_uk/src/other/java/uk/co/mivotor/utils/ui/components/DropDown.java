/*
 * Wraps a MenuButton so it works as a single-choice selector. Each item becomes a RadioMenuItem in
 * one ToggleGroup, with the item stored as that menu item's user data and its label taken from
 * stringConverter. Choosing an entry, either by click or through setSelectedItem, runs the entry's
 * action handler. That handler updates the button text, the selectedItem property and the optional
 * tooltip, then calls the onAction consumer. Items are read back from the menu items' user data,
 * so separators, which carry none, drop out. After every rebuild or relabel, the preferred width
 * is recomputed from the longest label.
 */
package uk.co.mivotor.utils.ui.components;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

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

import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.ui.table.TextWidthHelpers;

/**
 * A wrapper around MenuButton that behaves similarly to a ComboBox,
 * excluding the editable aspect.
 *
 * We only support radio items. This should be in the form
 * DropDown dropDown = new DropDown(myItems, Object::toString);
 * The text for each item is then taken from the given string converter.
 * 'dropdown.setOnAction(...)' then defines the Consumer to be executed when a new selection is
 * made.
 */
public class DropDown<T>
{
  /**
   * The only node shown; the visibility, size, id and disable setters forward to it.
   */
  private final MenuButton button = new MenuButton();

  private Function<T, String> stringConverter;

  private Function<T, String> tooltipConverter;

  /**
   * Starts as a no-op, so the action handler can call it without a null check.
   */
  private SimpleObjectProperty<Consumer<T>> onAction = new SimpleObjectProperty<>(t -> {});

  /**
   * Holds the last chosen item. It is null until a choice is made and again after setItems.
   */
  private final ObjectProperty<T> selectedItem = new SimpleObjectProperty<>();

  private Object userData = null;

  /**
   * -1 is the JavaFX USE_COMPUTED_SIZE value, so the tooltip width is left to layout. Only
   * setTooltip reads this field.
   */
  private double tooltipMaxWidth = -1;

  public DropDown(List<T> pItems, Function<T, String> pStringConverter, Function<T, String> pTooltipProvider)
  {
    this.stringConverter = pStringConverter;
    this.tooltipConverter = pTooltipProvider;
    // Mnemonic parsing is off so that underscores in labels show literally.
    button.setMnemonicParsing(false);
    button.setGraphicTextGap(8);

    populateItems(pItems, Collections.emptySet());
  }

  public DropDown(List<T> pItems, Function<T, String> pStringConverter)
  {
    // A null tooltip provider means no selection tooltip and no per-item tooltips.
    this(pItems, pStringConverter, null);
  }

  public DropDown(List<T> pItems)
  {
    this(pItems, T::toString);
  }

  public DropDown()
  {
    this(Collections.emptyList());
  }

  public Node getNode()
  {
    return button;
  }

  public void setStringConverter(final Function<T, String> pStringConverter)
  {
    stringConverter = pStringConverter;
  }

  public void setUserData(final Object pUserData)
  {
    userData = pUserData;
  }

  public void setDisable(boolean pDisable)
  {
    button.setDisable(pDisable);
  }

  public void setVisible(boolean pVisible)
  {
    button.setVisible(pVisible);
  }

  public Object getUserData()
  {
    return userData;
  }

  @SuppressWarnings("unchecked")
  public void updateItems(List<T> pItems)
  {
    // Check list sizes match
    if (pItems.size() != getItemsUnmodifiable().size())
    {
      throw new IllegalArgumentException("List sizes don't match");
    }
    List<RadioMenuItem> radioMenuItems = button.getItems().stream()
        .filter(RadioMenuItem.class::isInstance)
        .map(RadioMenuItem.class::cast)
        .collect(Collectors.toList());

    for (int i = 0; i < radioMenuItems.size(); i++)
    {
      RadioMenuItem radioMenuItem = radioMenuItems.get(i);
      radioMenuItem.setText(stringConverter.apply(pItems.get(i)));
      radioMenuItem.setUserData(pItems.get(i));
      // For the selected entry, the button text and selectedItem follow the new value, but
      // onAction is not called. For example, with [a, b] and b selected, updateItems([A, B]) sets
      // the text to B's label and selectedItem to B.
      if (radioMenuItem.isSelected())
      {
        button.setText(radioMenuItem.getText());
        selectedItem.set(pItems.get(i));
      }
    }

    updateWidth();
  }

  public void setItems(List<T> pItems)
  {
    // Cleared first, because the rebuilt menu has no selected entry.
    selectedItem.set(null);
    populateItems(pItems, Collections.emptySet());
  }

  public void setSeparatorIndexes(Set<Integer> pSeparatorIndexes)
  {
    // Rebuilds from the current items, adding a separator after each listed index. For example,
    // {0} with [x, y, z] gives x, separator, y, z. The new menu items start unselected.
    populateItems(getItemsUnmodifiable(), pSeparatorIndexes);
  }

  public void setGraphic(int pIndex, Node pNode)
  {
    // Indexes count every menu entry, separators included. After a separator, an item's index is
    // one more than its position in the item list.
    int size = button.getItems().size();
    if (pIndex >= size)
    {
      throw new IllegalArgumentException("Index " + pIndex + " out of bounds. Max size " + size);
    }
    button.getItems().get(pIndex).setGraphic(pNode);
  }

  public void setSelectedItem(T pItem)
  {
    // Fires the entry whose user data equals pItem, which runs the same handler as a click and so
    // also calls onAction. Already-selected entries are filtered out, so reselecting the current
    // item does nothing, and an unknown item is ignored.
    button.getItems().stream()
        .filter(RadioMenuItem.class::isInstance)
        .map(RadioMenuItem.class::cast)
        .filter(item -> Objects.equals(pItem, item.getUserData()))
        .filter(item -> !item.isSelected())
        .findFirst()
        .ifPresent(MenuItem::fire);
  }

  public void selectFirst()
  {
    // Does nothing when there are no items.
    if (!getItemsUnmodifiable().isEmpty())
    {
      setSelectedItem(getItemsUnmodifiable().get(0));
    }
  }

  public T getSelectedItem()
  {
    return selectedItem.get();
  }

  public ReadOnlyObjectProperty<T> selectedItemProperty()
  {
    return selectedItem;
  }

  public void setOnAction(final Consumer<T> pAction)
  {
    // Passing null resets the action to the no-op.
    onAction.set(pAction != null ? pAction : t -> {});
  }

  public void setId(String pComponentId)
  {
    button.setId(pComponentId);
  }

  public void setTooltip(String pTooltipText)
  {
    // Uses tooltipMaxWidth as it is at the time of this call, so setTooltipMaxWidth must be called
    // first to take effect.
    button.setTooltip(ComponentFactory.createTooltip(pTooltipText, tooltipMaxWidth));
  }

  public void setTooltipMaxWidth(double pMaxWidth)
  {
    tooltipMaxWidth = pMaxWidth;
  }

  public List<T> getItemsUnmodifiable()
  {
    // The null filter removes separators, which have no user data. It would equally drop an item
    // that is itself null.
    return button.getItems()
        .stream()
        .map(this::itemValue)
        .filter(Objects::nonNull)
        .collect(Collectors.toUnmodifiableList());
  }

  public void setGraphic(Node pNode)
  {
    button.setGraphic(pNode);
    // The width is recomputed because a graphic adds 25 pixels.
    updateWidth();
  }

  public void setFillWidth()
  {
    button.setMaxWidth(Double.MAX_VALUE);
  }

  public void setMaxWidth(double pMaxWidth)
  {
    button.setMaxWidth(pMaxWidth);
  }

  public void setPrefWidth(double pPrefWidth)
  {
    button.setPrefWidth(pPrefWidth);
  }

  public void disableItem(T pValue)
  {
    button.getItems().stream()
        .filter(RadioMenuItem.class::isInstance)
        .map(RadioMenuItem.class::cast)
        .filter(i -> pValue.equals(i.getUserData()))
        .findFirst()
        .ifPresent(i -> i.setDisable(true));
  }

  public void enableItem(T pValue)
  {
    button.getItems().stream()
        .filter(RadioMenuItem.class::isInstance)
        .map(RadioMenuItem.class::cast)
        .filter(i -> pValue.equals(i.getUserData()))
        .findFirst()
        .ifPresent(i -> i.setDisable(false));
  }

  private T itemValue(MenuItem pItem)
  {
    // User data is set only from T values by populateItems and updateItems; separators have none
    // and yield null.
    @SuppressWarnings("unchecked")
    T value = (T) pItem.getUserData();
    return value;
  }

  private void populateItems(List<T> pItems, Set<Integer> pSeparatorIndexes)
  {
    // Starts from scratch: the menu is cleared and the text blanked, so the button shows no label
    // until something is chosen.
    button.getItems().clear();
    button.setText(null);
    // A new ToggleGroup for each rebuild keeps at most one entry selected.
    ToggleGroup toggleGroup = new ToggleGroup();
    for (int i = 0; i < pItems.size(); i++)
    {
      T t = pItems.get(i);
      RadioMenuItem item = new RadioMenuItem(stringConverter.apply(t));
      item.setMnemonicParsing(false);
      item.setUserData(t);
      item.setToggleGroup(toggleGroup);
      // Ids come from toString, not from the display label.
      item.setId(JavaFxIds.fromUserFacingString(t.toString()));
      item.setOnAction(e ->
      {
        // The handler updates text, selectedItem and tooltip before calling onAction, so the
        // consumer already sees selectedItem updated.
        button.setText(item.getText());
        selectedItem.set(itemValue(item));
        if (tooltipConverter != null)
        {
          button.setTooltip(ComponentFactory.createTooltip(tooltipConverter.apply(selectedItem.get())));
        }
        onAction.get().accept(selectedItem.get());
        item.setSelected(true);
      });
      button.getItems().add(item);
      if (pSeparatorIndexes.contains(i))
      {
        button.getItems().add(new SeparatorMenuItem());
      }
    }

    updateWidth();
    if (tooltipConverter != null)
    {
      installTooltipHandler();
    }
  }

  private void updateWidth()
  {
    // The width is the widest label as measured by TextWidthHelpers, or 100 with no items. A
    // graphic adds 25, and the result is capped at 1000. For example, a widest label of 180 with a
    // graphic gives 205, while 990 with a graphic gives 1015, capped to 1000.
    int maxWidth = getItemsUnmodifiable().stream()
        .map(i -> TextWidthHelpers.calculateWidthFromText(stringConverter.apply(i)))
        .max(Integer::compare)
        .orElse(100);

    double width = maxWidth;

    // Add space for a graphic (if present)
    if (button.getGraphic() != null)
    {
      width += 25;
    }

    double cappedWidth = Math.min(1000, width);

    button.setPrefWidth(cappedWidth);
  }

  private void installTooltipHandler()
  {
    // Per-item tooltips are installed lazily on the first click. The tooltipsSet entry in the
    // button's properties map limits this to once per button, and setting the handler replaces any
    // earlier mouse-click handler.
    button.setOnMouseClicked(e ->
    {
      if (button.getProperties().get("tooltipsSet") == null)
      {
        button.getProperties().put("tooltipsSet", Boolean.TRUE);
        button.getItems()
            .stream()
            .filter(RadioMenuItem.class::isInstance)
            .forEach(
                i ->
                {
                  Tooltip.install(i.getStyleableNode(),
                      ComponentFactory.createTooltip(tooltipConverter.apply(itemValue(i))));
                });
      }
    });
  }
}
