/*
 * Base for handlers that wrap content in a fixed delimiter string. It provides helpers that
 * flatten nested tags sharing a tag name, test for visible text, and trim a trailing space the
 * next sibling already supplies.
 */
package uk.co.mivotor.seospider.markdown.handlers;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;

public abstract class TagHandler implements Rule2 {
  protected final String delimiter;

  protected TagHandler(String delimiter) {
    this.delimiter = delimiter;
  }

  // Replace child elements that share this node's tag name with their text
  protected static void mergeSameNamedChildren(HtmlNode node) {
    String name = node.getTagName();
    List<HtmlNode> sameNamed = new ArrayList<>();

    for (HtmlNode child : node.getChildren()) {
      if (!child.isBlock() && child.getTagName().equals(name)) {
        sameNamed.add(child);
      }
    }

    // Matches are collected first and replaced in a separate loop, so the child list is not
    // iterated while it changes.
    for (HtmlNode child : sameNamed) {
      node.insertNode(child, child.getText());
    }
  }

  /**
   * A null text or whitespace-only text counts as no text.
   */
  protected static boolean hasText(HtmlNode node) {
    String text = node.getText();
    return text != null && !text.isBlank();
  }

  // If following sibling has leading space, trim extra trailing space
  protected static void trimIfSpaceFollows(HtmlNode node, LineBuffer output) {
    HtmlNode parent = node.getParent();
    boolean hasSpaceAfter = false;

    if (parent != null) {
      int idx = node.getSiblingIndex();
      List<HtmlNode> siblings = parent.getChildren();

      // A following sibling must exist; a last child or an index of -1 leaves hasSpaceAfter false.
      if (idx >= 0 && idx < siblings.size() - 1) {
        HtmlNode next = siblings.get(idx + 1);
        if (next.isBlock()) {
          String text = next.getText();
          hasSpaceAfter = text != null && text.startsWith(" ");
        }
      }
    }

    if (hasSpaceAfter) {
      output.trimLastLine();
    }
  }
}
