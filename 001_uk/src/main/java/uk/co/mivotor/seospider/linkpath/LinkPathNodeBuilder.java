/*
 * Collects a tag name and an optional id, class and positions for one element, then produces a
 * LinkPathNode. LinkPath.createNode calls only the setters each case needs and then build(). Every
 * string is trimmed as it is stored.
 */
package uk.co.mivotor.seospider.linkpath;

public final class LinkPathNodeBuilder
{

	// ==========================================================================
	// Fields ===================================================================
	// ==========================================================================

	private final String elementName;
	private String idValue;
	private String classValue;
	private int index;
	private int typeIndex;

	// ==========================================================================
	// CONSTRUCTOR
	// ==========================================================================

	public LinkPathNodeBuilder(String name)
	{
		idValue = null;
		classValue = null;
		// With both positions at zero, build() yields a node that writes no index in either its
		// XPath or its CSS form.
		index = 0;
		typeIndex = 0;

		this.elementName = name.trim();
	}

	// ==========================================================================
	// BUILDER METHODS
	// ==========================================================================

	public final LinkPathNodeBuilder withIdValue(String value)
	{
		// Because of trim(), a null value throws here; createNode passes only a non-empty id or a
		// single class name.
		idValue = value.trim();
		return this;
	}

	public final LinkPathNodeBuilder withClassValue(String value)
	{
		classValue = value.trim();
		return this;
	}

	public final LinkPathNodeBuilder withIndex(int index)
	{
		this.index = index;
		return this;
	}

	public final LinkPathNodeBuilder withTypeIndex(int typeIndex)
	{
		// The place among all same-tag siblings, which the CSS form's nth-of-type takes.
		this.typeIndex = typeIndex;
		return this;
	}

	public final LinkPathNode build()
	{
		return new LinkPathNode(elementName, idValue, classValue, index, typeIndex);
	}
}
