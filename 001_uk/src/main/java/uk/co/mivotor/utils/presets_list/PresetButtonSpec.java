/*
 * Describes one presets-list action once and turns it into either a context-menu item or a button,
 * and both run the same action when activated.
 */
package uk.co.mivotor.utils.presets_list;

import java.util.function.Supplier;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;

import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.progress.Action;

record PresetButtonSpec(String label, String tooltip, Supplier<Node> graphic, Action action)
{
    final ContextMenuItem toMenuItem()
    {
        return new ContextMenuItem(label, event -> this.action.call(), this.createGraphic());
    }

    final ButtonBuilder toButton()
    {
        return new ButtonBuilder().text(this.label).graphic(this.createGraphic()).tooltip(this.tooltip).eventHandler((EventHandler<ActionEvent>) (event) -> {
            this.action.call();
        });
    }

    /**
     * Calls the supplier on each conversion, so the menu item and the button each get their own
     * Node. A null supplier means no graphic.
     */
    private Node createGraphic()
    {
        return this.graphic != null ? this.graphic.get() : null;
    }
}
