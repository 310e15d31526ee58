package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.Backticks;
import uk.co.mivotor.seospider.markdown.HtmlNode;

public final class CodeFence {
  // Fence one backtick longer than the longest backtick run in the node;
  // padding is needed when the content starts or ends with a backtick
  public static CodeFenceSpec wrapInCode(HtmlNode node) {
    Delimiter length = measureBackticks(node);
    // Example: a run of three backticks in the content gets a four-backtick fence; no backticks
    // gives one.
    String fence = "`".repeat(length.count() + 1);
    boolean needsPadding = length.openChar() == '`' || length.closeChar() == '`';
    TextRun run = new TextRun(fence, needsPadding);
    return new CodeFenceSpec(run.text(), run.direct());
  }

  // Longest backtick run plus first and last characters across the node tree
  private static Delimiter measureBackticks(HtmlNode node) {
    // '\0' means no character seen yet. Merging keeps the first open and the last close that were
    // seen.
    Delimiter result = new Delimiter(0, '\0', '\0');

    for (HtmlNode child : node.getChildren()) {
      Delimiter childResult;
      if (child.isBlock()) {
        childResult = measureRun(child.getText());
      } else {
        childResult = measureBackticks(child);
      }
      result = merge(result, childResult);
    }
    return result;
  }

  // Longest backtick run and first and last characters of a single text
  private static Delimiter measureRun(String text) {
    // Empty text contributes nothing, so it cannot hide a neighbour's first or last character.
    if (text.isEmpty()) {
      return new Delimiter(0, '\0', '\0');
    }

    int count = Backticks.maxRun(text);
    char open = text.charAt(0);
    char close = text.charAt(text.length() - 1);
    return new Delimiter(count, open, close);
  }

  private static Delimiter merge(Delimiter a, Delimiter b) {
    return new Delimiter(
        Math.max(a.count(), b.count()),
        a.openChar() != '\0' ? a.openChar() : b.openChar(),
        b.closeChar() != '\0' ? b.closeChar() : a.closeChar()
    );
  }
}
