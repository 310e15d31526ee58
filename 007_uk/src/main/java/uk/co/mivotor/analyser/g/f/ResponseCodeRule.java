/*
 * Runs on a row of candidate fields and looks among those still marked as possible response codes.
 * The first whose non-blank sample values all pass RESPONSE_CODE_FIELD_TYPE.isValid keeps the
 * response code through removeFieldExcept and is given that field type. If none passes, the row is
 * left as it was.
 */
package uk.co.mivotor.analyser.g.f;

import static uk.co.mivotor.analyser.g.b.ColumnType.RESPONSE_CODE;
import static uk.co.mivotor.analyser.g.b.FieldTypes.RESPONSE_CODE_FIELD_TYPE;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * Settles the response code on the first candidate field whose sample values are all known HTTP
 * status codes, as {@link PortRule} does for ports.
 */
public final class ResponseCodeRule implements Rule {
    /**
     * The status codes of the HTTP specifications and their registered extensions.
     */
    private static final Set<Integer> KNOWN_CODES = Stream.of(
                    IntStream.rangeClosed(100, 103),
                    IntStream.rangeClosed(200, 208), IntStream.of(226),
                    IntStream.rangeClosed(300, 308),
                    IntStream.rangeClosed(400, 418), IntStream.rangeClosed(421, 426),
                    IntStream.of(428, 429, 431, 451),
                    IntStream.rangeClosed(500, 508), IntStream.of(510, 511))
            .flatMap(IntStream::boxed)
            .collect(Collectors.toUnmodifiableSet());
    private final TokenisedLogLines lines;

    ResponseCodeRule(TokenisedLogLines lines) {
        this.lines = lines;
    }

    @Override
    public final void apply(Row fields) {
        // Candidates are tried in the order findIndices returns them, and the search stops at the
        // first that passes; -1 stands for none.
        int idx = RequestUtils.findIndices(RESPONSE_CODE, fields)
                .stream()
                .filter(this::allKnown)
                .findFirst()
                .orElse(-1);
        if (idx != -1) {
            fields.removeFieldExcept(RESPONSE_CODE, idx);
            fields.get(idx).set(RESPONSE_CODE_FIELD_TYPE);
        }
    }

    /**
     * Hands out the unmodifiable set built once when the class loads, so callers cannot add to it.
     */
    public static Set<Integer> knownCodes() {
        return KNOWN_CODES;
    }

    private boolean allKnown(int idx) {
        final List<String> values = RequestUtils.valuesAt(idx, lines)
                .stream()
                .filter(x -> !x.isBlank())
                .toList();
        // Blank samples are dropped first, so a candidate holding only blanks fails rather than
        // passing with nothing to check; ["200", "", "404"] passes only if isValid accepts both
        // 200 and 404.
        return !values.isEmpty() && values.stream().allMatch(RESPONSE_CODE_FIELD_TYPE::isValid);
    }
}
