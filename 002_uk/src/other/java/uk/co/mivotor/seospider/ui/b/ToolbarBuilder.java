package uk.co.mivotor.seospider.ui.b;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;

import seo.spider.ui.TableSettings;

import uk.co.mivotor.utils.V.a.TableModel;

/**
 * Every field stays null unless its setter is called, except the two node lists, which start
 * empty. Toolbar reads them directly.
 */
public final class ToolbarBuilder {

    String title;
    /**
     * Starts as an empty list, so a builder with no left nodes set gives an empty list and never
     * null.
     */
    List<Node> leftNodes = new ArrayList<>();
    TableModel<?> model;
    TableSettings settings;
    Node exportNode;
    List<Node> rightNodes = new ArrayList<>();
    Node columnsNode;
    Node searchNode;

    /**
     * Adds a title as the first node of the toolbar.
     */
    public final ToolbarBuilder title(final String title) {
        this.title = title;
        return this;
    }

    /**
     * Sets the nodes to show on the left of the toolbar.
     */
    public final ToolbarBuilder leftNodes(final List<Node> leftNodes) {
        // Keeps the given list itself instead of a copy. Changes the caller makes before build()
        // are seen, and passing null replaces the empty default.
        this.leftNodes = leftNodes;
        return this;
    }

    /**
     * Adds the export button.
     */
    public final ToolbarBuilder model(final TableModel<?> model, final TableSettings settings) {
        this.model = model;
        this.settings = settings;
        return this;
    }

    /**
     * Sets the export node.
     */
    public final ToolbarBuilder exportNode(final Node exportNode) {
        this.exportNode = exportNode;
        return this;
    }

    /**
     * Sets the nodes to show on the right of the toolbar.
     */
    public final ToolbarBuilder rightNodes(final List<Node> rightNodes) {
        // Like leftNodes, this keeps the caller's list and replaces the empty default.
        this.rightNodes = rightNodes;
        return this;
    }

    /**
     * Adds a column menu button.
     */
    public final ToolbarBuilder columnsNode(final Node columnsNode) {
        this.columnsNode = columnsNode;
        return this;
    }

    /**
     * Adds a search node.
     */
    public final ToolbarBuilder searchNode(final Node searchNode) {
        this.searchNode = searchNode;
        return this;
    }

    /**
     * Toolbar is built from this builder's fields, so all setters must be called first.
     */
    public final Toolbar build() {
        return new Toolbar(this);
    }
}
