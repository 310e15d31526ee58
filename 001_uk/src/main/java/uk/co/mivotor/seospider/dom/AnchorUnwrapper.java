package uk.co.mivotor.seospider.dom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

import seo.spider.util.HiddenElementFinder;

import uk.co.mivotor.seospider.markdown.ConversionOption;
import uk.co.mivotor.seospider.markdown.ConverterConfig;
import uk.co.mivotor.seospider.markdown.NodeWrapper;

/**
 * Pre-processes an HTML document by unwrapping {@code <a>} elements that contain block-level
 * children.
 *
 * <p>For each such {@code <a>}, the contents of every block-level child are moved into a clone of
 * the anchor placed inside that block, and the block is moved before the anchor. Other content goes
 * into anchor clones placed before the anchor: {@code <a>A <div>B</div> C</a>} produces
 * {@code <a>A </a><div><a>B</a></div><a> C</a>}.
 */
public final class AnchorUnwrapper
{
	/**
	 * Unwraps all {@code <a>} elements containing block-level children in the given document,
	 * mutating it in place. Returns a {@link NodeWrapper} wrapping the (mutated) document directly.
	 *
	 * <p>The document's hidden-element set is computed <em>before</em> mutation, so elements are
	 * matched against the original DOM. When a hidden {@code <a>} is unwrapped, each of its clones
	 * is marked hidden too.</p>
	 */
	public static NodeWrapper unwrapBlockChildren(final Document doc, final ConverterConfig config)
	{
		// Compute hidden elements before mutating the DOM, unless the config says to include all.
		final Set<Element> hiddenElements = config.hasOption(ConversionOption.INCLUDE_HIDDEN_ELEMENTS)
				? Collections.emptySet()
				: HiddenElementFinder.findHiddenElements(doc);

		// The selection is taken once, so clones created below are never revisited, and an anchor
		// already detached from the document is still processed.
		for (final Element anchor : doc.select("a"))
		{
			// Only element children count; text or inline content alone leaves the anchor
			// untouched.
			boolean hasBlockChild = false;
			for (final Element child : anchor.children())
			{
				if (child.isBlock())
				{
					hasBlockChild = true;
					break;
				}
			}

			if (!hasBlockChild)
				continue;

			// When all elements are included the set is empty and immutable. This is then always
			// false, so the add calls below never run on that set.
			final boolean anchorWasHidden = hiddenElements.contains(anchor);

			// Snapshot children so we can walk them while mutating the DOM.
			final List<Node> children = new ArrayList<>(anchor.childNodes());
			// Holds the clone that collects consecutive non-block content; null means the next
			// non-blank content starts a new clone.
			Element currentAnchor = null;

			for (final Node child : children)
			{
				// Detaching first lets each child be re-parented without the anchor's child list
				// shifting under the loop.
				child.remove();

				if (child instanceof final Element element && element.isBlock())
				{
					// Block-level element: move it before the anchor and start a fresh anchor for the following content.
					final Element blockElement = element;
					final Element originalAnchor = anchor;

					// Move the block's contents into a clone of the anchor inside the block
					final Element clonedAnchor = anchor.shallowClone();
					// Snapshot, because removing each block child changes the live list.
					final List<Node> blockChildren = new ArrayList<>(blockElement.childNodes());
					for (final Node blockChild : blockChildren)
					{
						blockChild.remove();
						clonedAnchor.appendChild(blockChild);
					}
					blockElement.appendChild(clonedAnchor);
					// Blocks and clones are inserted before the anchor in child order, so the
					// original sequence is kept and the emptied anchor can simply be removed.
					originalAnchor.before(blockElement);
					// Propagate hidden status from the original anchor to the clone
					if (anchorWasHidden)
						hiddenElements.add(clonedAnchor);
					// Content after a block must go into a new clone, so A and C in the class
					// example stay separate.
					currentAnchor = null;
				}
				else
				{
					// Whitespace never creates a clone by itself, so blank runs around blocks
					// produce no empty links.
					if (child instanceof final TextNode textNode && textNode.isBlank())
					{
						// Blank text joins the current clone, or stays outside when there is none
						if (currentAnchor != null)
							currentAnchor.appendChild(child);
						else
							anchor.before(child);
					}
					else
					{
						// Other content goes into the current clone, creating one before the anchor if needed
						if (currentAnchor == null)
						{
							final Element originalAnchor = anchor;
							currentAnchor = anchor.shallowClone();
							originalAnchor.before(currentAnchor);
						}
						currentAnchor.appendChild(child);
					}

					// Propagate hidden status to the current anchor
					if (anchorWasHidden)
						hiddenElements.add(currentAnchor);
				}
			}

			// Every child has been moved out, so only the empty original anchor is left to drop.
			anchor.remove();
		}

		// A null parent and index -1 mark the document root.
		return new NodeWrapper(new DomNode(doc, null, -1, hiddenElements));
	}

}
