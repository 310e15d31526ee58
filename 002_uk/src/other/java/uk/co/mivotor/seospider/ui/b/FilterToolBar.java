/*
 * Lays out a table toolbar from builder options in a fixed order: an optional label with a
 * Separator, a node group, the single node id, a second group, and the node id1434253325. Each
 * group and id is followed by a divider node. Trailing Separators are then stripped. An optional
 * last node is placed at the end behind a node built with Priority.ALWAYS, and a column filter
 * node is inserted at the front in CRAWL_DIFF mode.
 */
package uk.co.mivotor.seospider.ui.b;

import javafx.beans.property.ObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import seo.spider.ui.SpiderMode;
import seo.spider.ui.id1338526059;

public final class FilterToolBar extends ToolBar {

    FilterToolBar(final id499292051 options) {

        setPrefHeight(33);

        if (options.id1986286646 != null) {

            this.getItems().addAll(
                    new Label(options.id1986286646),
                    new Separator());
        }

        if (!options.id142006137.isEmpty()) {
            this.getItems().addAll(options.id142006137);
            this.getItems().add(uk.co.mivotor.utils.V.g.b.id185793919.id142006137());
        }

        if (options.id185793919 != null) {

            final Node columnFilterNode =
                    new HBox(
                            5.0,
                            options.id185793919.id1986286646(),
                            uk.co.mivotor.utils.V.g.b.id185793919.id142006137()
                    );

            // The column filter node is present only in CRAWL_DIFF mode. The listener keeps it in
            // step with later mode changes, and a null starting mode leaves it out until the first
            // change.
            final ObjectProperty<id1338526059> selectedModeProperty = options.id406866189.id1434253325();
            final id1338526059 startingMode = selectedModeProperty.get();

            selectedModeProperty.addListener(((observable, oldValue, newValue) -> updateNodeForMode(newValue, columnFilterNode)));

            if (startingMode != null) {
                updateNodeForMode(startingMode, columnFilterNode);
            }
        }

        if (options.id != null) {
            this.getItems().add(options.id);
            this.getItems().add(uk.co.mivotor.utils.V.g.b.id185793919.id142006137());
        }

        if (!options.id234677204.isEmpty()) {
            this.getItems().addAll(options.id234677204);
            this.getItems().add(uk.co.mivotor.utils.V.g.b.id185793919.id142006137());
        }

        if (options.id1434253325 != null) {
            this.getItems().add(options.id1434253325);
        }

        // Removes every Separator left at the end, so the bar never ends on one. For example, when
        // only the label is set, its Separator is removed.
        while (!this.getItems().isEmpty() && this.getItems().getLast() instanceof Separator) {
            this.getItems().removeLast();
        }

        if (options.id247932021 != null) {
            this.getItems().addAll(
                    uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS),
                    options.id247932021
            );
        }
    }


    private void updateNodeForMode(final id1338526059 mode, final Node columnFilterNode) {
        if (mode.id1986286646() == SpiderMode.CRAWL_DIFF) {
            // addFirst puts the node at the very start, ahead of the label. The contains check
            // keeps it from being added twice when the mode changes between two values whose mode
            // is CRAWL_DIFF.
            if (!getItems().contains(columnFilterNode)) {
                getItems().addFirst(columnFilterNode);
            }
        } else {
            getItems().remove(columnFilterNode);
        }
    }


    /**
     * Creates the options from which a FilterToolBar is built.
     */
    public static id499292051 builder() {
        return new id499292051();
    }

}
