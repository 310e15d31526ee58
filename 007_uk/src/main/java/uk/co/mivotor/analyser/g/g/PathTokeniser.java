/*
 * Reads a token that starts with '/' and runs up to the next space or the line end, with endPos at
 * that space.
 */
package uk.co.mivotor.analyser.g.g;

import java.util.List;

public final class PathTokeniser implements Tokeniser {
    public final boolean matches(String line, int pos) { return line.charAt(pos) == '/'; }

    public final List<TokenData> tokenise(String line, int pos) {
        int end = line.indexOf(' ', pos);
        if (end == -1) {
            end = line.length();
        }

        String path = line.substring(pos, end);
        return List.of(new TokenData(end, path));
    }
}
