package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

/**
 * Wraps a node's text in the same delimiter at both ends. It writes no delimiter when an enclosing
 * tag already uses the same delimiter.
 */
public final class DelimitedHandler extends TagHandler {

  private DelimitedHandler(String delimiter) {
    super(delimiter);
  }

  public static DelimitedHandler of(String delimiter) {
    return new DelimitedHandler(delimiter);
  }

  @Override
  public final void open(HtmlNode node, LineBuffer output, RenderContext context) {
    // Merge nested same-named tags
    mergeSameNamedChildren(node);

    // Track position for potential insertion
    context.pushListIndent(output.size());

    // Add opening delimiter only if needed
    if (this.needsDelimiter(node, context)) {
      output.addLine(MarkdownToken.raw(this.delimiter));
    }

    context.pushOpenTag(this.delimiter);
  }

  @Override
  public final void close(HtmlNode node, LineBuffer output, RenderContext context) {
    // Remove delimiter from unclosed tracking
    context.popOpenTag();

    // Popped in the reverse order of the pushes in open.
    int openIndex = context.popListIndent();

    // Add closing delimiter if we added opening one
    if (this.needsDelimiter(node, context)) {
      // Leading whitespace after the opening delimiter is moved outside first. Then the token at
      // openIndex moves past following blanks, and the closing delimiter goes before trailing
      // blanks.
      output.normalizeSpaceAfter(openIndex);
      output.moveLineAfterBlanks(openIndex);
      output.appendText(this.delimiter);
    } else if (!hasText(node)) {
      trimIfSpaceFollows(node, output);
    }
  }

  // Determine if this tag should output delimiters
  private boolean needsDelimiter(HtmlNode node, RenderContext context) {
    return hasText(node) && !context.hasOpenTag(this.delimiter);
  }
}
