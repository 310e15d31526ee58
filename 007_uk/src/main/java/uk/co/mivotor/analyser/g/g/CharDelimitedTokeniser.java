/*
 * Reads a field up to a single delimiter character, then removes enclosing double quotes with
 * ParseUtils.stripEnclosing.
 */
package uk.co.mivotor.analyser.g.g;

import java.util.List;

import uk.co.mivotor.analyser.g.ParseUtils;

public final class CharDelimitedTokeniser implements Tokeniser {
    private final char delimiter;

    public CharDelimitedTokeniser(char delimiter) {
        this.delimiter = delimiter;
    }

    public final boolean matches(String line, int pos) { return line.charAt(pos) == this.delimiter; }

    public final List<TokenData> tokenise(String line, int pos) {
        StringBuilder builder = new StringBuilder();
        int index = ParseUtils.skipSpaces(line, pos);

        char c;
        while(index < line.length() && (c = line.charAt(index++)) != this.delimiter) {
            builder.append(c);
        }

        // The loop has consumed the delimiter, so index - 1 points at it ("a\tb" gives endPos 1)
        // and LineTokeniser.skipDelimiter steps over it. At the line end endPos is the line
        // length, also when the delimiter is the last character.
        int endPos;
        if (index == line.length()) {
            endPos = index;
        } else {
            endPos = index - 1;
        }

        return List.of(new TokenData(endPos, ParseUtils.stripEnclosing(builder.toString(), '"')));
    }
}
