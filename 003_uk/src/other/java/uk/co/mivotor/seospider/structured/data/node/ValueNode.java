/*
 * Leaf node holding one raw string value, which visitors reach through visitValue.
 */
package uk.co.mivotor.seospider.structured.data.node;

import uk.co.mivotor.seospider.structured.data.node.visitor.Visitor;
import uk.co.mivotor.seospider.structured.data.schema.StructuredDataUtils;

public final class ValueNode extends Node {

	private final String value;


	public ValueNode(String prefix, String name, String value) {
		super(prefix, name);
		this.value = value;
	}


	public final String getValue() {
		return value;
	}


	@Override
	public final void accept(Visitor visitor) {
		visitor.visitValue(this);
	}


	@Override
	public final String getText() {
		// The text is passed through collapseWhitespace, while getValue still returns the stored
		// string as given.
		return StructuredDataUtils.collapseWhitespace(value);
	}

}
