/*
 * Builds a MenuButton whose entries can sit in nested submenus, each value placed by the dotted
 * path of its PathValue. Subclasses choose the entry type in createItem, clear their own state in
 * resetGroup and react to a choice in onItemSelected. Each entry's action handler stores its value
 * in the selected property, calls the onChange consumer and then the subclass hook. selectValue
 * searches the tree for the matching radio entry and fires it, so selection from code goes through
 * the same handler.
 */
package uk.co.mivotor.utils.ui.controls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import uk.co.mivotor.utils.ui.CssIds;
import uk.co.mivotor.utils.V.table.TextMetrics;

abstract class MenuSelector<T, M extends MenuItem> {
    protected final MenuButton button = new MenuButton();
    private Function<T, String> labelFunction = Object::toString;

    private final ObjectProperty<T> selected = new SimpleObjectProperty<>();
    private SimpleObjectProperty<Consumer<T>> onChange = new SimpleObjectProperty<>(any -> {});

    /**
     * setItems runs inside this constructor, so the subclass's resetGroup and createItem are
     * already called during construction.
     */
    protected MenuSelector(List<PathValue<T>> items, Function<T, String> labelFunction) {
        this.labelFunction = labelFunction;
        setItems(items);
    }

    public Node getNode() {
        return button;
    }

    public void setTooltipText(String text) {
        this.button.setTooltip(Controls.createTooltip(text, 400));
    }

    public T getSelectedValue() {
        return selected.get();
    }

    public void selectValue(T value) {
        selectInItems(value, button.getItems());
    }

    @SuppressWarnings("unchecked")
    public void selectFirst() {
        // Top-level entries include submenus, so items that sit only in submenus still count here.
        var items = button.getItems();
        if (!items.isEmpty()) {
            // Walks down through the first entry of each submenu until it reaches a plain item,
            // then selects that item's value.
            MenuItem first = button.getItems().get(0);
            while (first instanceof Menu menuItem)
                first = (MenuItem) menuItem.getItems().get(0);
            selectValue(itemValue(first));
        }
    }

    public void setId(String id) {
        this.button.setId(id);
    }

    public void setMaxWidth(double width) {
        button.setMaxWidth(width);
    }

    public void setOnSelectionChanged(Consumer<T> onChange) {
        this.onChange.set(onChange != null ? onChange : any -> {});
    }

    /**
     * Clears the subclass state and old entries first, then places each value; submenus are reused
     * between values that share a path prefix.
     */
    public void setItems(List<PathValue<T>> items) {
        resetGroup();
        button.getItems().clear();
        button.setText(null);
        Map<String, Menu> subMenus = new HashMap<>();
        for (var item : items) {
            var pathSegments = item.segments();
            var targetList = button.getItems();
            for (int i = 0; i < pathSegments.size(); i++) {
                // Keys join the segments seen so far, so path a.b creates or reuses the menu under
                // key a and then a.b, and another value with path a.c shares the a menu.
                String pathKey = pathSegments.subList(0, i + 1).stream().collect(Collectors.joining("."));
                String pathSegment = pathSegments.get(i);
                List<MenuItem> parentList = targetList;
                // computeIfAbsent adds a new submenu to its parent only the first time its key
                // appears.
                targetList = subMenus.computeIfAbsent(pathKey, key -> {
                    Menu subMenu = new Menu(pathSegment);
                    parentList.add(subMenu);
                    return subMenu;
                }).getItems();
            }
            assert targetList != null;

            var value = item.getValue();
            var label = labelFunction.apply(value);
            var menuItem = createItem(label);
            targetList.add(menuItem);

            menuItem.setMnemonicParsing(false);
            menuItem.setUserData(value);
            // The CSS id is derived from the label, not from the value.
            menuItem.setId(CssIds.fromText(label));
            // The subclass hook runs after onChange, so whatever it changes on screen follows the
            // callback.
            menuItem.setOnAction(e -> {
                selected.set(itemValue(menuItem));
                onChange.get().accept(selected.get());
                onItemSelected(menuItem);
            });
        }

        // Only top-level values are measured: submenus made here carry no user data and drop out
        // at the null filter, so when every value sits inside submenus the width falls back to
        // 100. The result is widened by 25 for a graphic and capped at 1000.
        double width = collectValues().stream()
                .map(item -> TextMetrics.measureColumnWidth(labelFunction.apply(item)))
                .max(Integer::compare)
                .orElse(100);
        if (button.getGraphic() != null) {
            width += 25;
        }
        double cappedWidth = Math.min(1000, width);
        button.setPrefWidth(cappedWidth);
    }

    protected abstract void resetGroup();

    protected abstract M createItem(String key);

    protected abstract void onItemSelected(M item);

    private List<T> collectValues() {
        return button.getItems().stream()
                .map(this::itemValue)
                .filter(Objects::nonNull)
                .toList();
    }

    @SuppressWarnings("unchecked")
    private T itemValue(MenuItem menuItem) {
        return (T) menuItem.getUserData();
    }

    /**
     * Fires the first unselected radio at this level whose value equals selectedItem; when none
     * qualifies, including when the match is already selected, it searches every submenu in turn.
     * Entries that are not radio items are never matched.
     */
    private static <T> void selectInItems(T selectedItem, List<MenuItem> items) {
        var matchItem = items.stream()
                .filter(RadioMenuItem.class::isInstance)
                .map(RadioMenuItem.class::cast)
                .filter(radio -> Objects.equals(selectedItem, radio.getUserData()))
                .filter(radio -> !radio.isSelected())
                .findFirst();
        if (matchItem.isPresent()) {
            matchItem.get().fire();
        } else {
            items.stream()
                    .filter(Menu.class::isInstance)
                    .map(Menu.class::cast)
                    .forEach(menu -> selectInItems(selectedItem, menu.getItems()));
        }
    }
}
