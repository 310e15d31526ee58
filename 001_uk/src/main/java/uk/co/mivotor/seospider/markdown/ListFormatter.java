/*
 * Copies a token buffer into a new one, tidying what follows each list marker. When the first
 * non-empty token after a marker is ordinary content, the empty tokens in between are dropped.
 * When it is another marker or a blockquote marker, they are kept.
 */
package uk.co.mivotor.seospider.markdown;

final class ListFormatter implements MarkdownTransform {
  @Override
  public final LineBuffer transform(LineBuffer tokens) {
    LineBuffer result = new LineBuffer();

    int i = 0;
    while (i < tokens.size()) {
      MarkdownToken token = tokens.getLine(i);
      result.addLine(token);
      i++;

      if (token.getType() == NodeType.LIST_MARKER) {
        int nextContent = i;
        while (nextContent < tokens.size() && !isContent(tokens.getLine(nextContent))) {
          nextContent++;
        }

        MarkdownToken firstContent = nextContent < tokens.size() ? tokens.getLine(nextContent) : null;
        if (firstContent != null
            && firstContent.getType() != NodeType.LIST_MARKER
            && !firstContent.isBlockquoteMarker()) {
          while (i < tokens.size() && !isContent(tokens.getLine(i))) {
            MarkdownToken line = tokens.getLine(i);
            if (!isEmptyLine(line)) {
              result.addLine(line);
            }
            i++;
          }
        }

        // Only the single token now at i is checked, and a text token there loses its leading
        // whitespace; later text is copied unchanged.
        if (i < tokens.size() && tokens.getLine(i).getType() == NodeType.TEXT) {
          result.addLine(MarkdownToken.text(tokens.getLine(i).getValue().stripLeading()));
          i++;
        }
      }
    }

    return result;
  }

  private static boolean isContent(MarkdownToken token) {
    return !isEmptyLine(token);
  }

  private static boolean isEmptyLine(MarkdownToken token) {
    return token.isNewline() || token.isBlankRaw();
  }
}
