/*
 * Splits a line into tokens: for each step it picks a tokeniser for the current position, collects
 * its tokens and moves past the next delimiter. The position is kept between steps and returns to
 * 0 once a step yields nothing, so the same instance can take the next line. The collected list
 * then goes through the post-processor.
 */
package uk.co.mivotor.analyser.g.g;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.UnaryOperator;

import uk.co.mivotor.analyser.g.ParseUtils;

public final class LineTokeniser {
    private final Tokeniser delimiterTokeniser;
    private final List<Tokeniser> tokenisers;
    /**
     * Identity by default; braceLine installs one that drops the leading tokens.
     */
    private UnaryOperator<List<String>> postProcessor = (tokens) -> tokens;
    private int position;

    public LineTokeniser(Tokeniser delimiterTokeniser, List<Tokeniser> tokenisers) {
        this.delimiterTokeniser = delimiterTokeniser;
        this.tokenisers = tokenisers;
    }

    public final void setPostProcessor(UnaryOperator<List<String>> postProcessor) {
        this.postProcessor = postProcessor;
    }

    public final List<String> tokenise(String line) {
        ArrayList result;
        List next;
        // Ends at the first empty result. The position must move on after each step, through
        // endPos or the skipped delimiter, or the same position would be read again.
        for(result = new ArrayList(); !(next = this.nextTokens(line)).isEmpty(); result.addAll(next)) {
        }

        return this.postProcessor.apply(result);
    }

    public final String toString() {
        return "LineTokeniser [mDelimiterTokeniser=" + this.delimiterTokeniser + ", mTokenisers=" + this.tokenisers + ", mPos=" + this.position + "]";
    }

    private List<String> nextTokens(String line) {
        return this.nextTokenData(line).stream().map(TokenData::token).toList();
    }

    private List<TokenData> nextTokenData(String line) {
        List tokens = Collections.emptyList();
        if (this.position < line.length()) {
            Tokeniser tokeniser = this.findTokeniser(line, this.position, this.tokenisers);
            tokens = tokeniser.tokenise(line, this.position);
            if (!tokens.isEmpty()) {
                // Only the last token's endPos counts, because one call may return several tokens,
                // as StatusLineTokeniser does.
                int endPos = ((TokenData)tokens.get(tokens.size() - 1)).endPos();
                this.position = this.skipDelimiter(line, endPos);
            }
        }

        // end of line reached: reset for the next line
        if (tokens.isEmpty()) {
            this.position = 0;
        }

        return tokens;
    }

    private int skipDelimiter(String line, int pos) {
        int next = ParseUtils.skipSpaces(line, pos);
        // Steps over at most one delimiter character, tested with the delimiter tokeniser's
        // matches.
        if (next < line.length() && this.delimiterTokeniser.matches(line, next)) {
            ++next;
        }

        return next;
    }

    private Tokeniser findTokeniser(String line, int pos, List<Tokeniser> candidates) {
        // Candidates are tried in list order and the first match wins; the delimiter tokeniser is
        // the fallback when none matches.
        Tokeniser found = this.delimiterTokeniser;

        for (Tokeniser candidate : candidates) {
            if (candidate.matches(line, pos)) {
                found = candidate;
                break;
            }
        }

        return found;
    }
}
