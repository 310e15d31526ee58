package uk.co.mivotor.utils.ui.components;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.ToggleGroup;

import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.ui.table.TextWidthHelpers;

/**
 * Multi-level menu selector
 *
 * NB: This is a read-only control, not a drop-in replacement for a ComboBox - so it doesn't support
 * editable text etc.
 *
 * @param <T> selected item type
 */
public class NestedDropDown<T> {
  private final MenuButton button = new MenuButton();
  private Function<T, String> itemToString = Object::toString;
  private final ObjectProperty<T> selectedItem = new SimpleObjectProperty<>();
  private SimpleObjectProperty<Consumer<T>> onAction = new SimpleObjectProperty<>(o -> {
    // Default empty consumer
  });

  /**
   * Builds the menu tree once from the given items. Each path level becomes a nested Menu, keyed
   * by its joined path, so items sharing a prefix share the same submenus. An empty path list puts
   * the item directly on the button.
   */
  public NestedDropDown(final List<ItemWithPath<T>> items, final Function<T, String> itemToString) {
    this.itemToString = itemToString;

    button.getItems().clear();
    button.setText(null);

    // Keyed by the full dotted path, not the bare name, so "A.X" and "B.X" get separate submenus
    // even though both are named "X".
    final Map<String, Menu> menus = new HashMap<>();

    final var toggleGroup = new ToggleGroup();
    items.forEach(itemWithPath -> {
      final var pathList = itemWithPath.getPathList();

      // Starts at the top-level items and descends one Menu per path element, leaving menuItems as
      // the list the leaf item is added to.
      var menuItems = button.getItems();

      for (int i = 0; i < pathList.size(); i++) {
        final var keyAndName = createMenuKeyAndName(pathList, i);

        final var menu = findOrCreateMenuItem(menuItems, menus, keyAndName.key(), keyAndName.name());

        menuItems = menu.getItems();
      }

      assert menuItems != null : "We must have found or created at least one menu, so items cannot be null here";

      final String fullMenuPathText = this.itemToString.apply(itemWithPath.item());

      final var item = new RadioMenuItem(fullMenuPathText);
      menuItems.add(item);

      item.setMnemonicParsing(false);
      // The item value is stored as user data. getItemData, setSelectedItem and selectItem all
      // look it up there.
      item.setUserData(itemWithPath.item());
      item.setToggleGroup(toggleGroup);

      item.setId(JavaFxIds.fromUserFacingString(fullMenuPathText));
      // The text and selectedItem are set before the consumer runs, so the consumer sees the new
      // selection through getSelectedItem.
      item.setOnAction(actionEvent -> {
        button.setText(item.getText());
        selectedItem.set(getItemData(item));
        onAction.get().accept(selectedItem.get());
        item.setSelected(true);
      });
    });

    // Only top-level entries carry user data; submenus have none and are filtered out. So the
    // width is measured from leaf items on the button itself and falls back to 100 when all items
    // are nested.
    double maxWidth = getSelectableItems()
        .stream()
        .map(item -> (int) TextWidthHelpers.calculateWidthFromText(itemToString.apply(item)))
        .max(Integer::compare)
        .orElse(100);

    if (button.getGraphic() != null) {
      maxWidth += 25; // Add room for the chevron graphic icon
    }

    // Capped at 1000 so a very long item label cannot stretch the button without bound.
    button.setPrefWidth(Math.min(1000, maxWidth));
  }

  public Node getNode() {
    return button;
  }

  public T getSelectedItem() {
    return selectedItem.get();
  }

  public void setSelectedItem(T item) {
    selectItem(item, button.getItems());
  }

  /**
   * Follows the first child of each Menu down to a leaf. The emptiness check looks only at
   * top-level leaf items, so a tree made only of submenus is never selected from here.
   */
  public void selectFirst() {
    if (!getSelectableItems().isEmpty()) {
      MenuItem child = button.getItems()
          .get(0);
      while (child instanceof Menu menu) {
        child = menu.getItems()
            .get(0);
      }
      setSelectedItem(getItemData(child));
    }
  }

  public void setId(final String id) {
    button.setId(id);
  }

  public void setMaxWidth(double width) {
    button.setMaxWidth(width);
  }

  public void setOnAction(final Consumer<T> consumer) {
    this.onAction.set(Objects.requireNonNullElse(consumer, o -> {
      // Default empty consumer
    }));
  }

  private List<T> getSelectableItems() {
    return button.getItems()
        .stream()
        .map(this::getItemData)
        .filter(Objects::nonNull)
        .toList();
  }

  private T getItemData(final MenuItem item) {
    return (T) item.getUserData();
  }

  /**
   * Depth-first search for a matching RadioMenuItem. Firing it runs the same handler as a user
   * click. A match that is already selected is skipped, so re-selecting the current item does
   * nothing and onAction is not called again. Every submenu is searched even after a match is
   * fired.
   */
  private void selectItem(final Object item, final ObservableList<MenuItem> items) {
    final var foundItem = items
        .stream()
        .filter(RadioMenuItem.class::isInstance)
        .map(RadioMenuItem.class::cast)
        .filter(i -> Objects.equals(item, i.getUserData()))
        .filter(i -> !i.isSelected())
        .findFirst();

    if (foundItem.isPresent()) {
      foundItem.get()
          .fire();
      return;
    }

    items.stream()
        .filter(Menu.class::isInstance)
        .map(Menu.class::cast)
        .forEach(menu -> {
          selectItem(item, menu.getItems());
        });
  }

  /**
   * computeIfAbsent adds the new Menu to the parent list only the first time the key is seen;
   * later lookups return the existing Menu without adding it again.
   */
  private Menu findOrCreateMenuItem(ObservableList<MenuItem> items, Map<String, Menu> menus, String keyAndName,
      String name) {
    return menus.computeIfAbsent(keyAndName, key -> {
      final var menu = new Menu(name);
      items.add(menu);
      return menu;
    });
  }

  private record KeyAndName(String key, String name) { }

  /**
   * Create 2 strings that are added together from the path elements list.
   *
   * The first element is a "key", which is built up one from the beginning each time, to match
   * the currently calculated nested menu, e.g. "Alpha", "Alpha.Beta", "Alpha.Beta.Gamma" etc.
   *
   * The second is only the name of the specific menu currently being built, so e.g. "Gamma"
   *
   * @param pathList List of path elements for the menu item
   * @param i Index in the path we're looking at
   * @return A tuple / record of current path and current text
   */
  private KeyAndName createMenuKeyAndName(final List<String> pathList, final int i) {
    final var fullPath = pathList.subList(0, i + 1)
        .stream()
        .collect(Collectors.joining("."));

    final var text = pathList.get(i);
    return new KeyAndName(fullPath, text);
  }
}
