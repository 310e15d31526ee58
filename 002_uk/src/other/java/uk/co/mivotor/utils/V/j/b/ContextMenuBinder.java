/*
 * Menu entries are attached to a target by handing it an id414690076 built around this binder, and
 * detached by handing it null. The binder keeps the target, title supplier, copier and menu
 * factory for that object to use. buildItems turns a tree of ContextMenuItem definitions into
 * JavaFX items, recursing into child lists and applying icons through decorate.
 */
package uk.co.mivotor.utils.V.j.b;

import java.util.List;
import java.util.function.Supplier;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

/**
 * Binds a context menu to a target.
 * A context menu is programmatically built from a list of {@link ContextMenuItem} instances.
 */
public final class ContextMenuBinder<T>
{
    final uk.co.mivotor.utils.V.j.id117210739<T> target;
    final Supplier<String> title;
    final Copier copier;
    final id1702790497<T> menuFactory;

    /**
     * Defaults to a lambda that ignores both of its arguments.
     */
    id1879221382<T> listener = (previousUrl, currentUrl) -> {};

    public ContextMenuBinder(final uk.co.mivotor.utils.V.j.id185793919 target,
                             final Supplier<String> title,
                             final Copier copier,
                             final id1702790497<T> menuFactory)
    {
        this.target = target;
        this.title = title;
        this.copier = copier;
        this.menuFactory = menuFactory;
        // Because install runs here, the menu is attached as soon as the binder is constructed,
        // with no separate call needed.
        install();
    }

    /**
     * Installs and populates the Context Menu.
     */
    public final void install()
    {
        // A new id414690076 is created on each call, so calling install again replaces the
        // previous one with a fresh instance.
        target.id1986286646(new id414690076(this));
    }

    /**
     * Uninstalls the Context Menu.
     */
    public final void uninstall()
    {
        // The cast picks the id414690076 overload of id1986286646 for the null argument.
        target.id1986286646((id414690076) null);
    }

    /**
     * Constructs the context menu from the provided list of {@link ContextMenuItem} instances.
     */
    private static void buildItems(final List<ContextMenuItem> items,
                                   final List<MenuItem> menuItems)
    {
        for (final ContextMenuItem definition : items)
        {
            final MenuItem item;
            // The "-" check comes first, so a definition with that text always becomes a
            // separator, even if it has children or an action.
            if ("-".equals(definition.text))
            {
                item = new SeparatorMenuItem();
            }
            else if (definition.children != null)
            {
                // A submenu ignores the definition's action, and its own items come from a
                // recursive call on the child list. Example: ["Copy", "-", Check index → [Google]]
                // gives a MenuItem, a separator, and a Menu holding one MenuItem.
                final Menu menu = new Menu(definition.text);
                menu.setId(uk.co.mivotor.utils.V.id.id1986286646(definition.text));
                buildItems(definition.children, menu.getItems());
                item = menu;
                decorate(menu, definition);
            }
            else
            {
                item = new MenuItem(definition.text);
                item.setId(uk.co.mivotor.utils.V.id.id1986286646(definition.text));
                item.setOnAction(definition.action);
                decorate(item, definition);
            }
            // Items are appended in definition order to whatever list the caller supplies, which
            // is either the top-level list or a submenu's items.
            menuItems.add(item);
        }
    }

    private static void decorate(final MenuItem item,
                                 final ContextMenuItem itemDef)
    {
        // A null graphic is skipped, so the item keeps whatever graphic it already has.
        if (itemDef.graphic != null)
        {
            item.setGraphic(itemDef.graphic);
        }
    }
}
