/*
 * Wraps another LogReader and splits any column whose sampled value holds several sub-values into
 * multiple columns, renaming its key as key[0], key[1] and so on. At construction, and again
 * whenever a keys line is read, it numbers repeated key names and samples the inner reader's
 * buffered log lines to choose a tokeniser and width for each key occurrence. Log lines are then
 * tokenised again column by column and padded with blanks up to that width. Progress, skipping,
 * setKeys and close go straight to the inner reader.
 */
package uk.co.mivotor.analyser.g.e;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.UnaryOperator;

import uk.co.mivotor.analyser.g.b.FieldTypes;
import uk.co.mivotor.analyser.g.g.LineTokeniser;

public final class ExpandingLogReader implements LogReader {
    private final LogReader inner;
    /**
     * Tokeniser and width per key occurrence. The first usable sample decides, because
     * registerSpec never replaces an existing entry, and the map is never cleared when new keys
     * arrive.
     */
    private final Map<KeyOccurrence, ColumnSplit> splits;
    /**
     * The current keys as (name, occurrence) pairs, indexed by column position; replaced whenever
     * nextLine meets a keys line.
     */
    private List<KeyOccurrence> keyOccurrences;

    public ExpandingLogReader(LogReader reader) {
        splits = new HashMap<>();

        inner = reader;
        // Keys must be resolved before specs are registered, because registerSpec files each split
        // under the key occurrence that keyAt returns.
        keyOccurrences = toKeyOccurrences(readKeys());
        registerSpecs();
    }

    @Override
    public final LineTokens nextLine() {
        LineTokens line;
        if ((line = inner.nextLine()) != null) {
            if (line.tokenType() == LineType.LOG_LINE) {
                line = applyColumnSpecs(line);
            } else if (line.tokenType() == LineType.KEYS_LINE) {
                // Occurrences are rebuilt and specs sampled again before the line is expanded, so
                // columns of the new header already have splits when their keys are renamed.
                keyOccurrences = toKeyOccurrences(line.tokens());
                registerSpecs();
                line = expandKeyLine(line);
            }
        }
        return line;
    }

    @Override
    public final List<LineTokens> linesOfType(LineType target) {
        if (target == LineType.COMMENT_LINE || target == LineType.BLANK_LINE) {
            throw new IllegalArgumentException("unsupported TokenType " + target);
        }

        // Only log and keys lines reach this mapper, since the other two types are rejected above.
        // It uses the current splits and does not sample again.
        final UnaryOperator<LineTokens> expand =
                tokens -> {
                    LineTokens result = null;

                    if (tokens.tokenType() == LineType.LOG_LINE) {
                        result = applyColumnSpecs(tokens);
                    } else if (tokens.tokenType() == LineType.KEYS_LINE) {
                        result = expandKeyLine(tokens);
                    }

                    return result;
                };

        return inner.linesOfType(target).stream().map(expand).toList();
    }

    @Override
    public final float progress() {
        return inner.progress();
    }

    @Override
    public final void skipIgnored() {
        inner.skipIgnored();
    }

    @Override
    public final void setKeys(List<String> keys) {
        inner.setKeys(keys);
    }

    @Override
    public final void close() throws IOException {
        inner.close();
    }

    /**
     * Example: with a split of width 3 on a column, a blank token becomes three "" cells, and a
     * token the tokeniser splits into two parts gets one "" added. Columns without a split are
     * copied unchanged, so the output can be wider than the input.
     */
    private LineTokens applyColumnSpecs(LineTokens line) {
        final List<String> columnTokens = new ArrayList<>();

        final var tokens = line.tokens();
        for (int outerIdx = 0; outerIdx < tokens.size(); outerIdx++) {
            // Positions past the known keys map to a ("", index) occurrence, so extra columns can
            // still carry splits.
            final var split = splits.get(keyAt(outerIdx));
            final var token = tokens.get(outerIdx);

            if (split == null) {
                columnTokens.add(token);
            } else if (token.isBlank()) {
                columnTokens.addAll(blanks(split.width()));
            } else {
                final var innerTokens = split.tokeniser().tokenise(token);
                columnTokens.addAll(padTo(innerTokens, split.width()));
            }
        }

        return new LineTokens(line.lineNumber(), columnTokens, LineType.LOG_LINE);
    }

    /**
     * Occurrences are computed from this line's own tokens. Example: keys [a, t, a] with a width-2
     * split on ("t", 0) become [a, t[0], t[1], a].
     */
    private LineTokens expandKeyLine(LineTokens line) {
        final var tokens = line.tokens();
        final var occurrences = toKeyOccurrences(tokens);
        final List<String> expanded = new ArrayList<>();

        for (int outerIdx = 0; outerIdx < tokens.size(); outerIdx++) {
            final var key = tokens.get(outerIdx);
            final var keyOccurrence = occurrences.get(outerIdx);
            final var split = splits.get(keyOccurrence);

            if (split == null) {
                expanded.add(key);
            } else {
                for (int innerIdx = 0; innerIdx < split.width(); innerIdx++) {
                    expanded.add(key + "[" + innerIdx + "]");
                }
            }
        }

        return new LineTokens(line.lineNumber(), expanded, LineType.KEYS_LINE);
    }

