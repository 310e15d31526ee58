/*
 * Reads whitespace-separated logs whose header line starts with "#Fields:"; any other line
 * starting with '#' is a comment. Post-processing of log lines applies only after setKeys has
 * supplied a non-empty key list. Each log line whose token count differs from the key count is
 * then realigned. Every log line also has the '+' encoding of its user-agent column decoded, when
 * that column exists.
 */
package uk.co.mivotor.analyser.g.e;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import uk.co.mivotor.analyser.g.TextLine;

public final class FieldsLogReader extends AbstractLogReader {
    private List<String> keys = Collections.emptyList();
    /**
     * Rewrites of the raw line text that realignLogLine applies before tokenising again; rebuilt
     * on each setKeys.
     */
    private final List<UnaryOperator<String>> transforms = new ArrayList<>();

    public FieldsLogReader(final File fileSource) throws FileNotFoundException, UnsupportedEncodingException {
        super(fileSource, uk.co.mivotor.analyser.g.g.LineTokenisers.whitespaceLine());
    }

    @Override
    protected final LineTokens toTokens(final TextLine line) {
        LineTokens lineTokens;
        if ((lineTokens = super.toTokens(line)) != null) {
            if (lineTokens.tokenType() == LineType.LOG_LINE && !keys.isEmpty()) {
                if (lineTokens.tokens().size() != keys.size()) {
                    lineTokens = realignLogLine(lineTokens);
                }
                lineTokens = decodeUserAgent(lineTokens);
            }
        }
        return lineTokens;
    }

    @Override
    public final void setKeys(final List<String> keys) {
        this.keys = keys;
        rebuildTransforms();
    }

    @Override
    protected final boolean isKeysLine(final TextLine logLine) {
        return logLine.text().startsWith("#Fields:");
    }

    @Override
    protected final boolean isComment(final TextLine logLine) {
        return !isKeysLine(logLine) && logLine.text().startsWith("#");
    }

    @Override
    protected final String preprocessKey(final String key) {
        // substring(8) removes the eight characters of "#Fields:" and trim drops the space after
        // it, so "#Fields: date time" becomes "date time".
        return key.substring(8, key.length()).trim();
    }
    private void rebuildTransforms() {
        transforms.clear();
        // Only a key named s-contentpath triggers backslash doubling. With no such key the list
        // stays empty, and realignLogLine keeps the tokens it was given.
        if (keys.contains("s-contentpath")) {
            transforms.add(FieldsLogReader::escapeBackslashes);
        }
    }
    private LineTokens realignLogLine(final LineTokens line) {
        // The transforms run on the text of the reader's first buffered line, and the result is
        // tokenised again.
        var rawMessage = reader.bufferedLines().get(0).text();
        var tokens = line.tokens();

        if (!transforms.isEmpty()) {
            for (var transform : transforms) {
                rawMessage = transform.apply(rawMessage);
            }
            tokens = tokenizer.tokenise(rawMessage);
        }
        // Only surplus tokens are merged; a line with fewer tokens than keys is kept as it is.
        if (tokens.size() > keys.size()) {
            tokens = joinUriStemFields(tokens);
        }
        return new LineTokens(line.lineNumber(), tokens, LineType.LOG_LINE);
    }

    /**
     * Joins the surplus tokens starting at the cs-uri-stem column into one field.
     *
     * @param tokens The line as tokens.
     * @return The realigned tokens, or an empty list when there is no cs-uri-stem key.
     */
    private List<String> joinUriStemFields(final List<String> tokens) {
        var newTokens = Collections.<String>emptyList();
        int uriStemIndex;
        // Example: keys [date, cs-uri-stem, status] and tokens [d, /a, b, 200] give expansion 1
        // and endIndex 3, and the result is [d, /ab, 200]. joining() adds no separator, so the
        // split pieces are glued together.
        if ((uriStemIndex = keys.indexOf("cs-uri-stem")) != -1) {
            int expansion = tokens.size() - keys.size();

            newTokens = new ArrayList<>(tokens.subList(0, uriStemIndex));
            int endIndex = uriStemIndex + expansion + 1;
            newTokens.add(tokens.subList(uriStemIndex, endIndex).stream().collect(Collectors.joining()));
            if (endIndex < tokens.size()) {
                newTokens.addAll(tokens.subList(endIndex, tokens.size()));
            }
        }
        return newTokens;
    }

    /**
     * The format writes the user agent's spaces as '+', so a '+' after a space stands as "++".
     */
    private LineTokens decodeUserAgent(final LineTokens line) {
        // The key lookup ignores case. A line too short to reach the column is returned unchanged.
        final int column = keys.stream().map(String::toLowerCase).toList().indexOf("cs(user-agent)");
        if (column < 0 || column >= line.tokenCount()) {
            return line;
        }
        final List<String> tokens = new ArrayList<>(line.tokens());
        // Each lone '+' becomes a space and each "++" becomes a space followed by '+', so "a+b++c"
        // becomes "a b +c".
        tokens.set(column, tokens.get(column).replaceAll("\\+(\\+?)", " $1"));
        return new LineTokens(line.lineNumber(), tokens, LineType.LOG_LINE);
    }

    /**
     * Doubles every backslash: a\b becomes a\\b.
     */
    private static String escapeBackslashes(String input) {
        return input.replace("\\", "\\\\");
    }
}
