package uk.co.mivotor.seospider.markdown;

/**
 * Trims whitespace from text tokens that border two or more newline or
 * blockquote tokens, and trailing whitespace at the end of the stream.
 */
final class WhitespaceNormalizer implements MarkdownTransform
{
    @Override
    public LineBuffer transform(LineBuffer tokens)
    {
        LineBuffer result = new LineBuffer();
        // For an empty buffer, last is -1, so the loop does not run and an empty buffer is
        // returned.
        int last = tokens.size() - 1;
        for (int index = 0; index <= last; index++) {
            MarkdownToken token = tokens.getLine(index);

            if (token.isText()) {
                String text = token.getValue();
                // At index 0 the start is -1; countAdjacent returns 0 there, so nothing is
                // stripped.
                if (countAdjacent(tokens, index - 1, false) >= 2) {
                    text = text.stripLeading();
                }
                // Text is trimmed only next to two or more boundary tokens in a row, e.g. "\n\n";
                // a single newline keeps the surrounding spaces.
                if (countAdjacent(tokens, index + 1, true) >= 2) {
                    text = text.stripTrailing();
                }
                // A final text token is trimmed but kept even when it ends up empty, unlike a
                // final RAW token.
                if (index == last) {
                    text = text.stripTrailing();
                }

                result.addLine(MarkdownToken.text(text));
                continue;
            }

            // A trailing RAW token is trimmed and dropped entirely if nothing is left, e.g. a
            // separator space " ".
            if (index == last && token.getType() == NodeType.RAW) {
                String value = token.getValue().stripTrailing();
                if (!value.isEmpty()) {
                    result.addLine(MarkdownToken.raw(value));
                }
                continue;
            }

            result.addLine(token);
        }

        return result;
    }

    /**
     * Counts consecutive newline or blockquote tokens starting at
     * {@code startIndex} in the given direction.
     *
     * <ul>
     *   <li>{@code forward=true}: inspects {@code startIndex, startIndex+1,
     * ...}</li>
     *   <li>{@code forward=false}: inspects {@code startIndex, startIndex-1,
     * ...}</li>
     * </ul>
     */
    private static int countAdjacent(LineBuffer tokens, int startIndex,
                                     boolean forward)
    {
        int count = 0;
        int index = startIndex;

        // Stops at either end of the buffer, so out-of-range start indexes give 0.
        while (index >= 0 && index < tokens.size()
                   && isBoundary(tokens.getLine(index))) {
            count++;
            index += forward ? 1 : -1;
        }

        return count;
    }

    private static boolean isBoundary(MarkdownToken token)
    {
        // isNewline matches only the shared newline token.
        return token.isNewline() || token.isBlockquoteMarker();
    }
}
