package uk.co.mivotor.seospider.linkpath;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.R.ToStringHelper;

/**
 * Defines a single element in an html tree. Used to calculate the path to a
 * given element.
 * 
 * @immutable
 * @see LinkPath
 * @see LinkPathNodeBuilder
 */
public final class LinkPathNode
{

	private final String elementName; // Required
	private final String idValue; // Optional
	private final String classValue; // Optional
	private final Integer index; // Optional

	/**
	 * Builds the root "body" node; the result is not kept.
	 */
	static
	{
		new LinkPathNodeBuilder("body").build();
	}

	/**
	 * Constructor
	 * 
	 * @param elementName The name of the element in the html tree
	 * @param idValue The id attribute of the element. Only stored if the
	 * element has siblings with the same name.
	 * @param classValue The class attribute of the element. Only stored if the
	 * element has siblings with the same name, and the class is not shared with another element.
	 * @param index The index of the element in a list of its siblings, sharing
	 * the same element name, id, and (potentially) class
	 */
	LinkPathNode(String elementName, String idValue, String classValue, int index)
	{
		this.elementName = elementName;
		this.idValue = idValue;
		this.classValue = classValue;
		this.index = index;
	}

	public final String getElementName()
	{
		return elementName;
	}

	/**
	 * Get the XPath representation of this node
	 * 
	 * @return XPath representation of this node
	 */
	final String toXPath()
	{
		StringBuilder fullPathBuilder = new StringBuilder(elementName);
		// With both set, the XPath joins them in one predicate, for example div[@id='a' and
		// @class='b'][2].
		if (idValue != null)
		{
			fullPathBuilder.append("[@id='").append(idValue).append("'");
			if (classValue != null)
			{
				fullPathBuilder.append(" and @class='").append(classValue).append("'");
			}
			fullPathBuilder.append("]");
		}
		else if (classValue != null)
		{
			fullPathBuilder.append("[@class='").append(classValue).append("']");
		}
		if (index > 0)
		{
			// XPath positions start at 1, matching the 1-based index built in LinkPath.
			fullPathBuilder.append("[").append(index).append("]");
		}
		return fullPathBuilder.toString();
	}

	/**
	 * Gets the CSS Selector representation of this node
	 * 
	 * @return CSS Selector representation of this node
	 */
	final String toCssSelector()
	{
		final StringBuilder fullPathBuilder = new StringBuilder(elementName);
		if (idValue != null)
		{
			fullPathBuilder.append("#").append(idValue);
		}

		if (classValue != null)
		{
			fullPathBuilder.append(".");
			// A class value holding spaces becomes chained class selectors, so "a b" gives ".a.b".
			fullPathBuilder.append(classValue.replace(" ", "."));
		}

		if (index > 0)
		{
			fullPathBuilder.append(":nth-of-type(").append(index).append(")");
		}

		return fullPathBuilder.toString();
	}

	@Override
	public final String toString()
	{
		return new ToStringHelper("LinkPathNode", this)
			.add("mElementName", elementName)
			.add("mIdValue", idValue)
			.add("mClassValue", classValue)
			.add("mIndex", index)
			.toString();
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}

		if (obj == null || getClass() != obj.getClass())
		{
			return false;
		}

		final LinkPathNode that = (LinkPathNode) obj;

		return new EqualsBuilder()
			.append(elementName, that.elementName)
			.append(idValue, that.idValue)
			.append(classValue, that.classValue)
			.append(index, that.index)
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
			.toHashCode();
	}
}
