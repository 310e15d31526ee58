package uk.co.mivotor.analyser.g.f;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import uk.co.mivotor.analyser.g.e.LineTokens;

/**
 * Holds the tokens of log lines.
 * Only lines with the maximum number of
 * tokens are kept.
 */
public final class TokenisedLogLines implements Iterable<List<String>> {
    private final List<List<String>> lines = new ArrayList<>();
    private int maxTokenCount;

    /**
     * Create a new TokenisedLogLines object from the given
     * list of Parts.
     * @param input List of tokenised Parts.
     */
    public TokenisedLogLines(List<LineTokens> input) {
        // An empty input gives a maximum of zero and keeps no lines.
        this.maxTokenCount = input.stream()
                .map(LineTokens::tokens)
                .map(List::size)
                .max(Integer::compare)
                .orElse(0);
        // Shorter lines are dropped so every kept line has the same token count and token
        // positions line up as fields.
        for (var p : input) {
            if (p.tokens().size() == maxTokenCount) {
                lines.add(p.tokens());
            }
        }
    }

    /**
     * Gets the max token count.
     * @return Max token count.
     */
    public final int maxTokenCount() {
        return maxTokenCount;
    }

    /**
     * Gets the number of lines in this.
     * @return Number of lines.
     */
    public final int lineCount() {
        return lines.size();
    }

    /**
     * Gets this as a stream of lines.
     * @return this as a stream.
     */
    public final Stream<List<String>> stream() {
        return lines.stream();
    }

    @Override
    public final Iterator<List<String>> iterator() {
        return lines.iterator();
    }

    @Override
    public final String toString() {
        StringBuilder b = new StringBuilder();
        b.append("TokenisedLogLines\n");
        for (var line : lines) {
            b.append(line);
            b.append("\n");
        }
        return b.toString();
    }
}
