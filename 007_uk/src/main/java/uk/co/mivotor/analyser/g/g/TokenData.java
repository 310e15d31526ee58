/*
 * Pairs a token's text with the position where reading stopped; LineTokeniser continues from the
 * last token's endPos. The text can be null when it comes from StatusLineTokeniser's readers.
 */
package uk.co.mivotor.analyser.g.g;

public final class TokenData {
    private final int endPos;
    private final String token;

    TokenData(int endPos, String token) {
        this.endPos = endPos;
        this.token = token;
    }

    public final int endPos() { return this.endPos; }

    public final String token() { return this.token; }

    public final String toString() {
        return "TokenData [mEndPos=" + this.endPos + ", mToken=" + this.token + "]";
    }
}
