/*
 * Writes a *** rule on its own line, preceded by a blank line outside lists and followed by a
 * blank line.
 */
package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.ListIndenter;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

// Outputs: *** on its own line
public final class HorizontalRuleHandler implements Rule2 {
  @Override
  public final void open(HtmlNode node, LineBuffer output, RenderContext context) {
    // Preceding newline
    output.addLine(MarkdownToken.newline());

    // Outside a list, add a blank line before the rule
    if (!context.getLinePrefix().isNested()) {
      output.addLine(MarkdownToken.newline());
    }

    // Inside a list, this indents the rule to the item's text so the rule stays within the item.
    ListIndenter.writePrefix(output, context);
    output.addLine(MarkdownToken.raw("***"));
  }

  @Override
  public final void close(HtmlNode node, LineBuffer output, RenderContext context) {
    // The second newline leaves a blank line after the rule.
    output.addLine(MarkdownToken.newline());
    output.addLine(MarkdownToken.newline());
  }
}
