/*
 * Reads a field that ends at a space or tab, and also serves as the delimiter tokeniser that lets
 * LineTokeniser skip that separator.
 */
package uk.co.mivotor.analyser.g.g;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.analyser.g.ParseUtils;

public final class WhitespaceTokeniser implements Tokeniser {
    public final boolean matches(String line, int pos) { return line.charAt(pos) == ' ' || line.charAt(pos) == '\t'; }

    public final List<TokenData> tokenise(String line, int pos) {
        // tab-separated if the line contains any tab, otherwise space-separated
        int separator = line.contains("\t") ? 9 : 32;
        StringBuilder builder = new StringBuilder();
        int start = ParseUtils.skipSpaces(line, pos);
        List tokens = Collections.emptyList();
        int index = start;

        while(index < line.length()) {
            char c = line.charAt(index);
            boolean last = index == line.length() - 1;
            if (c == separator || last) {
                // The last character ends the field and is kept, so endPos is the line length.
                if (last) {
                    builder.append(c);
                    ++index;
                }

                // Otherwise endPos points at the separator: for "a b" the token is "a" with endPos
                // 1.
                tokens = List.of(new TokenData(index, builder.toString()));
                break;
            }

            builder.append(c);
            ++index;
        }

        return tokens;
    }
}
