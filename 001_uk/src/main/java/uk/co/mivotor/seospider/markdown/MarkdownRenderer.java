/*
 * Turns a LineBuffer of markdown tokens into text and prefixes the lines that fall inside
 * blockquotes. BLOCKQUOTE_PUSH and BLOCKQUOTE_POP tokens raise and lower a depth counter. Each
 * line that starts while the depth is positive gets the current quote prefix plus one "> " per
 * level. The depth, the line-start flag and the prefix are instance fields that render never
 * resets, so they carry over between calls on the same renderer.
 */
package uk.co.mivotor.seospider.markdown;

public final class MarkdownRenderer {
    /**
     * Counts open blockquote pushes; at depth 2, indentPrefix gives "> > ".
     */
    private int listDepth = 0;
    private boolean atLineStart = true;
    private String quotePrefix = "";

    public final String render(LineBuffer lines) {
        StringBuilder sb = new StringBuilder();
        for (MarkdownToken token : lines) {
            switch (token.getType()) {
                case TEXT: {
                    if (this.atLineStart && this.listDepth > 0) {
                        sb.append(this.quotePrefix);
                        sb.append(this.indentPrefix());
                    }
                    sb.append(token.getValue());
                    this.atLineStart = false;
                    break;
                }
                case RAW:
                case LIST_MARKER: {
                    String value = token.getValue();
                    if (this.atLineStart && this.listDepth > 0) {
                        sb.append(this.applyListIndent(value));
                    } else {
                        sb.append(value);
                    }
                    // A raw value that ends in a newline leaves the renderer at a line start, so
                    // the next token adds the prefixes again.
                    this.atLineStart = value.endsWith("\n");
                    break;
                }
                case NEWLINE: {
                    if (this.atLineStart && this.listDepth > 0) {
                        sb.append(this.quotePrefix);
                        // A blank line gets the trimmed prefix, so at depth 2 it becomes "> >"
                        // with no trailing space.
                        sb.append(this.indentPrefix().trim());
                    }
                    sb.append('\n');
                    this.atLineStart = true;
                    break;
                }
                case BLOCKQUOTE_PUSH: {
                    ++this.listDepth;
                    this.quotePrefix = token.getExtra();
                    break;
                }
                case BLOCKQUOTE_POP: {
                    --this.listDepth;
                    this.quotePrefix = "";
                }
            }
        }
        return sb.toString();
    }

    private String indentPrefix() {
        return "> ".repeat(this.listDepth);
    }

    private String applyListIndent(String text) {
        StringBuilder result = new StringBuilder();
        // The limit of -1 keeps trailing empty parts, so "a\n" at depth 1 with an empty quote
        // prefix becomes "> a\n>", and the empty last part gets the trimmed prefix.
        String[] parts = text.split("\n", -1);
        for (int i = 0; i < parts.length; ++i) {
            if (i > 0) {
                result.append('\n');
            }
            result.append(this.quotePrefix);
            String lineIndent = parts[i].isEmpty() ? this.indentPrefix().trim() : this.indentPrefix();
            result.append(lineIndent);
            result.append(parts[i]);
        }
        return result.toString();
    }
}
