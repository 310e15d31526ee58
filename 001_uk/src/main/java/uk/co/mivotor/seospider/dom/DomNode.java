/*
 * Adapts jsoup nodes to the HtmlNode tree used by the markdown conversion. Each DomNode wraps one
 * node together with its parent, its position among the kept siblings, and a hidden-element set
 * that every node built from the same root shares. getChildren builds the child wrappers once and
 * caches them, dropping whitespace-only text that merely separates elements. insertNode and remove
 * change the underlying DOM and clear that cache, so the next getChildren call reflects the
 * change.
 */
package uk.co.mivotor.seospider.dom;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

import uk.co.mivotor.seospider.markdown.html.InlineTags;
import uk.co.mivotor.seospider.markdown.HtmlNode;

/**
 * Wraps a jsoup {@link Node} to implement the {@link HtmlNode} interface.
 * <p>
 * Children are cached lazily on the first call to {@link #getChildren()}.
 * Hidden status is looked up in a shared set of hidden elements.
 */
public final class DomNode implements HtmlNode
{
	private final Node node;
	private final HtmlNode parent;
	private final int index;
	/**
	 * The same set instance is passed to every child wrapper, so isHidden answers against one
	 * shared set.
	 */
	private final Set<Element> hiddenElements;
	/**
	 * Stays null until the first getChildren call, and is set back to null after each DOM
	 * mutation.
	 */
	private List<HtmlNode> children;

	DomNode(final Node node, final DomNode parent, final int index, final Set<Element> hiddenElements)
	{
		this.node = node;
		this.parent = parent;
		// Position among the children that getChildren kept, not the raw jsoup sibling index;
		// AnchorUnwrapper passes -1 for the document root.
		this.index = index;
		this.hiddenElements = hiddenElements;
	}


	@Override
	public final String getTagName()
	{
		String result = "";
		if (node instanceof final Element el)
		{
			result = el.tagName().toLowerCase(Locale.ROOT);
		}
		return result;
	}

	@Override
	public final boolean isBlock()
	{
		return  (node instanceof TextNode);
	}

	@Override
	public final String getText()
	{
		return switch (node)
		{
			case final TextNode textNode -> textNode.getWholeText();
			// For an element this concatenates the text of all descendants.
			case final Element el -> el.wholeText();
			default -> throw new IllegalArgumentException("Unhandled Node type " + node);
		};
	}

	@Override
	public final void setText(final String value)
	{
		if (node instanceof final TextNode textNode)
		{
			textNode.text(value);
		}
		else
		{
			throw new IllegalArgumentException("not a TextNode");
		}
	}

	@Override
	public final String getAttribute(final String name)
	{
		return node.attr(name);
	}

	@Override
	public final String getAttributeValue(final String name)
	{
		// Prefer the absolute URL, falling back to the raw attribute value
		final String result = node instanceof final Element el ? el.absUrl(name) : "";
		// jsoup's absUrl returns an empty string when the attribute is absent or cannot be
		// resolved, which triggers the raw fallback.
		return result.isEmpty() ? getAttribute(name) : result;
	}

	@Override
	public final boolean hasAttribute(final String name)
	{
		return node.attributes().hasKey(name);
	}

	@Override
	public final boolean isHidden()
	{
		boolean result = false;
		if (node instanceof final Element el && hiddenElements.contains(el))
		{
			result = true;
		}
		return result;
	}

	@Override
	public final HtmlNode getParent()
	{
		return parent;
	}