    /**
     * Every column of every buffered log line is offered as a sample; blank samples and columns
     * that already have a split are passed over.
     */
    private void registerSpecs() {
        for (final var line : inner.linesOfType(LineType.LOG_LINE)) {
            final var columnTokens = line.tokens();
            for (int idx = 0; idx < columnTokens.size(); idx++) {
                final var token = columnTokens.get(idx);
                registerSpec(keyAt(idx), token);
            }
        }
    }

    private void registerSpec(KeyOccurrence key, String sampleToken) {
        if (sampleToken.isBlank() || splits.containsKey(key)) {
            return;
        }

        final var spec = specFor(sampleToken);
        if (spec != null) {
            // The width is the token count of the sample itself, so later values that split into
            // fewer parts are padded to it.
            splits.put(key, new ColumnSplit(spec, spec.tokenise(sampleToken).size()));
        }
    }

    /**
     * With no keys line buffered this yields an empty list, and every column then maps to a ("",
     * index) occurrence through keyAt.
     */
    private List<String> readKeys() {
        return inner
                .linesOfType(LineType.KEYS_LINE)
                .stream()
                .map(LineTokens::tokens)
                .findFirst()
                .orElse(List.of());
    }

    private KeyOccurrence keyAt(int index) {
        if (index < keyOccurrences.size()) {
            return keyOccurrences.get(index);
        }
        return new KeyOccurrence("", index);
    }

    /**
     * Numbers repeats so that same-named columns get separate splits: [a, b, a] gives (a,0),
     * (b,0), (a,1), since merge returns the updated count and one is subtracted.
     */
    private static List<KeyOccurrence> toKeyOccurrences(List<String> keys) {
        final Map<String, Integer> seen = new HashMap<>();
        final List<KeyOccurrence> occurrences = new ArrayList<>(keys.size());

        for (final var key : keys) {
            int count = seen.merge(key, 1, Integer::sum) - 1;
            occurrences.add(new KeyOccurrence(key, count));
        }

        return occurrences;
    }

    /**
     * A null result means the column is left unsplit.
     */
    private static LineTokeniser specFor(String value) {
        if (looksLikePlainList(value)) {
            return uk.co.mivotor.analyser.g.g.LineTokenisers.csvLine();
        }
        return buildSpec(value);
    }

    /**
     * Only shorter lists are padded; a longer list is returned as the same instance, with its
     * extra tokens kept.
     */
    private static List<String> padTo(List<String> tokens, int size) {
        List<String> result = tokens;
        if (tokens.size() < size) {
            result = new ArrayList<>(tokens);
            result.addAll(blanks(size - tokens.size()));
        }
        return result;
    }

    private static List<String> blanks(int count) {
        return new ArrayList<>(Collections.nCopies(count, ""));
    }

    /**
     * The value is tokenised with a header tokeniser. If that yields a single token enclosed by
     * brackets, parentheses or quotes, the token is tokenised again. The tokeniser is kept only if
     * some token passes the Apache timestamp check or the whole value is a status line.
     */
    private static LineTokeniser buildSpec(String value) {
        final LineTokeniser tokenizer = uk.co.mivotor.analyser.g.g.LineTokenisers.headerLine();

        var columnTokens = tokenizer.tokenise(value);

        final var hasWrapper = columnTokens.size() == 1 &&
                uk.co.mivotor.analyser.g.ParseUtils.isEnclosedBy(value, new char[]{'[', ']', '(', ')', '"'});

        // A wrapped single token is tokenized again; it is nested when that yields several columns.
        final var nestedColumns = hasWrapper && (columnTokens = tokenizer.tokenise(columnTokens.getFirst())).size() > 1;

        final var matchesSpec = columnTokens.stream().anyMatch(FieldTypes.APACHE_TIMESTAMP_FIELD_TYPE::isValid) ||
                uk.co.mivotor.analyser.g.g.StatusLineTokeniser.isStatusLine(value);

        LineTokeniser spec = null;
        if (matchesSpec) {
            spec = tokenizer;
            if (nestedColumns) {
                // For nested values, the post-processor tokenises the first element of its input
                // again, repeating on later lines the second pass made on the sample.
                spec.setPostProcessor((input) ->
                        uk.co.mivotor.analyser.g.g.LineTokenisers.headerLine().tokenise(input.getFirst())
                );
            }
        }

        return spec;
    }

    // More than three comma-separated parts, none containing ';' or '='.
    private static boolean looksLikePlainList(String value) {
        boolean result = false;
        final var tokens = Arrays.asList(value.split(","));

        // Example: "a,b,c,d" has four parts and no ';' or '=', so it counts; "a,b,c" has only
        // three, and "a=1,b,c,d" fails on '='. split(",") drops trailing empty parts, so "a,b,c,"
        // has three.
        if (tokens.size() > 3) {
            final var delimiters = Set.of(";", "=");
            result = tokens.stream().noneMatch(token -> delimiters.stream().anyMatch(token::contains));
        }

        return result;
    }
}
