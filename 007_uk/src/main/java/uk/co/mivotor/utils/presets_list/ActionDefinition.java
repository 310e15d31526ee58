/*
 * Holds one preset action's label, tooltip, icon supplier and callback, and turns it into either a
 * context-menu item or a button builder, both of which run the same callback.
 */
package uk.co.mivotor.utils.presets_list;

import java.util.function.Supplier;

import javafx.scene.Node;

import uk.co.mivotor.utils.W.b.ButtonBuilder;
import uk.co.mivotor.utils.W.h.a.ContextMenuItem;
import uk.co.mivotor.utils.r.VoidCall;

@SuppressWarnings("javadoc")
final class ActionDefinition {

    private final String name;
    private final String tooltip;
    private final Supplier<Node> iconSupplier;
    private final VoidCall action;

    ActionDefinition(String name, String tooltip, Supplier<Node> iconSupplier, VoidCall action) {
        this.name = name;
        this.tooltip = tooltip;
        this.iconSupplier = iconSupplier;
        this.action = action;
    }

    final ContextMenuItem toMenuItem() {
        return new ContextMenuItem(name, e -> runAction(), icon());
    }

    final ButtonBuilder toButtonBuilder() {
        return new ButtonBuilder().text(name).graphic(icon()).tooltip(tooltip)
                .onAction(e -> runAction());
    }

    private void runAction() {
        action.call();
    }

    /**
     * Calls the supplier on every request so each menu item or button gets its own node, since a
     * JavaFX node can have only one parent; a null supplier gives no icon.
     */
    private Node icon() {
        return iconSupplier != null ? iconSupplier.get() : null;
    }
}
