package uk.co.mivotor.seospider.structured.data.node.visitor;

import javafx.scene.control.TreeItem;
import uk.co.mivotor.seospider.structured.data.nodes.ListNode;
import uk.co.mivotor.seospider.structured.data.node.Node;
import uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode;
import uk.co.mivotor.seospider.structured.data.nodes.UriNode;

public final class TreeViewBuilder implements Visitor {

	/**
	 * Each builder adds to a single parent; children get a new builder rooted at their own item.
	 */
	private TreeItem<Node> parentItem;


	public TreeViewBuilder(TreeItem<Node> parentItem) {
		this.parentItem = parentItem;
	}


	@Override
	public void visitMultiValue(ListNode multiValue) {
		TreeItem<Node> treeItem = new TreeItem<>(multiValue);
		parentItem.getChildren().add(treeItem);
		multiValue.getSchemaUrl().forEach(child -> child.accept((new TreeViewBuilder(treeItem))));
		// Runs after the children, so an expansion bubbled up from a child is seen and carried on
		// to this node's parent.
		expandIfNeeded(multiValue, treeItem);
	}


	@Override
	public void visitValue(UriNode node) {
		TreeItem<Node> treeItem = new TreeItem<>(node);
		parentItem.getChildren().add(treeItem);
		expandIfNeeded(node, treeItem);
	}


	@Override
	public void visitParseError(ParseErrorNode node) {
		TreeItem<Node> treeItem = new TreeItem<>(node);
		parentItem.getChildren().add(treeItem);
		expandIfNeeded(node, treeItem);
	}


	// expands the parent when the node has issues or is itself marked expanded
	private void expandIfNeeded(Node node, TreeItem<Node> treeItem) {
		if (node.hasIssues() || treeItem.getValue().isExpanded()) {
			// Marks the parent Node too, so that its own expandIfNeeded passes the expansion
			// further up.
			parentItem.getValue().expand();
			parentItem.setExpanded(true);
		}
	}

}
