/*
 * Handler that writes no tokens and leaves the context untouched on both open and close.
 */
package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.RenderContext;

final class NoOpHandler implements Rule2 {
  @Override
  public final void open(HtmlNode node, LineBuffer output, RenderContext context) {
  }

  @Override
  public final void close(HtmlNode node, LineBuffer output, RenderContext context) {
  }
}
