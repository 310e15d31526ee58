/*
 * Wraps a TagMatcher callback behind two factories. ofValue compares the search string
 * case-insensitively with the tag and, on a match, passes the node name to the store. ofNode
 * compares it with the node value and stores an ExtractionRule built from the node name, node
 * attribute and attribute. matches forwards its arguments and reports whether they matched.
 */
package uk.co.mivotor.seospider.html;

import java.util.function.Consumer;

final class PatternMatcher
{
	private final TagMatcher matcher;

	private PatternMatcher(final TagMatcher matcher)
	{
		this.matcher = matcher;
	}

	static PatternMatcher ofValue(final String searchAttribute, final Consumer<String> store)
	{
		return new PatternMatcher((tag, nodeVal, nodeName, nodeAttr, attribute)-> {
			final boolean match = searchAttribute.equalsIgnoreCase(tag);
			if (match)
				store.accept(nodeName);
			return match;
		});
	}

	static PatternMatcher ofNode(final String searchAttribute, final Consumer<ExtractionRule> store)
	{
		return new PatternMatcher((tag, nodeVal, nodeName, nodeAttr, attribute)-> {
			final boolean match = searchAttribute.equalsIgnoreCase(nodeVal);
			if (match)
				store.accept(new ExtractionRule(nodeName, nodeAttr, attribute));
			return match;
		});
	}

	public final boolean matches(final String tag, final String value, final String name,
			final String nodeAttr, final String attribute)
	{
		return this.matcher.handle(tag, value, name, nodeAttr, attribute);
	}
}
