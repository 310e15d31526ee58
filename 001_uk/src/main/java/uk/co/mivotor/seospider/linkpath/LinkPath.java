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

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Representation of a Link and its Path in the document.
 *
 * <p>
 * Links are added with {@link #buildPath(Element, String)}. The order of the path
 * represents the link hierarchy.
 *
 */
public final class LinkPath
{
	// ==========================================================================
	// Static Class Fields ======================================================
	// ==========================================================================

	/** The global logger for this class. **/
	private static final Logger LOGGER = LogManager.getLogger(LinkPath.class);

	// ==========================================================================
	// Fields ===================================================================
	// ==========================================================================

	private final Deque<LinkPathNode> nodes;

	// ==========================================================================
	// Factory ==================================================================
	// ==========================================================================

	/**
	 * Build a link path
	 *
	 * @param aElement element to build path for
	 * @param aStopTagName tag name at which the path stops
	 *
	 * @return {@link LinkPath} object for the given {@link Element}
	 */
	public static LinkPath buildPath(Element aElement, String aStopTagName)
	{
		// A StackOverflowError on a very deep document leaves this path holding only the nodes
		// added so far, which may be none.
		final LinkPath path = new LinkPath();
		final Element rootElement = aElement.ownerDocument().root();

		try
		{
			LinkPathNode node = createNode(aElement);

			// don't add the stop tag
			if (!aStopTagName.equals(node.getElementName()))
			{
				path.nodes.addLast(node);

				Element parentElement = aElement.parent();

				// The root is the document node, so the walk ends just below it; the html element
				// itself is added unless it is the stop tag.
				while (parentElement != rootElement)
				{
					node = createNode(parentElement);

					// stop at the given tag, without adding it
					if (aStopTagName.equals(node.getElementName()))
					{
						break;
					}

					// Ancestors go to the front, so the deque runs from outermost to the link, the
					// order toXPath and toCssSelector expect.
					path.nodes.addFirst(node);

					parentElement = parentElement.parent();
				}
			}
		}
		catch (StackOverflowError aError)
		{
			LOGGER.warn("Stack Overflow getting link path");
			LOGGER.trace(aError, aError);
		}

		return path;
	}

	/**
	 * Creates a LinkPathNode for an Element
	 */
	private static LinkPathNode createNode(Element aElement)
	{
		final LinkPathNodeBuilder builder = new LinkPathNodeBuilder(aElement.tagName());
		final String idValue = aElement.attr("id");
		final String classValue = getSingleClassName(aElement);

		final Element parent;
		if ((parent = aElement.parent()) != null)
		{
			// Only siblings with the same tag count, because XPath and nth-of-type indexes are
			// counted per tag.
			final List<Element> siblings = parent.children().stream()
					.filter(e -> e.tagName().equals(aElement.tagName()))
					.collect(Collectors.toList());
			final int typeIndex = siblings.indexOf(aElement) + 1;

			// An id is written only when same-tag siblings exist; the candidate list then shrinks
			// to siblings sharing that id.
			if (!idValue.isEmpty() && siblings.size() > 1)
			{
				builder.withIdValue(idValue);
				siblings.removeIf(e -> !idValue.equals(e.attr("id")));
			}
			// A single class is added only if no candidate carries it alongside other classes,
			// because @class='x' and .x would then select different elements.
			if (classValue != null && siblings.size() > 1
					&& siblings.stream().noneMatch(e -> matchesClass(e, classValue)))
			{
				builder.withClassValue(classValue);
				// Candidates are narrowed by exact class attribute, so the index below counts
				// within that subset.
				siblings.removeIf(e -> !classValue.equals(e.attr("class")));
			}

			if (siblings.size() > 1)
			{
				// One-based, for example the third matching li gives 3; index 0 means no index is
				// written.
				final int index = siblings.indexOf(aElement) + 1;
				builder.withIndex(index).withTypeIndex(typeIndex);
			}
		}

		return builder.build();
	}

	// ==========================================================================
	// CONSTRUCTOR
	// ==========================================================================

	public LinkPath()
	{
		nodes = new LinkedList<>();
	}

	// ==========================================================================
	// GETTERS/SETTERS
	// ==========================================================================

	/** @return an XPath expression using the pre-constructed tags */
	public final String toXPath()
	{
		final StringBuilder b = new StringBuilder();

		// An empty path gives "", otherwise a leading "//" followed by the segments, for example
		// //body/div/a.
		if (!nodes.isEmpty())
		{
			b.append("/");
			nodes.stream()
					.map(LinkPathNode::toXPathSegment)
					.forEach(s -> b.append("/").append(s));
		}

		return b.toString();
	}

	/** @return a CSS Selector expression using the pre-constructed tags */
	public final String toCssSelector()
	{
		return nodes.stream()
				.map(LinkPathNode::toCssSegment)
				.collect(Collectors.joining(" > "));
	}

	// ==========================================================================
	// HELPER METHODS
	// ==========================================================================

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String toString()
	{

		return new PrefixedToStringBuilder("LinkPath", this)
				.append("mPath", nodes)
				.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean equals(Object aObj)
	{
		if (this == aObj)
		{
			return true;
		}
		if (aObj == null || getClass() != aObj.getClass())
		{
			return false;
		}
		final LinkPath linkPath = (LinkPath) aObj;
		return new EqualsBuilder()
				.append(nodes, linkPath.nodes)
				.isEquals();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int hashCode()
	{
		return new HashCodeBuilder(17, 37)
				.append(nodes)
				.toHashCode();
	}

	private static String getSingleClassName(Element element)
	{
		final Set<String> classNames;
		// Only elements with exactly one class return a name; none or several give null, so no
		// class qualifier is used.
		if ((classNames = element.classNames()).size() == 1)
		{
			return element.className();
		}
		return null;
	}

	/**
	 * Checks if the element matches a class, and if that class is different than the origin class
	 *
	 * @param aE Element to test
	 * @param aOriginClass The class to match
	 * @return True if the element matches the class, and that class is different to the origin class
	 */
	private static boolean matchesClass(Element aE, String aOriginClass)
	{
		// An exact attribute match is excluded, since that element would be selected by @class='x'
		// anyway.
		try {
			return aE.hasClass(aOriginClass) && !aOriginClass.equals(aE.attr("class"));
		}
		catch (PatternSyntaxException e) {
			// treated as a match
			return true;
		}
	}
}
