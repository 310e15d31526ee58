package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

/**
 * Renders an inline {@code <code>} element as a code span between two fences; the content is
 * written unescaped, with a space inside each fence when the content starts or ends with a
 * backtick.
 */
public record CodeFenceSpec(String fence, boolean padded) implements Rule2 {

  @Override
  public void open(HtmlNode node, LineBuffer buffer, RenderContext context) {
    // With fence "``" and padded set, this writes "`` " and close writes " ``".
    buffer.addLine(MarkdownToken.raw(this.padded ? this.fence + " " : this.fence));
    // Child nodes are not rendered while this is set. close clears it, so every open needs its
    // close.
    context.setSkipRendering(true);
  }

  @Override
  public void close(HtmlNode node, LineBuffer buffer, RenderContext context) {
    context.setSkipRendering(false);
    buffer.addLine(MarkdownToken.raw(this.padded ? " " + this.fence : this.fence));
  }
}
