/*
 * Reader contract: matches chooses a reader for a position, and tokenise returns its tokens or an
 * empty list.
 */
package uk.co.mivotor.analyser.g.g;

import java.util.List;

public interface Tokeniser {
    boolean matches(String line, int pos);

    List<TokenData> tokenise(String line, int pos);
}
