package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.MarkdownEscaper;

// Escaped parts; a blank part is stored as null
record Delimiters(String before, String content, String after) {
  /**
   * A null or whitespace-only part becomes null, so hasContent and isMultiline ignore it.
   */
  Delimiters(String before, String content, String after) {
    this.before = isPresent(before) ? MarkdownEscaper.escapeCodeSpan(before) : null;
    this.content = isPresent(content) ? MarkdownEscaper.formatLinkUrl(content) : null;
    this.after = isPresent(after) ? MarkdownEscaper.escapeQuotes(after) : null;
  }

  // Check if the first or last part contains a line break
  final boolean isMultiline() {
    // Line breaks in content are not checked.
    return this.before != null && this.before.contains("\n")
        || this.after != null && this.after.contains("\n");
  }

  // Check if we have any content to render
  final boolean hasContent() {
    return this.before != null || this.content != null || this.after != null;
  }

  private static boolean isPresent(String s) { return s != null && !s.isBlank(); }
}
