package uk.co.mivotor.seospider.linkpath;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.PatternSyntaxException;
import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.nodes.Element;

import uk.co.mivotor.utils.R.ToStringHelper;

public final class LinkPath
{

	private static final Logger LOGGER = LogManager.getLogger(LinkPath.class);
	private final Deque<LinkPathNode> nodes = new LinkedList<>();

	/**
	 * Builds the path from the body element down to the given element
	 *
	 * @param element Jsoup element (an html tag, with possible children) to compute the path for
	 * @param bodyName The tag name (possibly with a namespace) of the html/body element
	 */
	public static LinkPath build(Element element, String bodyName)
	{
		LinkPath retval = new LinkPath();
		final Element docRoot = element.ownerDocument().root();
		try
		{
			LinkPathNode elNode = nodeFor(element);
			if (!bodyName.equals(elNode.getElementName()))
			{
				retval.nodes.addLast(elNode);
				element = element.parent();
				while (element != docRoot)
				{
					final LinkPathNode parentNode = nodeFor(element);
					if (bodyName.equals(parentNode.getElementName()))
					{
						return retval;
					}
					retval.nodes.addFirst(parentNode);
					element = element.parent();
				}
			}
		}
		catch (StackOverflowError x)
		{
			LOGGER.warn(() -> "Stack Overflow getting link path");
			LOGGER.trace(() -> x, x);
		}

		return retval;
	}

	/**
	 * Adds only the qualifiers needed to tell the element apart from siblings with the same tag.
	 * The id is tried first, then a single class, then a 1-based position among those still left.
	 */
	private static LinkPathNode nodeFor(Element element)
	{
		final LinkPathNodeBuilder nodeBuilder = new LinkPathNodeBuilder(element.tagName());
		final String idAttr = element.attr("id");
		final String singleClass = soleClassName(element);
		final Element parent = element.parent();
		if (parent != null)
		{
			List<Element> similarSiblings = parent.children().stream()
				.filter(e -> e.tagName().equals(element.tagName()))
				.collect(Collectors.toList());

			// After filtering by id, only siblings sharing the same id remain, so the index counts
			// within that group.
			if (!idAttr.isEmpty() && similarSiblings.size() > 1)
			{
				nodeBuilder.id(idAttr);
				similarSiblings.removeIf(e ->
				{
					if (!idAttr.equals(e.attr("id")))
					{
						return true;
					}
					return false;
				});
			}

			if (singleClass != null && similarSiblings.size() > 1)
			{
				// The class is used only if no sibling also carries it next to other classes,
				// since such a sibling would match the selector too.
				if (similarSiblings.stream().noneMatch(e -> hasOtherClass(e, singleClass)))
				{
					nodeBuilder.className(singleClass);
					similarSiblings.removeIf(e ->
					{
						if (!singleClass.equals(e.attr("class")))
						{
							return true;
						}
						return false;
					});
				}
			}

			if (similarSiblings.size() > 1)
			{
				// This is 1-based within the filtered siblings; for example the third matching div
				// gives 3.
				int index = 1 + similarSiblings.indexOf(element);
				nodeBuilder.index(index);
			}
		}
		return nodeBuilder.build();
	}

	/**
	 * Gets the string representation of the XPath for the element this path
	 * was built for
	 *
	 * @return The string representing the full XPath for the element
	 */
	public final String toXPath()
	{
		StringBuilder fullPathBuilder = new StringBuilder();
		if (!nodes.isEmpty())
		{
			// The leading "/" plus each "/" separator gives paths such as "//div/p[2]".
			fullPathBuilder.append("/");
			nodes.stream()
				.map(LinkPathNode::toXPath)
				.forEach(s -> fullPathBuilder.append("/").append(s));
		}
		return fullPathBuilder.toString();
	}

	/**
	 * Gets the string representation of the CSS Selector for the element this path was built for
	 *
	 * @return The string representing the CSS Selector for the element
	 */
	public final String toCssSelector()
	{
		return nodes.stream().map(LinkPathNode::toCssSelector).collect(Collectors.joining(" > "));
	}

	@Override
	public final String toString()
	{
		return new ToStringHelper("LinkPath", this).add("mPath", nodes).toString();
	}

	@Override
	public final boolean equals(final Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		final LinkPath that = (LinkPath) o;

		return new EqualsBuilder().append(nodes, that.nodes).isEquals();
	}

	@Override
	public final int hashCode()
	{
		return new HashCodeBuilder(17, 37)
			.append(nodes)
			.toHashCode();
	}

	/**
	 * Returns the class only when exactly one class name is present, otherwise null.
	 */
	private static String soleClassName(Element el)
	{
		final Set<String> classNames = el.classNames();
		if (classNames.size() == 1)
		{
			return el.className();
		}
		return null;
	}

	private static boolean hasOtherClass(Element el, String className)
	{
		boolean retval;
		try
		{
			retval = el.hasClass(className) && !className.equals(el.attr("class"));
		}
		catch (PatternSyntaxException pse)
		{
			retval = true;
		}
		return retval;
	}

}
