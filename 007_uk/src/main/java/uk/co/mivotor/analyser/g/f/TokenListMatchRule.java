package uk.co.mivotor.analyser.g.f;

/**
 * Builds fields from each list of tokens and, if the
 * field count matches, copies those fields over.
 */
public final class TokenListMatchRule implements Rule {

    private final TokenisedLogLines lines;

    /**
     * Creates a new TokenListMatchRule object.
     * @param lines Tokenised log lines.
     */
    public TokenListMatchRule(TokenisedLogLines lines) {
        this.lines = lines;
    }

    @Override
    public final void apply(Row fields) {
        // Every kept line is applied in turn, so a later line overwrites what an earlier line set
        // at the same position.
        for (var tokens : lines) {
            var tokenTypes = Row.fromStrings(tokens);
            apply(fields, tokenTypes);
        }
    }

    private static void apply(Row fields, Row other) {
        // Lines whose derived field count differs are ignored.
        if (fields.size() == other.size()) {
            for (int j = 0; j < other.size(); j++) {
                var f = other.get(j);
                if (!f.isEmpty()) {
                    fields.set(j, f);
                }
            }
        }
    }
}
