/*
 * Holds Markdown output as an ordered list of tokens that rendering code appends to and then
 * rewrites in place. Callers record an index, often size() when a tag opens, and later pass it
 * back to trim, move, pad or cut tokens around it. A token counts as blank when it is a newline or
 * a blank raw token. Inserting or removing a token shifts every later index, so a saved index
 * stays valid only while the tokens before it stay put.
 */
package uk.co.mivotor.seospider.markdown;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.UnaryOperator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class LineBuffer implements Iterable<MarkdownToken> {
  private static final Logger LOG = LogManager.getLogger(LineBuffer.class);

  private final List<MarkdownToken> lines = new ArrayList<>();

  public final void addLine(MarkdownToken line) {
    LOG.debug(() -> line);
    this.lines.add(line);
  }

  public final MarkdownToken getLine(int index) {
    return this.lines.get(index);
  }

  public final int size() {
    return this.lines.size();
  }

  @Override
  @NotNull
  public Iterator<MarkdownToken> iterator() {
    return this.lines.iterator();
  }

  public final void removeLastLine() {
    if (!this.lines.isEmpty()) {
      this.lines.removeLast();
    }
  }

  public final boolean lastLineIsBlank() {
    MarkdownToken last = this.lastLine();
    boolean blank;
    if (last == null) {
      blank = true;
    } else {
      blank = last.isNewline();
    }
    return blank;
  }

  public final void trimLastLine() {
    MarkdownToken last = this.lastLine();
    if (last != null && last.isText()) {
      String trimmed = last.getValue().stripTrailing();
      if (trimmed.length() < last.getValue().length()) {
        this.lines.set(this.lines.size() - 1, MarkdownToken.text(trimmed));
      }
    }
  }

  /**
   * Keeps the tokens before minLine and drops every blank token after it. A run of blanks between
   * two kept tokens becomes one raw space, while blanks before the first kept token are dropped
   * outright. Example with minLine 0: [nl, a, nl, nl, b] becomes [a, " ", b].
   */
  public final void collapseBlankLines(int minLine) {
    List<MarkdownToken> result = new ArrayList<>(this.lines.subList(0, minLine));
    boolean pendingBlank = false;
    for (MarkdownToken line : this.lines.subList(minLine, this.lines.size())) {
      if (isBlankLine(line)) {
        pendingBlank = true;
      } else {
        if (pendingBlank && result.size() > minLine) {
          result.add(MarkdownToken.raw(" "));
        }
        result.add(line);
        pendingBlank = false;
      }
    }

    this.lines.clear();
    this.lines.addAll(result);
  }

  /**
   * Strips leading whitespace from the token at lineIndex and trailing whitespace from the last
   * token, each only if it is text.
   */
  public final void trimLine(int lineIndex) {
    if (lineIndex < this.lines.size()) {
      this.applyToLine(lineIndex, String::stripLeading);
      this.applyToLine(this.lines.size() - 1, String::stripTrailing);
    }
  }

  private void applyToLine(int index, UnaryOperator<String> transform) {
    MarkdownToken line = this.lines.get(index);
    if (line.isText()) {
      this.lines.set(index, MarkdownToken.text(transform.apply(line.getValue())));
    }
  }

  /**
   * Moves leading whitespace out of the token after a delimiter. The next text token loses it, and
   * a raw space goes in at lineIndex, before the delimiter, unless the token before is a newline
   * or already ends in whitespace. Example: [a, **, " b"] at 1 becomes [a, " ", **, b].
   */
  public final void normalizeSpaceAfter(int lineIndex) {
    int nextIndex = lineIndex + 1;
    if (nextIndex < this.lines.size() && this.lines.get(nextIndex).isText()) {
      String nextLine = this.lines.get(nextIndex).getValue();
      String trimmed = nextLine.stripLeading();
      if (trimmed.length() < nextLine.length()) {
        this.lines.set(nextIndex, MarkdownToken.text(trimmed));
        MarkdownToken previousLine = lineIndex > 0 ? this.lines.get(lineIndex - 1) : null;
        if (previousLine != null && !previousLine.isNewline() && !endsWithWhitespace(previousLine.getValue())) {
          this.lines.add(lineIndex, MarkdownToken.raw(" "));
        }
      }
    }
  }

  private static boolean endsWithWhitespace(String s) {
    return !s.isEmpty() && Character.isWhitespace(s.charAt(s.length() - 1));
  }

  /**
   * Moves the token at lineIndex past the blank tokens right after it, to just before the next
   * non-blank token. Nothing moves if no blank follows or only blanks reach the end. Example: [A,
   * nl, nl, B] at 0 becomes [nl, nl, A, B].
   */
  public final void moveLineAfterBlanks(int lineIndex) {
    int nextIndex = lineIndex + 1;
    while (nextIndex < this.lines.size() && isBlankLine(this.lines.get(nextIndex))) {
      nextIndex++;
    }
    if (nextIndex > lineIndex + 1 && nextIndex < this.lines.size()) {
      this.lines.add(nextIndex - 1, this.lines.remove(lineIndex));
    }
  }

  /**
   * Appends text in front of any trailing blanks, which are lifted off and restored in their
   * original order. Trailing whitespace on the last text token moves after the new text as one raw
   * space, and a text token left empty is dropped. Example: ["foo ", nl] plus "**" gives [foo, **,
   * " ", nl].
   */
  public final void appendText(String text) {
    List<MarkdownToken> blanks = new ArrayList<>();
    while (!this.lines.isEmpty() && isBlankLine(this.lines.getLast())) {
      blanks.add(this.lines.removeLast());
    }

    boolean needsSpace = false;
    MarkdownToken last = this.lastLine();
    if (last != null && last.isText() && endsWithWhitespace(last.getValue())) {
      String trimmed = last.getValue().stripTrailing();
      needsSpace = true;
      if (trimmed.isEmpty()) {
        this.lines.removeLast();
      } else {
        this.lines.set(this.lines.size() - 1, MarkdownToken.text(trimmed));
      }
    }

    this.lines.add(MarkdownToken.raw(text));
    if (needsSpace) {
      this.lines.add(MarkdownToken.raw(" "));
    }

    for (int i = blanks.size() - 1; i >= 0; i--) {
      this.lines.add(blanks.get(i));
    }
  }

  /**
   * Removes the token at index and everything after it when every later token's value is blank.
   * The first non-blank value ends the scan and leaves the buffer as it is.
   */
  public final void truncateAfterBlanks(int index) {
    int i = index + 1;
    boolean hasNonBlank = false;
    while (i < this.lines.size() && !hasNonBlank) {
      hasNonBlank = !this.lines.get(i).getValue().isBlank();
      i++;
    }

    if (!hasNonBlank) {
      while (this.lines.size() > index) {
        this.lines.removeLast();
      }
    }
  }

  private static boolean isBlankLine(MarkdownToken token) {
    return token.isNewline() || token.isBlankRaw();
  }

  private MarkdownToken lastLine() {
    MarkdownToken last;
    if (this.lines.isEmpty()) {
      last = null;
    } else {
      last = this.lines.getLast();
    }
    return last;
  }

  @Override
  public String toString() {
    return this.lines.toString();
  }
}
