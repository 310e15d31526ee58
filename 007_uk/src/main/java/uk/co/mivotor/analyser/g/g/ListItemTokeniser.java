/*
 * Reads a whitespace-separated item, joining into one token a comma-separated list whose commas
 * are followed by spaces.
 */
package uk.co.mivotor.analyser.g.g;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.analyser.g.ParseUtils;

public final class ListItemTokeniser implements Tokeniser {
    /**
     * Kept across calls and not cleared at the start of tokenise.
     */
    private boolean lastWasComma = false;

    public boolean matches(String line, int pos) {
        return Character.isWhitespace(line.charAt(pos));
    }

    public List<TokenData> tokenise(String line, int pos) {
        StringBuilder builder = new StringBuilder();
        List tokens = Collections.emptyList();
        int start = ParseUtils.skipSpaces(line, pos);
        for(int index = start; index < line.length(); ++index) {
            char c = line.charAt(index);
            boolean last = index == line.length() - 1;
            if (!Character.isWhitespace(c) && !last) {
                builder.append(c);
                this.lastWasComma = c == ',';
            } else {
                // The line's last character always ends the item and is kept, so endPos equals the
                // line length.
                if (last) {
                    builder.append(c);
                }

                // whitespace after a comma continues the same list item
                if (this.lastWasComma && !last) {
                    continue;
                }

                // For "a, b c" the space after the comma is dropped, so the token is "a,b" with
                // endPos 4.
                tokens = List.of(new TokenData(index + (last ? 1 : 0), builder.toString()));
                break;
            }
        }

        return tokens;
    }
}
