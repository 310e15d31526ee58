/*
 * Builds preset LineTokenisers for common line layouts. Each call creates new tokeniser instances,
 * which matters because several tokenisers keep state between calls.
 */
package uk.co.mivotor.analyser.g.g;

import java.util.Collections;
import java.util.List;

public final class LineTokenisers {
    public static LineTokeniser csvLine() { return new LineTokeniser(new QuotedFieldTokeniser(','), List.of(new BracketTokeniser('[', ']'))); }

    public static LineTokeniser semicolonLine() { return new LineTokeniser(new QuotedFieldTokeniser(';'), List.of(new BracketTokeniser('[', ']'))); }

    public static LineTokeniser tabLine() { return new LineTokeniser(new CharDelimitedTokeniser('\t'), List.of(new BracketTokeniser('[', ']'))); }

    public static LineTokeniser pipeLine() { return new LineTokeniser(new CharDelimitedTokeniser('|'), List.of(new StatusLineTokeniser())); }

    /**
     * The order sets the priority: a timestamp, then a request line, a path, a quoted field,
     * square brackets and round brackets; otherwise ListItemTokeniser reads the item.
     */
    public static LineTokeniser headerLine() { return new LineTokeniser(new ListItemTokeniser(), List.of(new DateTokeniser(), new StatusLineTokeniser(), new PathTokeniser(), CsvTokeniser.create(), new BracketTokeniser('[', ']'), new BracketTokeniser('(', ')'))); }

    public static LineTokeniser whitespaceLine() { return new LineTokeniser(new WhitespaceTokeniser(), List.of(CsvTokeniser.create())); }

    public static LineTokeniser braceLine() {
        LineTokeniser tokeniser = new LineTokeniser(new ListItemTokeniser(), List.of(new StatusLineTokeniser(), CsvTokeniser.create(), new BracketTokeniser('[', ']'), new BraceTokeniser()));
        tokeniser.setPostProcessor(LineTokenisers::skipFirstFour);
        return tokeniser;
    }

    /**
     * Drops the first four tokens: six tokens leave the last two, and four or fewer leave an empty
     * list. The result is a subList view of the input.
     */
    private static List<String> skipFirstFour(List<String> tokens) { return tokens.size() > 4 ? tokens.subList(4, tokens.size()) : Collections.emptyList(); }
}
