/*
 * Tracks nested lists as a stack of levels, each with a kind, an indent and an item number, and
 * builds the marker text for the innermost list. A pushed level takes its indent from the
 * enclosing level's indent and marker width, so a nested list lines up under the parent's item
 * text. CheckboxHandler calls incrementNumber before linePrefix, so an ordered marker shows the
 * current item.
 */
package uk.co.mivotor.seospider.markdown;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

import uk.co.mivotor.seospider.markdown.handlers.ListKind;

public final class ListIndenter {
  private final Deque<ListLevel> stack = new ArrayDeque<>();

  public final void pushUnorderedList() {
    int indent = indentWidth();
    this.stack.push(new ListLevel(ListKind.UNORDERED, indent));
  }

  public final void pushOrderedList(int startIndex) {
    int indent = indentWidth();
    ListLevel level = new ListLevel(ListKind.ORDERED, indent);
    // A start of 3 gives offset 2, so item number 1 prints "3."; a start of 0 or below clamps the
    // offset to 0.
    level.startOffset = Math.max(startIndex - 1, 0);
    this.stack.push(level);
  }

  public final void pop() {
    if (!this.stack.isEmpty()) {
      this.stack.pop();
    }
  }

  public final String continuationIndent() {
    String leading = "";
    if (this.isNested()) {
      // Inside any list, continuation lines get spaces as wide as the whole item prefix, indent
      // included.
      leading = " ".repeat(this.linePrefix().length());
    }
    return leading;
  }

  public final String linePrefix() {
    ListLevel item = currentItem();
    ListLevel parent = parentItem();
    String prefix = "";
    if (item != null && parent != null) {
      // Indent applies only when an enclosing list exists, so markers of the outermost list start
      // at column 0.
      prefix = " ".repeat(item.indent);
    }
    return prefix + this.marker() + " ";
  }

  public final void incrementNumber() {
    currentItem().number++;
  }

  public final boolean isNested() {
    return !this.stack.isEmpty();
  }

  public static void writePrefix(LineBuffer lines, RenderContext context) {
    ListIndenter indenter = context.getLinePrefix();
    String indent = indenter.continuationIndent();
    if (!indent.isEmpty()) {
      lines.addLine(MarkdownToken.raw(indent));
    }
  }

  private ListLevel currentItem() {
    return this.stack.peek();
  }

  private ListLevel parentItem() {
    ListLevel result = null;
    if (this.stack.size() > 1) {
      Iterator<ListLevel> it = this.stack.iterator();
      it.next();
      result = it.next();
    }
    return result;
  }

  private int currentType() {
    if (this.stack.isEmpty()) {
      return ListKind.UNORDERED;
    } else {
      return this.currentItem().kind;
    }
  }

  private String marker() {
    String result;
    if (this.currentType() == ListKind.ORDERED) {
      ListLevel item = this.currentItem();
      result = item.number + item.startOffset + ".";
    } else {
      result = "-";
    }
    return result;
  }

  private static int markerWidth(ListLevel item) {
    int width;
    if (item.kind == ListKind.UNORDERED) {
      width = 1;
    } else {
      // Digits of the printed number plus the dot, so 12 gives 3.
      width = String.valueOf(item.number + item.startOffset).length() + 1;
    }
    return width;
  }

  private int indentWidth() {
    int width = 0;
    ListLevel item = this.currentItem();
    if (item != null) {
      // Indent plus marker plus its trailing space: a list nested under an ordered level at indent
      // 0 that shows 12. gets indent 4.
      width = item.indent + markerWidth(item) + 1;
    }
    return width;
  }
}
