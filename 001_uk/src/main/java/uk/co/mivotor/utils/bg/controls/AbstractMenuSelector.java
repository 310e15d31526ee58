/*
 * Builds a MenuButton from a list of MenuEntry values, turning each entry's dotted path into
 * nested submenus and placing one item per value at the end of that path. Subclasses supply the
 * item type through createItem, clear their own state in clearExtras and react in onItemChosen.
 * Choosing an item, by click or through select, stores its user data as the selected value, then
 * calls the onSelect consumer and then onItemChosen. setEntries rebuilds everything and also sizes
 * the button to the widest formatted label.
 */
package uk.co.mivotor.utils.bg.controls;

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

import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.bg.selection.TextWidths;

abstract class AbstractMenuSelector<T, M extends MenuItem>
{
    protected final MenuButton button = new MenuButton();

    /**
     * Turns each value into its label text, used for item labels, item ids and the width estimate;
     * the constructor replaces this default.
     */
    private Function<T, String> formatter = Object::toString;

    private final ObjectProperty<T> selected = new SimpleObjectProperty<>();

    /**
     * Never holds null, because setOnSelect swaps a null consumer for a no-op, so the action
     * handler can call it without a check.
     */
    private SimpleObjectProperty<Consumer<T>> onSelect = new SimpleObjectProperty<>(actionItem -> { });

    protected AbstractMenuSelector(List<MenuEntry<T>> entries, Function<T, String> formatter)
    {
        this.formatter = formatter;
        setEntries(entries);
    }

    public Node getNode()
    {
        return button;
    }

    public void setTooltip(String text)
    {
        button.setTooltip(ControlFactory.tooltip(text));
    }

    public T getSelected()
    {
        return selected.get();
    }

    /**
     * Fires a RadioMenuItem whose user data equals the value and which is not yet selected, so the
     * normal action path runs; with no such item nothing is fired.
     */
    public void select(T value)
    {
        selectRecursively(value, button.getItems());
    }

    public void selectFirst()
    {
        // Top-level items include submenus, so entries that all live in submenus still count.
        List<MenuItem> vals = button.getItems();
        if (!vals.isEmpty())
        {
            MenuItem item = button.getItems().get(0);
            // Descends through first children until a non-menu item is reached; for example, a
            // first entry with path a.b is found as a, then b, then its item.
            while (item instanceof Menu menu)
            {
                item = menu.getItems().get(0);
            }

            select(userValue(item));
        }
    }

    public void setId(String id)
    {
        button.setId(id);
    }

    public void setMaxWidth(double width)
    {
        button.setMaxWidth(width);
    }

    public void setOnSelect(Consumer<T> consumer)
    {
        onSelect.set(consumer != null ? consumer : item -> { });
    }

    public void setEntries(List<MenuEntry<T>> entries)
    {
        // Subclass state is cleared before the items it refers to are removed.
        clearExtras();

        button.getItems().clear();
        button.setText(null);

        Map<String, Menu> subMenus = new HashMap<>();

        for (MenuEntry<T> entry : entries)
        {
            List<String> segments = entry.segments();
            List<MenuItem> parent = button.getItems();

            // Each dotted path prefix maps to one shared submenu
            for (int i = 0; i < segments.size(); i++)
            {
                // Example: segments [Colours, Warm] give the keys Colours and Colours.Warm, so a
                // second entry under Colours.Warm reuses both submenus instead of creating
                // duplicates.
                String path = segments.subList(0, i + 1).stream().collect(Collectors.joining("."));
                String name = segments.get(i);
                final List<MenuItem> current = parent;
                // A new submenu is added to its parent list only the first time its key is seen;
                // current is a final copy of parent so that the lambda can capture it.
                Menu child = subMenus.computeIfAbsent(path, key ->
                {
                    Menu m = new Menu(name);
                    current.add(m);
                    return m;
                });

                parent = child.getItems();
            }

            assert parent != null;

            T value = entry.value();
            String displayName = formatter.apply(value);

            M item = createItem(displayName);

            parent.add(item);

            // With mnemonic parsing off, underscores in labels are shown as written.
            item.setMnemonicParsing(false);
            // The value is kept as user data, and userValue and selectRecursively read it back
            // from here.
            item.setUserData(value);
            item.setId(JavaFxIds.fromUserFacingString(displayName));

            item.setOnAction(evt ->
            {
                // The selected property is set first so that onSelect and onItemChosen both see
                // the new value through getSelected.
                selected.set(userValue(item));
                onSelect.get().accept(selected.get());
                onItemChosen(item);
            });
        }

        // Only top-level items are read here; submenus carry no user data and are filtered out.
        // Example: a widest label of 980 plus 25 for a graphic gives 1005, which is capped to
        // 1000; with no values the width is 100.
        double prefWidth = collectValues().stream()
                .map(item -> TextWidths.measureWidth(formatter.apply(item)))
                .max(Integer::compare)
                .orElse(100);

        // Adds room for the button's graphic when one is set.
        if (button.getGraphic() != null)
        {
            prefWidth += 25;
        }

        prefWidth = Math.min(1000, prefWidth);

        button.setPrefWidth(prefWidth);
    }

    protected abstract void clearExtras();

    protected abstract M createItem(String displayName);

    protected abstract void onItemChosen(M item);

    private List<T> collectValues()
    {
        return button.getItems().stream()
                .map(this::userValue)
                .filter(Objects::nonNull)
                .toList();
    }

    private T userValue(MenuItem item)
    {
        // Unchecked cast; setEntries sets user data only from entry values, so items built there
        // hold a T, and submenus hold null.
        return (T) item.getUserData();
    }

    /**
     * Searches one level first and recurses into the submenus only when no match is found at that
     * level; only RadioMenuItem items can match.
     */
    private static <T> void selectRecursively(T value, List<MenuItem> list)
    {
        var item = list.stream()
                .filter(RadioMenuItem.class::isInstance)
                .map(RadioMenuItem.class::cast)
                .filter(i -> Objects.equals(value, i.getUserData()))
                .filter(i -> !i.isSelected())
                .findFirst();

        if (item.isPresent())
        {
            item.get().fire();
        }
        else
        {
            list.stream()
                    .filter(Menu.class::isInstance)
                    .map(Menu.class::cast)
                    .forEach(menu -> selectRecursively(value, menu.getItems()));
        }
    }
}
