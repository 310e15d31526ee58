package uk.co.mivotor.seospider.markdown.handlers;

import java.util.regex.Pattern;
import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.html.InlineTags;

/**
 * Collapses runs of whitespace to single spaces in an element's direct text
 * children, strips leading whitespace up to the first visible content and
 * trailing whitespace from the last non-blank text. Applied for headings and
 * table cells.
 */
final class WhitespaceNormalizer {

	private static final Pattern WHITESPACE = Pattern.compile("\\s+");

	static void normalize(HtmlNode node) {
		// collapse runs of whitespace to single spaces
		boolean seenVisibleContent = false;
		for (HtmlNode child : node.getChildren()) {
			if (child.isBlock()) {
				String text = child.getText();
				text = WHITESPACE.matcher(text).replaceAll(" ");
				// Only text before the first visible content loses leading space, so inner spacing
				// stays.
				text = seenVisibleContent
					? text
					: text.stripLeading();
				child.setText(text);
			}
			// Any non-text child also counts as visible, ending leading-space stripping.
			seenVisibleContent = seenVisibleContent ||
				!(child.isBlock() && child.getText().isBlank());
		}

		//trim trailing whitespace
		HtmlNode last = findLastText(node);
		if (last != null) {
			last.setText(last.getText().stripTrailing());
		}
	}

	/** The last block with non-blank content, searching only through inline wrappers. */
	private static HtmlNode findLastText(HtmlNode node) {
		HtmlNode last = null;
		for (HtmlNode child : node.getChildren()) {
			if (child.isBlock()) {
				if (!child.getText().isBlank()) {
					last = child;
				}
			} else if (InlineTags.contains(child.getTagName())) {
				HtmlNode found = findLastText(child);
				if (found != null) {
					last = found;
				}
			}
		}
		return last;
	}
}
