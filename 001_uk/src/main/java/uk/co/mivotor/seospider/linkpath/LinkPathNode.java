/*
 * Holds one step of a link path: the tag name plus an optional id, class and position. It renders
 * that step either as an XPath step or as a CSS compound selector. Instances come from
 * LinkPathNodeBuilder and are immutable. equals and hashCode compare all five fields, so two nodes
 * match only when tag, id, class and both indexes agree.
 */
package uk.co.mivotor.seospider.linkpath;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * This class contains information about a single HTML document node.
 *
 */
public final class LinkPathNode
{
	// ==========================================================================
	// Fields ===================================================================
	// ==========================================================================

	private final String elementName;
	private final String idValue;
	private final String classValue;
	/**
	 * One-based place among the same-tag siblings left after id and class filtering in LinkPath; 0
	 * means no position is needed. It is never null, since the constructor takes an int.
	 */
	private final Integer index;
	/** The place among all same-tag siblings, which nth-of-type counts; set wherever index is. */
	private final Integer typeIndex;

	// ==========================================================================
	// Static Initialisers ======================================================
	// ==========================================================================

	static {
		new LinkPathNodeBuilder("body").build(); // builds a throwaway node when the class loads
	}

	// ==========================================================================
	// CONSTRUCTOR
	// ==========================================================================

	LinkPathNode(String elementName, String idValue, String classValue, int index, int typeIndex)
	{
		this.elementName = elementName;
		this.idValue = idValue;
		this.classValue = classValue;
		this.index = index;
		this.typeIndex = typeIndex;
	}

	// ==========================================================================
	// GETTERS/SETTERS
	// ==========================================================================

	public final String getElementName()
	{
		// LinkPath.buildPath compares this against the stop tag name to decide where the path
		// ends.
		return elementName;
	}

	final String toXPathSegment()
	{
		final StringBuilder path = new StringBuilder(elementName);

		if (idValue != null)
		{
			// With both id and class set, one predicate holds both tests, for example
			// div[@id='main' and @class='menu'].
			path.append("[@id='").append(idValue).append("'");

			if (classValue != null)
			{
				path.append(" and @class='").append(classValue).append("'");
			}

			path.append("]");
		}
		else if (classValue != null)
		{
			path.append("[@class='").append(classValue).append("']");
		}

		// The position comes after the attribute predicate, so XPath counts only the nodes that
		// passed it. Take four li where the first has class a and the rest have class item: the
		// fourth li gets index 3 and renders as li[@class='item'][3].
		if (index > 0)
		{
			path.append("[").append(index).append("]");
		}

		return path.toString();
	}

	final String toCssSegment()
	{
		final StringBuilder path = new StringBuilder(elementName);

		if (idValue != null)
		{
			path.append("#").append(idValue);
		}

		if (classValue != null)
		{
			path.append(".");
			// Spaces become dots, so a class value of "a b" yields .a.b, which requires both
			// classes.
			path.append(classValue.replace(" ", "."));
		}

		// For the same fourth li, typeIndex is 4, so this yields li.item:nth-of-type(4) while the
		// XPath form used [3].
		if (index > 0)
		{
			// nth-of-type counts every same-tag sibling, while the XPath index counts only those
			// left after filtering, so the CSS form takes the place among all same-tag siblings.
			path.append(":nth-of-type(").append(typeIndex).append(")");
		}

		return path.toString();
	}

	// ==========================================================================
	// HELPER METHODS
	// ==========================================================================

	@Override
	public final String toString()
	{
		return new PrefixedToStringBuilder("LinkPathNode", this)
				.append("mElementName", elementName)
				.append("mIdValue", idValue)
				.append("mClassValue", classValue)
				.append("mIndex", index)
				.toString();
	}

	@Override
	public final boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}
		final LinkPathNode that = (LinkPathNode) o;
		return new EqualsBuilder()
				.append(elementName, that.elementName)
				.append(idValue, that.idValue)
				.append(classValue, that.classValue)
				.append(index, that.index)
				.append(typeIndex, that.typeIndex)
				.isEquals();
	}

	@Override
	public final int hashCode()
	{
		return new HashCodeBuilder(17, 37)
				.append(elementName)
				.append(idValue)
				.append(classValue)
				.append(index)
				.append(typeIndex)
				.toHashCode();
	}
}