	@Override
	public final List<HtmlNode> getChildren()
	{
		if (children == null)
		{
			final List<Node> rawChildren = node.childNodes();
			final List<HtmlNode> result = new ArrayList<>(rawChildren.size());
			// Counts the children skipped so far, so that i - dropped gives the position among the
			// kept children.
			int dropped = 0;
			for (int i = 0; i < rawChildren.size(); i++)
			{
				final Node child = rawChildren.get(i);
				boolean keep = false;
				if (child instanceof Element) keep = true;
				else if (child instanceof final TextNode textNode)
				{
					if (!textNode.isBlank())
						keep = true;
					else
					{
						// Check if there's any real Element sibling
						boolean hasElementSibling = false;
						Node sibling = child.previousSibling();
						while (!hasElementSibling && sibling != null)
						{
							if (sibling instanceof Element) hasElementSibling = true;
							sibling = sibling.previousSibling();
						}
						sibling = child.nextSibling();
						while (!hasElementSibling && sibling != null)
						{
							if (sibling instanceof Element) hasElementSibling = true;
							sibling = sibling.nextSibling();
						}
						// Whitespace with no element sibling anywhere is kept, as in <p> </p>.
						if (!hasElementSibling)
							keep = true;
						else // Otherwise keep it only when both neighbours are content
						if (isContent(child.previousSibling()) && isContent(child.nextSibling()))
							keep = true;
					}
				}

				if (keep)
					result.add(new DomNode(child, this, i - dropped, hiddenElements));
				else
					dropped++;
			}
			children = result;
		}
		return children;
	}

	@Override
	public final int getSiblingIndex()
	{
		return index;
	}

	@Override
	public final void insertNode(final HtmlNode match, final String replacement)
	{
		if (node instanceof final Element el)
		{
			final boolean isBlock = match.isBlock();
			// Only the first matching child is replaced. A match is a text node with identical
			// whole text when match.isBlock() is true, otherwise an element with the same tag
			// name.
			for (final Node child : el.childNodes())
			{
				final boolean matchFound = (isBlock && child instanceof final TextNode textNode && textNode.getWholeText().equals(match.getText()))
						|| (!isBlock && child instanceof final Element e && e.tagName().equalsIgnoreCase(match.getTagName()));

				if (matchFound)
				{
					child.replaceWith(new TextNode(replacement));
					break;
				}
			}
			// The cached wrappers no longer reflect the DOM, so they are rebuilt on the next
			// getChildren call.
			children = null;
		}
	}

	@Override
	public final String toString()
	{
		return node.toString();
	}

	@Override
	public final String getNodeName()
	{
		String result = "";
		if (node instanceof final Element el)
		{
			result = el.outerHtml();
		}
		return result;
	}

	@Override
	public final void remove()
	{
		if (node instanceof final Element el)
		{
			// Don't wrap the <ul>'s, otherwise each <li> becomes a <ul>!
			if ("ul".equalsIgnoreCase(el.tagName()) || "ol".equalsIgnoreCase(el.tagName()))
				return;

			final List<Element> nestedLi = new ArrayList<>();
			// Iterate over a snapshot, as wrapInList() removes nodes from the DOM
			for (final Node child : new ArrayList<>(el.childNodes()))
			{
				if (child instanceof final Element e)
				{
					if ("li".equalsIgnoreCase(e.tagName()))
					{
						nestedLi.add(e);
						continue;
					}

					if (!nestedLi.isEmpty())
					{
						wrapInList(nestedLi);
						nestedLi.clear();
					}
				}
			}
			if (!nestedLi.isEmpty())
				wrapInList(nestedLi);

			children = null;
		}
	}

	/**
	 * Wraps the given list items in a new {@code <ul>} element, replacing the first
	 * item in the DOM and moving the rest into it.
	 */
	private static void wrapInList(final List<Element> nestedLi)
	{
		final Element ul = new Element("ul");
		// For [li1, li2], li1's position is taken by the new ul, li2 is detached, and both are
		// then appended to the ul in their original order.
		nestedLi.getFirst().replaceWith(ul);
		for (int k = 1; k < nestedLi.size(); k++)
			nestedLi.get(k).remove();
		for (final Element li : nestedLi)
			ul.appendChild(li);
	}


	private static boolean isContent(final Node node)
	{
		boolean result = false;
		if (node instanceof final Element el)
		{
			result = InlineTags.contains(el.tagName());
		}
		else if (node instanceof final TextNode textNode)
		{
			result = !textNode.isBlank();
		}
		return result;
	}

}
