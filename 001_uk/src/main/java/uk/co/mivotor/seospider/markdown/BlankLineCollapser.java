package uk.co.mivotor.seospider.markdown;

// Drops leading and trailing newline tokens and keeps at most two consecutive newlines.
final class BlankLineCollapser
implements MarkdownTransform {
    /**
     * Trims newline tokens from both ends, keeps at most 2 newlines in a row, and returns an empty
     * buffer when the input is only newlines.
     */
    @Override
    public final LineBuffer transform(LineBuffer lines) {
        int end;
        LineBuffer lb = lines;
        int i = 0;
        while (i < lb.size() && lb.getLine(i).isNewline()) {
            ++i;
        }
        int start = i;
        LineBuffer result = new LineBuffer();
        if (start >= lb.size()) {
            return result;
        }
        for (end = lines.size() - 1; end > start && lb.getLine(end).isNewline(); --end) {
        }
        int from = start;
        LineBuffer source = lb;
        LineBuffer buf = result;
        int consecutive = 0;
        for (int j = from; j <= end; ++j) {
            MarkdownToken token = source.getLine(j);
            if (token.isNewline()) {
                ++consecutive;
                if (consecutive <= 2) {
                    buf.addLine(token);
                    continue;
                }
                continue;
            }
            if (token.isBlockquoteMarker()) {
                // Blockquote markers neither add to nor end the newline run, so the newlines
                // after a quote are kept and a run is still capped at two.
                buf.addLine(token);
                continue;
            }
            // Any other token resets the run.
            consecutive = 0;
            buf.addLine(token);
        }
        return result;
    }
}
