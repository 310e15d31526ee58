/*
 * Reads a bracketed span as one token, tracking nesting depth so that inner pairs stay in the text
 * and only the outermost brackets are removed.
 */
package uk.co.mivotor.analyser.g.g;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.analyser.g.ParseUtils;

public final class BracketTokeniser implements Tokeniser {
    private final char start;
    private final char end;
    /**
     * Reset at each tokenise call; counts the start characters not yet matched by an end
     * character.
     */
    private int depth = 0;

    public BracketTokeniser(char start, char end) {
        this.start = start;
        this.end = end;
    }

    public final boolean matches(String line, int pos) { return line.charAt(pos) == this.start; }

    public final List<TokenData> tokenise(String line, int pos) {
        this.depth = 0;
        StringBuilder builder = new StringBuilder();
        int startPos = ParseUtils.skipSpaces(line, pos);
        List tokens = Collections.emptyList();

        for(int index = startPos; index < line.length(); ++index) {
            char c = line.charAt(index);
            this.updateDepth(c);
            // Depth returns to zero at the matching end bracket, so endPos is one past it:
            // "[a[b]c] x" gives the token "a[b]c" with endPos 7. If no match is found before the
            // line end, the result is an empty list.
            if (this.depth == 0) {
                tokens = List.of(new TokenData(index + 1, builder.toString()));
                break;
            }

            if (this.depth > 1 || c != this.start) {
                builder.append(c);
            }
        }

        return tokens;
    }

    private void updateDepth(char c) {
        if (c == this.start) {
            ++this.depth;
        } else if (c == this.end) {
            --this.depth;
        }

    }
}
