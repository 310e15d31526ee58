package uk.co.mivotor.seospider.markdown.handlers;

import java.util.regex.Pattern;
import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.MarkdownEscaper;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

/** Renders {@code <a>} as a CommonMark autolink when the link text repeats its URL. */
final class AutoLinkRule implements ElementHandler {

	/**
	 * A scheme of 2 to 32 characters, a colon, then anything without whitespace or angle brackets.
	 */
	private static final Pattern URL_PATTERN = Pattern.compile(
		"[a-zA-Z][a-zA-Z0-9+.-]{1,31}:[^\\s<>]*"
	);

	/**
	 * A link qualifies when its sole child is a plain text node echoing its href
	 * and that href is a recognizable URL.
	 */
	static boolean isAutoLink(HtmlNode node) {
		boolean isUrlLink = false;
		if (node.getChildren().size() == 1) {
			// Line breaks are removed from the href before comparing it with the trimmed text.
			String href = MarkdownEscaper.stripLineBreaks(node.getAttributeValue("href"));
			HtmlNode text = node.getChildren().getFirst();
			isUrlLink = text.isBlock() && href != null &&
				href.equals(text.getText().strip()) &&
				AutoLinkRule.URL_PATTERN.matcher(href).matches();
		}
		return isUrlLink;
	}

	@Override
	public void open(HtmlNode node, LineBuffer buffer, RenderContext context) {
		// Literal mode stays on until close, so the link text is not rendered again after the
		// <url>.
		context.setLiteralMode(true);
		String href = node.getAttributeValue("href");
		buffer.addLine(MarkdownToken.raw(
			"<" + MarkdownEscaper.formatLinkUrl(href) + ">"
		));
	}

	@Override
	public void close(LineBuffer buffer, RenderContext context, int pushCount) {
		context.setLiteralMode(false);
	}
}
