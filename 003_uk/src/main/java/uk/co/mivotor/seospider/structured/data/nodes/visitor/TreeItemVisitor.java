package uk.co.mivotor.seospider.structured.data.nodes.visitor;

import javafx.scene.control.TreeItem;
import uk.co.mivotor.seospider.structured.data.nodes.ListNode;
import uk.co.mivotor.seospider.structured.data.nodes.StructuredNode;
import uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode;
import uk.co.mivotor.seospider.structured.data.nodes.UriNode;

/**
 * Adds each visited node as a TreeItem under parentItem and expands the ancestors of nodes that
 * have issues.
 */
public final class TreeItemVisitor implements NodeVisitor2 {

	/**
	 * Each builder adds to a single parent; children get a new builder rooted at their own item.
	 */
	private TreeItem<StructuredNode> parentItem;


	/**
	 * The given item must hold a node, because expanding calls expand on its value.
	 */
	public TreeItemVisitor(TreeItem<StructuredNode> parentItem) {
		this.parentItem = parentItem;
	}


	@Override
	public void visit(ListNode multiValue) {
		TreeItem<StructuredNode> treeItem = new TreeItem<>(multiValue);
		parentItem.getChildren().add(treeItem);
		multiValue.sortedChildren().forEach(child -> child.accept((new TreeItemVisitor(treeItem))));
		// Runs after the children, so an expansion bubbled up from a child is seen and carried on
		// to this node's parent.
		expandIfNeeded(multiValue, treeItem);
	}


	@Override
	public void visit(UriNode node) {
		TreeItem<StructuredNode> treeItem = new TreeItem<>(node);
		parentItem.getChildren().add(treeItem);
		expandIfNeeded(node, treeItem);
	}


	@Override
	public void visit(ParseErrorNode node) {
		TreeItem<StructuredNode> treeItem = new TreeItem<>(node);
		parentItem.getChildren().add(treeItem);
		expandIfNeeded(node, treeItem);
	}


	// expands the parent when the node has issues or is itself marked expanded
	private void expandIfNeeded(StructuredNode node, TreeItem<StructuredNode> treeItem) {
		// treeItem.getValue() is the node itself, so this reads the expanded flag a child's visit
		// may have set on it.
		if (node.hasIssues() || treeItem.getValue().isExpanded()) {
			// Marks the parent Node too, so that its own expandIfNeeded passes the expansion
			// further up.
			parentItem.getValue().expand();
			parentItem.setExpanded(true);
		}
	}

}
