/*
 * Reads a brace group such as {a|b} as one token per '|'-separated part. The inBraces flag
 * persists across calls, so after "a" the next part still matches although it does not start with
 * '{'.
 */
package uk.co.mivotor.analyser.g.g;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.analyser.g.ParseUtils;

public final class BraceTokeniser implements Tokeniser {
    private boolean inBraces;

    public final boolean matches(String line, int pos) {
        // Once inside a group, matches answers true at any character until tokenise clears the
        // flag.
        if (!this.inBraces) {
            this.inBraces = line.charAt(pos) == '{';
        }

        return this.inBraces;
    }

    public final List<TokenData> tokenise(String line, int pos) {
        StringBuilder builder = new StringBuilder();
        int start = ParseUtils.skipSpaces(line, pos);
        List tokens = Collections.emptyList();
        int index = start;

        while(index < line.length()) {
            char c;
            if ((c = line.charAt(index)) == '|' || c == '}') {
                int endPos = ParseUtils.skipSpaces(line, index) + 1;
                this.inBraces = c != '}';
                tokens = List.of(new TokenData(endPos, builder.toString()));
                break;
            }

            if (c != '{') {
                builder.append(c);
            }

            ++index;
        }

        // If no '|' or '}' is found before the line end, the part is dropped and the group is
        // closed.
        if (tokens.isEmpty()) {
            this.inBraces = false;
        }
        return tokens;
    }
}
