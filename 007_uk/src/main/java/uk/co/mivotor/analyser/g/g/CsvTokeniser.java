/*
 * Reads one double-quoted field, removing its opening and closing quotes and handling escapes. The
 * fieldStart and escapeNext flags carry the scan state from one character to the next and are
 * reset on each call. A subclass can turn off backslash escaping by overriding backslashEscapes.
 */
package uk.co.mivotor.analyser.g.g;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.analyser.g.ParseUtils;

public class CsvTokeniser implements Tokeniser {
    private boolean fieldStart = true;
    /**
     * Set when the current character is an escape, so the following character is copied without
     * being tested as an escape or a closing quote.
     */
    private boolean escapeNext = false;

    private final char separator;

    CsvTokeniser(char separator) {
        this.separator = separator;
    }

    protected CsvTokeniser() {
        this(',');
    }

    static CsvTokeniser create() { return new CsvTokeniser(); }

    public final boolean matches(String line, int pos) { return line.charAt(pos) == '"'; }

    public final List<TokenData> tokenise(String line, int pos) {
        // Without this reset, an earlier field that ended without a closing quote could leave
        // escapeNext set for this one.
        reset();
        StringBuilder builder = new StringBuilder();
        int start = ParseUtils.skipSpaces(line, pos);
        List datas = Collections.emptyList();

        for(int index = start; index < line.length(); ++index) {
            char c = line.charAt(index);
            if (this.escapeNext) {
                this.escapeNext = false;
            } else {
                this.escapeNext = this.isEscape(line, index);
                // A quote closes the field only when a space, tab, CR, LF, the separator or the
                // line end follows it. For "a""b",x the token is a"b and endPos is 6. If no
                // closing quote is found, the result is an empty list.
                if (!this.escapeNext && this.isClosingQuote(line, index) && !this.fieldStart) {
                    datas = List.of(new TokenData(index + 1, builder.toString()));
                    break;
                }
            }

            // Drops the opening quote and the first quote of a doubled pair; a backslash escape
            // character is itself kept.
            if (c != '"' || !this.escapeNext && !this.fieldStart) {
                builder.append(c);
            }

            this.fieldStart = false;
        }

        return datas;
    }

    protected boolean backslashEscapes() { return true; }

    private boolean isEscape(String line, int pos) {
        if (this.fieldStart) {
            return false;
        } else {
            boolean doubledQuote = pos + 1 < line.length() && line.charAt(pos) == '"' && line.charAt(pos + 1) == '"';
            if (!doubledQuote && (!this.backslashEscapes() || line.charAt(pos) != '\\')) {
                return false;
            }
            return true;
        }
    }

    private boolean isClosingQuote(String line, int pos) {
        boolean closing = line.charAt(pos) == '"';
        if (closing && !this.fieldStart && pos < line.length() - 1) {
            closing = line.charAt(pos + 1) == ' ' || line.charAt(pos + 1) == '\r' || line.charAt(pos + 1) == '\t' || line.charAt(pos + 1) == '\n' || line.charAt(pos + 1) == this.separator;
        }

        return closing;
    }

    private void reset() {
        this.fieldStart = true;
        this.escapeNext = false;
    }
}
