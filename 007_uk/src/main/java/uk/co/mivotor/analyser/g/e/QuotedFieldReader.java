/*
 * Reads records in which a quoted field may run over several physical lines, splitting them with
 * the tokeniser it is given. Its record reader joins lines with a space until the double quotes
 * balance. A first line whose tokens hold fewer than six digit characters is taken as the keys
 * line, and no line counts as a comment.
 */
package uk.co.mivotor.analyser.g.e;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import lombok.SneakyThrows;
import uk.co.mivotor.analyser.g.TextLine;
import uk.co.mivotor.analyser.g.g.LineTokeniser;

public final class QuotedFieldReader extends AbstractLogReader {
    public QuotedFieldReader(
            final File fileSource,
            final LineTokeniser tokenizerFunc
    ) throws FileNotFoundException, UnsupportedEncodingException {
        super(fileSource, tokenizerFunc, QuotedFieldReader::readRecord);
    }

    @Override
    protected final boolean isKeysLine(final TextLine logLine) {
        boolean result = false;
        // Only a line numbered 1 or lower can be the header, and only while the reader still has
        // buffered lines. Tokens [id, name] hold no digits and pass, while [123, 456] hold six
        // digits and fail.
        if (logLine.lineNumber() <= 1 && !reader.bufferedLines().isEmpty()) {
            final var keys = tokenizer.tokenise(logLine.text());
            final var numberCharCount = keys.stream()
                    .map(String::codePoints)
                    .flatMap(intStream -> intStream.mapToObj(i -> (char) i))
                    .filter(Character::isDigit)
                    .count();
            result = numberCharCount < 6L;
        }
        return result;
    }

    @Override
    protected final boolean isComment(final TextLine logLine) {
        return false;
    }

    @SneakyThrows
    private static TextLine readRecord(BufferedReader reader, int startingLineNumber) {
        StringBuilder record = new StringBuilder();
        int linesRead = 0;
        String line;

        // Start reading the first line
        if ((line = reader.readLine()) != null) {
            linesRead++;

            // Count quotes in the first line
            int quoteCount = countQuotes(line);
            record.append(line);

            // Keep reading while quotes are unmatched
            String nextLine;
            // An odd count means a quote is still open. Example: a,"x followed by y",b becomes the
            // record a,"x y",b with two lines read.
            while (quoteCount % 2 != 0 && (nextLine = reader.readLine()) != null) {
                linesRead++;

                // Limit how many lines a single record may span
                if (linesRead > 1000) {
                    String message = uk.co.mivotor.ui.a.Translations.translate("max_appended_lines_exceeded", 1000, startingLineNumber);
                    throw new IOException(message);
                }

                quoteCount += countQuotes(nextLine);
                record.append(" ").append(nextLine);
            }
        }

        if (linesRead != 0) {
            // The number is taken at the record's last physical line: starting at 0 with two lines
            // read gives 2.
            return new TextLine(record.toString().trim(), startingLineNumber + linesRead);
        }
        // Null marks the end of input, which nextLine passes on as null.
        return null;
    }

    private static int countQuotes(String s) {
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '"') {
                count++;
            }
        }
        return count;
    }
}
