/*
 * Groups a row of JavaFX nodes with the Resettable owner that restores their values, so the whole
 * row can be enabled or disabled in one call.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.List;

import javafx.scene.Node;

/**
 * JavaFX controls together with the owner that resets them.
 */
public final class ControlRow<T> {

    private final List<Node> nodes;

    private final Resettable<T> owner;

    public ControlRow(List<Node> nodes, Resettable<T> owner) {
        this.nodes = nodes;
        this.owner = owner;
    }

    public final List<Node> getNodes() {
        return nodes;
    }

    public final Resettable<T> getOwner() {
        return owner;
    }

    /**
     * Sets the same flag on each node in list order; an empty list changes nothing.
     */
    public final void setDisabled(boolean state) {
        nodes.forEach(n -> n.setDisable(state));
    }
}
