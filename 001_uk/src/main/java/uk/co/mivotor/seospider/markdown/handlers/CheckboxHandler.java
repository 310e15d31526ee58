/*
 * Renders a list item, with a task box in front when the item starts with a checkbox input. open
 * writes the marker and records its index on the context. close pops that index and cuts the
 * marker off again when nothing non-blank follows it.
 */
package uk.co.mivotor.seospider.markdown.handlers;

import java.util.List;

import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

public final class CheckboxHandler implements Rule2 {
  @Override
  public final void open(HtmlNode node, LineBuffer output, RenderContext context) {
    // Bumped before the prefix is built so an ordered marker shows this item's number.
    context.getLinePrefix().incrementNumber();
    output.addLine(MarkdownToken.newline());
    // The recorded index is the marker's position, right after the newline.
    context.pushListIndent(output.size());
    output.addLine(MarkdownToken.listMarker(context.getLinePrefix().linePrefix()));

    // Normalize whitespace in the children
    WhitespaceNormalizer.normalize(node);

    List<HtmlNode> children = node.getChildren();

    // Check if we have an input type="checkbox" as first child
    if (children.size() >= 2) {
      HtmlNode first = children.getFirst();

      if (!first.isBlock()
          && "input".equals(first.getTagName())
          && "checkbox".equals(first.getAttribute("type"))) {

        // Output checkbox marker based on checked status
        boolean isChecked = first.hasAttribute("checked");
        // Presence of a checked attribute gives [x], whatever its value.
        output.addLine(MarkdownToken.raw(isChecked ? "[x] " : "[ ] "));

        // Clean up the text node after checkbox
        HtmlNode textNode = children.get(1);
        if (textNode.isBlock()) {
          textNode.setText(textNode.getText().stripLeading());
        }
      }
    }
  }

  @Override
  public final void close(HtmlNode node, LineBuffer output, RenderContext context) {
    output.truncateAfterBlanks(context.popListIndent());
  }
}
