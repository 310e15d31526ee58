/*
 * Composite node with a list of string values that share one value prefix; values are stored bare
 * and the prefix is added only on request.
 */
package uk.co.mivotor.seospider.structured.data.node;

import java.util.List;

import uk.co.mivotor.seospider.structured.data.node.visitor.Visitor;

public final class MultiValueNode extends CompositeNode {

	private final String valuePrefix;

	private final List<String> values;


	public MultiValueNode(String prefix, String name, String valuePrefix, List<String> values) {
		super(prefix, name);
		this.valuePrefix = valuePrefix;
		this.values = values;
	}


	public List<String> getPrefixedValues() {
		// Example: value prefix "ex:" with values [a, b] gives ["ex:a", "ex:b"].
		return values.stream().map(v -> valuePrefix + v).toList();
	}


	public List<String> getValues() {
		return values;
	}


	public String getFirstValue() {
		// An empty list gives "" rather than an exception.
		return values.isEmpty() ? "" : values.get(0);
	}


	public String getValuePrefix() {
		return valuePrefix;
	}


	@Override
	public final void accept(Visitor visitor) {
		visitor.visitMultiValue(this);
	}


	@Override
	public final String getText() {
		// Example: [a, b] gives "a, b", [a] gives "a", and an empty list gives "".
		return values.size() > 1 ? String.join(", ", values) : getFirstValue();
	}

}
