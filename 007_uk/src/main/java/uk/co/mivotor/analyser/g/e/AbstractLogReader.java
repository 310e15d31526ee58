/*
 * Turns lines read from a file by a LogLineReader into LineTokens, each classed as a blank,
 * comment, keys or log line. Subclasses decide what counts as a comment or keys line and supply
 * the tokeniser that splits keys and log lines. nextLine takes one line from the reader and
 * classifies it. linesOfType classifies the reader's buffered lines and never calls nextLine.
 * skipIgnored advances the reader past the leading buffered comment, blank and keys lines.
 */
package uk.co.mivotor.analyser.g.e;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

import uk.co.mivotor.analyser.g.LineReader;
import uk.co.mivotor.analyser.g.LogLineReader;
import uk.co.mivotor.analyser.g.TextLine;
import uk.co.mivotor.analyser.g.g.LineTokeniser;

abstract class AbstractLogReader implements LogReader {
    protected final LogLineReader reader;
    protected final LineTokeniser tokenizer;

    // Reads records with the reader's default record reading.
    protected AbstractLogReader(
            final File fileSource,
            final LineTokeniser tokenizerFunc
    ) throws FileNotFoundException, UnsupportedEncodingException {
        tokenizer = tokenizerFunc;
        reader = new LogLineReader(new FileInputStream(fileSource), fileSource.length());
    }

    // Reads records with the given record reader.
    protected AbstractLogReader(
            final File fileSource,
            final LineTokeniser tokenizerFunc,
            final LineReader recordReader
    ) throws FileNotFoundException, UnsupportedEncodingException {
        tokenizer = tokenizerFunc;
        // The record reader decides how raw lines form one TextLine; QuotedFieldReader passes one
        // that joins lines while a double quote is still open.
        reader = new LogLineReader(new FileInputStream(fileSource), fileSource.length(), recordReader);
    }
    /**
     * parseLine tests blank text first, then isComment, then isKeysLine, so a line matching both
     * hooks is classed as a comment. isSkippable calls both hooks on blank lines too, so
     * implementations must accept blank text.
     */
    protected abstract boolean isKeysLine(final TextLine logLine);
    protected abstract boolean isComment(final TextLine logLine);

    @Override
    public final LineTokens nextLine() {
        // Stays null when the reader has no further line; callers such as ExpandingLogReader and
        // BlobInputStream treat null as end of input.
        LineTokens lineTokens = null;
        TextLine nextLine;
        if ((nextLine = reader.nextLine()) != null) {
            lineTokens = toTokens(nextLine);
        }
        return lineTokens;
    }

    @Override
    public final List<LineTokens> linesOfType(final LineType target) {
        if (target == LineType.COMMENT_LINE || target == LineType.BLANK_LINE) {
            throw new IllegalArgumentException("unsupported filter " + target);
        }

        // Every buffered line is tokenised again on each call and only then filtered, so the cost
        // grows with the buffer rather than with the number of matches.
        final var inputLines = reader.bufferedLines();
        return IntStream.range(0, inputLines.size()).mapToObj(lineIdx -> {
            final var inputLine = inputLines.get(lineIdx);
            return toTokens(inputLine);
        }).filter(tokens -> tokens.tokenType() == target).toList();
    }

    @Override
    public final float progress() {
        return reader.getProgress();
    }

    @Override
    public final void skipIgnored() {
        // The loop walks a copy, so the reader.nextLine() calls inside it cannot change the list
        // being iterated.
        final var inputLines = new ArrayList<>(reader.bufferedLines());
        // Each skippable line in the leading run costs one nextLine call; the first line that is
        // not skippable ends the loop.
        for (final var line : inputLines) {
            if (isSkippable(line)) {
                reader.nextLine();
            } else {
                break;
            }
        }
    }

    @Override
    public void setKeys(final List<String> keys) {
    }

    @Override
    public final void close() throws IOException {
        reader.close();
    }

    public final LineTokeniser tokenizer() {
        return tokenizer;
    }

    /**
     * Shared hook behind both nextLine and linesOfType, so an override such as FieldsLogReader's
     * changes both paths at once.
     */
    protected LineTokens toTokens(final TextLine line) {
        return parseLine(line);
    }

    /**
     * Applied to a keys line's text before it is tokenised; the default leaves it unchanged, while
     * FieldsLogReader strips its "#Fields:" prefix.
     */
    protected String preprocessKey(final String key) {
        return key;
    }

    private boolean isSkippable(final TextLine line) {
        return (
                isComment(line)
                        || line.text().isBlank()
                        || isKeysLine(line)
        );
    }

    /**
     * Blank and comment lines get an empty token list; only keys and log lines go through the
     * tokeniser. Every result keeps the source line's number.
     */
    private LineTokens parseLine(final TextLine rawLine) {
        final LineTokens lineTokens;
        if (rawLine.text().isBlank()) {
            lineTokens = new LineTokens(rawLine.lineNumber(), Collections.emptyList(), LineType.BLANK_LINE);
        } else if (isComment(rawLine)) {
            lineTokens = new LineTokens(rawLine.lineNumber(), Collections.emptyList(), LineType.COMMENT_LINE);
        } else if (isKeysLine(rawLine)) {
            final var keyTokens = tokenizer.tokenise(preprocessKey(rawLine.text()));
            lineTokens = new LineTokens(rawLine.lineNumber(), keyTokens, LineType.KEYS_LINE);
        } else {
            final var rawMessage = rawLine.text();
            lineTokens = new LineTokens(rawLine.lineNumber(), tokenizer.tokenise(rawMessage), LineType.LOG_LINE);
        }
        return lineTokens;
    }
}
