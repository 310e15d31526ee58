/*
 * Base for nodes that own child nodes, storing them in insertion order and streaming them sorted
 * by local name.
 */
package uk.co.mivotor.seospider.structured.data.node;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

public abstract class CompositeNode extends Node {

	private final List<Node> children;


	public CompositeNode(String prefix, String name) {
		super(prefix, name);
		children = new ArrayList<>();
	}


	public final void addChild(Node node) {
		children.add(node);
	}


	/**
	 * Sorts a fresh stream on each call, leaving the stored list as added; children with equal
	 * names keep insertion order.
	 */
	public final Stream<Node> streamChildren() {
		return children.stream()
				.sorted(Comparator.comparing(Node::getLocalName));
	}

}
