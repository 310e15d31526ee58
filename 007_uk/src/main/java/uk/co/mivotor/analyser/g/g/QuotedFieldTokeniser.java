/*
 * Reads one delimiter-separated field. A field that starts with a quote goes to a
 * QuoteOnlyCsvTokeniser; any other field is read raw up to the delimiter and trimmed.
 */
package uk.co.mivotor.analyser.g.g;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.analyser.g.ParseUtils;

final class QuotedFieldTokeniser implements Tokeniser {
    private final Tokeniser delegate;

    private final char delimiter;

    QuotedFieldTokeniser(char delimiter) {
        this.delimiter = delimiter;
        this.delegate = new QuoteOnlyCsvTokeniser(this.delimiter);
    }

    public final boolean matches(String line, int pos) { return line.charAt(pos) == this.delimiter; }

    public final List<TokenData> tokenise(String line, int pos) {
        List<TokenData> datas;
        if (startsQuoted(line, pos)) {
            datas = this.delegate.tokenise(line, pos);
        } else {
            datas = List.of(readUnquoted(line, pos));
        }

        // If the delimiter follows the field and skipSpaces from it stops at the line's last
        // index, an empty token ending at the line length is added. This way a trailing empty
        // field is still counted and LineTokeniser stops there.
        if (!datas.isEmpty() && endsWithTrailingDelimiter(line, datas.getFirst().endPos())) {
            datas = new ArrayList<>(datas);
            datas.add(new TokenData(line.length(), ""));
        }

        return datas;
    }

    private boolean endsWithTrailingDelimiter(String line, int pos) {
        boolean trailing = false;
        int next = ParseUtils.skipSpaces(line, pos);
        if (next < line.length() && line.charAt(next) == this.delimiter) {
            int afterDelimiter = ParseUtils.skipSpaces(line, next);
            trailing = afterDelimiter == line.length() - 1;
        }

        return trailing;
    }

    private static boolean startsQuoted(String line, int pos) {
        boolean quoted = false;
        // No quoted field can start at or past the last character.
        if (pos < line.length() - 1) {
            int next = ParseUtils.skipSpaces(line, pos);
            quoted = next < line.length() && line.charAt(next) == '"';
        }

        return quoted;
    }

    private TokenData readUnquoted(String line, int pos) {
        StringBuilder builder = new StringBuilder();

        int index;
        char c;
        // Stops at the delimiter, so endPos points at it. An empty field, such as the middle one
        // in "a,,b", gives endPos equal to pos, and LineTokeniser still moves on by skipping the
        // delimiter.
        for(index = pos; index < line.length() && (c = line.charAt(index)) != this.delimiter; ++index) {
            builder.append(c);
        }

        return new TokenData(index, builder.toString().trim());
    }
}
