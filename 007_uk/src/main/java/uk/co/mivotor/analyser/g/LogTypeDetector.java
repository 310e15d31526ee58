/*
 * Guesses a log file's format from its content and returns one LogType. detect first defers to
 * JsonFormatDetector. It then reads up to ten trimmed lines, starting at the first non-blank one,
 * and runs an ordered chain of tests mostly on the first of them. The first test that passes wins,
 * so the order decides overlapping cases. The CSV and TSV branches read the file again through
 * jsonFieldIndexes to tell plain files from ones with embedded JSON. Read failures, an all-blank
 * file or an over-long line surface as an undeclared IOException.
 */
package uk.co.mivotor.analyser.g;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import lombok.SneakyThrows;
import uk.co.mivotor.analyser.g.b.FieldTypes;
import uk.co.mivotor.analyser.g.g.LineTokeniser;

/**
 * Utility class to detect which log type a file contains.
 */
public final class LogTypeDetector {

    private static final Logger LOG = LogManager.getLogger(LogTypeDetector.class);

    private LogTypeDetector() {
    }

    /**
     * @param in The file
     * @return The logtype detected by looking at the contents of the file
     */
    public static LogType detect(final File in) {
        LogType logtype = LogType.UNKNOWN;
        final LogType jsonLogType;
        // A JSON format found by the dedicated detector ends detection before any line is read
        // here.
        if ((jsonLogType = JsonFormatDetector.detect(in)) != LogType.UNKNOWN) {
            LOG.info("LogType: {}", jsonLogType);
            return jsonLogType;
        }
        final List<String> lines;
        // get(0) cannot fail because readFirstLines throws rather than return an empty list. Its
        // first element is the first non-blank line.
        final String line = (lines = readFirstLines(in)).get(0);
        // The #Fields: header may sit on any of the sampled lines, so this test scans the whole
        // list, not only the first line.
        if (hasFieldsHeader(lines)) {
            logtype = LogType.W3C_EXTENDED;
        } else if (line.contains("haproxy")) { // Fast
            logtype = LogType.HA_PROXY;
        } else if (isClassicElb(line)) {
            logtype = LogType.CLASSIC_ELB;
        } else if (isAlbV1(line)) {
            logtype = LogType.AMAZON_ALB_V1;
        } else if (isAlbV2(line)) {
            logtype = LogType.AMAZON_ALB_V2;
        } else if (isTabDelimited(line)) {
            logtype = tsvType(in);
        } else if (!containsJson(line) && isCommaDelimited(line)) {
            logtype = csvType(in);
        } else if (!containsJson(line) && isSemicolonDelimited(line)) {
            logtype = LogType.SEMICOLON_CSV;
        } else if (hasCsvExtension(in)) {
            logtype = csvType(in);
        } else if (isPipeDelimited(line)) {
            logtype = LogType.PIPE_DELIMITED;
        } else if (containsJson(line)) {
            logtype = LogType.APACHE;
        }
        LOG.info("LogType: {}", logtype);
        return logtype;
    }

    private static LogType csvType(final File in) {
        final List<Integer> jsonIndexes;
        final LogType type;
        // An empty index list means no field of the sample line looks like a JSON object.
        if (!(jsonIndexes = jsonFieldIndexes(in, uk.co.mivotor.analyser.g.g.LineTokenisers::csvLine)).isEmpty()) {
            type = LogType.CSV_WITH_EMBEDDED_JSON;
        } else {
            type = LogType.CSV;
        }
        return type;
    }

    private static LogType tsvType(final File in) {
        final List<Integer> jsonIndexes;
        final LogType type;
        if (!(jsonIndexes = jsonFieldIndexes(in, uk.co.mivotor.analyser.g.g.LineTokenisers::tabLine)).isEmpty()) {
            type = LogType.TSV_WITH_EMBEDDED_JSON;
        } else {
            type = LogType.TSV;
        }
        return type;
    }

    private static boolean containsJson(final String line) {
        final LineTokeniser splitter = uk.co.mivotor.analyser.g.g.LineTokenisers.headerLine();
        final List<String> fields = splitter.tokenise(line);
        return fields.stream().anyMatch(FieldTypes.APACHE_TIMESTAMP_FIELD_TYPE::isValid);
    }

    /**
     * Get a list of the indexes of fields that appear to contain json. The indexes
     * are 0-based indexes that apply to the list of fields when splitting the
     * second line (or first line if the file only has one line) of the file using
     * the provided splitter.
     * 
     * @param in       The file to analyse
     * @param splitter The supplier of the splitter to split fields with
     * @return A list of field indexes. The list will be empty if the file does not
     *         have any fields that appear to contain json objects.
     */
    public static List<Integer> jsonFieldIndexes(final File in, final Supplier<LineTokeniser> splitter) {
        final List<Integer> jsonIndexes = new ArrayList<>();
        final List<String> lines = readFirstLines(in);
        // Index 1 is used when there are at least two lines, so a header row holding names rather
        // than values is skipped. With a single line, that line is used.
        final int fileLine = lines.size() > 1 ? 1 : 0;
        final String line = lines.get(fileLine);
        final List<String> fields = splitter.get().tokenise(line);
        for (int index = 0; index < fields.size(); ++index) {
            final String field = fields.get(index);
            // Only the outer braces are tested. A field {"a":1} at position 2 adds 2, while an
            // array [1] does not match.
            final boolean isJsonValue = field.startsWith("{") && field.endsWith("}");
            if (isJsonValue) {
                jsonIndexes.add(index);
            }
        }
        return jsonIndexes;
    }

