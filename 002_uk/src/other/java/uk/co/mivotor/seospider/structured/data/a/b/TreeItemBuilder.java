/*
 * Mirrors a node tree as JavaFX TreeItems under a given parent item. Each visit wraps the node in
 * a new TreeItem, appends it to the parent's children and then runs expand. For id234677204 nodes,
 * the children are built first with a new builder rooted at the new item. expand calls
 * id945878610() on the parent's value and expands the parent when the node reports id1434253325()
 * or id2017611188().
 */
package uk.co.mivotor.seospider.structured.data.a.b;

import javafx.scene.control.TreeItem;
import uk.co.mivotor.seospider.structured.data.a.id;
import uk.co.mivotor.seospider.structured.data.a.id142006137;
import uk.co.mivotor.seospider.structured.data.a.id234677204;
import uk.co.mivotor.seospider.structured.data.a.id406866189;

/**
 * This visitor will create a new tree item and expand the structure as needed.
 */
public final class TreeItemBuilder implements NodeVisitor {

    private TreeItem<id142006137> parentItem;

    /**
     * Default constructor.
     *
     * @param parentItem the parent
     */
    public TreeItemBuilder(final TreeItem<id142006137> parentItem) {
        this.parentItem = parentItem;
    }

    @Override
    public final void visit(final id234677204 nClass) {
        final TreeItem<id142006137> item = new TreeItem<>(nClass);
        parentItem.getChildren().add(item);
        // Because the children are built first, a flagged child has already expanded this item,
        // and called id945878610() on nClass, before this node's own check runs.
        nClass.id1986286646().forEach(c -> c.id1986286646(new TreeItemBuilder(item)));
        expand(nClass, item);
    }

    @Override
    public final void visit(final id node) {
        final TreeItem<id142006137> item = new TreeItem<>(node);
        parentItem.getChildren().add(item);
        expand(node, item);
    }

    @Override
    public final void visit(final id406866189 nProp) {
        final TreeItem<id142006137> item = new TreeItem<>(nProp);
        parentItem.getChildren().add(item);
        expand(nProp, item);
    }

    private void expand(final id142006137 node, final TreeItem<id142006137> item) {
        // item.getValue() is the node passed in, so both tests read that same node.
        if (node.id1434253325() || item.getValue().id2017611188()) {
            // parentItem needs a value here: a flagged top-level node under a valueless root would
            // throw NullPointerException.
            parentItem.getValue().id945878610();
            parentItem.setExpanded(true);
        }
    }

}