    @SneakyThrows
    private static List<String> readFirstLines(final File file) {
        final List<String> lines = new ArrayList<>();
        // The file length lets the reader report progress. Try-with-resources closes the reader,
        // and through it the file stream, when the block exits.
        try (final LogLineReader reader = new LogLineReader(new FileInputStream(file), file.length())) {
            // Find the first non blank line in the file
            TextLine parserLine = reader.nextLine();
            // Leading blank lines are skipped, so the first list element is the first line with
            // visible text.
            while (parserLine != null && parserLine.text().trim().isBlank()) {
                parserLine = reader.nextLine();
            }
            // A file with no non-blank line is rejected with a translated IOException, which
            // @SneakyThrows lets escape undeclared.
            if (parserLine == null) {
                throw new IOException(uk.co.mivotor.ui.a.Translations.translate("emptylogfile"));
            }
            // Collect up to 10 lines from there
            for (int i = 0; i < 10; i++) {
                // The loop always runs ten times. Once the reader is exhausted the remaining
                // passes add nothing, so fewer than ten lines may be returned.
                if (parserLine != null) {
                    // A line longer than 35000 characters, the same size as the reader's buffer,
                    // aborts detection instead of being sampled.
                    if (parserLine.text().length() > 35000) {
                        throw new IOException(
                                uk.co.mivotor.ui.a.Translations.translate("max_line_length_exceeded", 35000));
                    }
                    lines.add(parserLine.text().trim());
                    parserLine = reader.nextLine();
                }
            }
        }
        return lines;
    }

    private static boolean hasCsvExtension(final File file) {
        return "csv".equalsIgnoreCase(FilenameUtils.getExtension(file.getName()));
    }

    private static boolean isCommaDelimited(final String line) {
        // String.split drops trailing empty strings, so passing needs at least four commas with
        // text after the last one. a,b,c,d,e gives 5 and passes; a,b,c,d, gives 4 and fails.
        final String[] fields = line.split(",");
        if (fields.length > 4) {
            return true;
        }
        return false;
    }

    private static boolean isSemicolonDelimited(final String line) {
        final String[] fields = line.split(";");
        if (fields.length > 4) {
            return true;
        }
        return false;
    }

    private static boolean isTabDelimited(final String line) {
        final String[] fields = line.split("\t");
        // One tab between text is enough: a\tb splits into 2 fields. A lone trailing tab yields 1
        // and fails.
        if (fields.length > 1) {
            return true;
        }
        return false;
    }

    private static boolean isPipeDelimited(final String line) {
        // The pipe is escaped because split takes a regular expression, where a bare | would match
        // the empty string.
        final String[] fields = line.split("\\|");
        if (fields.length > 4) {
            return true;
        }
        return false;
    }

    private static boolean hasFieldsHeader(final List<String> lines) {
        // Lines are already trimmed, so only those beginning with # are lower-cased and checked
        // for the #fields: prefix. This makes the match case-insensitive.
        return lines.stream().filter(s -> s.startsWith("#")).map(s -> s.strip().toLowerCase())
                .anyMatch(s -> s.startsWith("#fields:"));
    }

    private static boolean isClassicElb(final String line) {
        final LineTokeniser splitter = uk.co.mivotor.analyser.g.g.LineTokenisers.headerLine();
        final List<String> defFields = splitter.tokenise(line);
        // Classic ELB needs the exact field count of ShortCategoriser.TYPES plus an ISO 8601
        // timestamp in the first field.
        final boolean countMatch = defFields.size() == uk.co.mivotor.analyser.g.c.ShortCategoriser.TYPES.size();
        return countMatch && FieldTypes.ISO8601_TIMESTAMP_FIELD_TYPE.isValid(defFields.get(0));
    }

    private static boolean isAlbV1(final String line) {
        final LineTokeniser splitter = uk.co.mivotor.analyser.g.g.LineTokenisers.headerLine();
        final List<String> defFields = splitter.tokenise(line);
        final boolean countMatch = defFields.size() == uk.co.mivotor.analyser.g.c.StandardCategoriser.TYPES.size();
        // ALB lines carry the timestamp in the second field. V1 and V2 differ only in the field
        // count their categorisers expect, and V1 is tried first.
        return countMatch && FieldTypes.ISO8601_TIMESTAMP_FIELD_TYPE.isValid(defFields.get(1));
    }

    private static boolean isAlbV2(final String line) {
        final LineTokeniser splitter = uk.co.mivotor.analyser.g.g.LineTokenisers.headerLine();
        final List<String> defFields = splitter.tokenise(line);
        final boolean countMatch = defFields.size() == uk.co.mivotor.analyser.g.c.DefaultCategoriser.TYPES.size();
        return countMatch && FieldTypes.ISO8601_TIMESTAMP_FIELD_TYPE.isValid(defFields.get(1));
    }
}
