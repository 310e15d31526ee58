/*
 * Reads, parses and rebuilds crontab text. A line counts as managed when it contains
 * "screamingfrogseospider" or starts with one of the four "# sf_" metadata keys; all other lines
 * belong to the user, and withoutEntry keeps them unchanged. parseEntries pairs the metadata lines
 * with the schedule line that follows them. appendEntry and withoutEntry produce the full text
 * that CronScheduler installs.
 */
package uk.co.mivotor.seospider.scheduler.cron;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.OperationResult;
import uk.co.mivotor.utils.utils.ProcessUtils;

public final class CrontabUtils {

    private static final Pattern WHITESPACE = Pattern.compile("\\s+");

    private static final Logger log = LogManager.getLogger(CrontabUtils.class);

    private CrontabUtils() {
    }

    /**
     * Read the crontab file. If it does not exist, return empty.
     */
    public static OperationResult readCrontab() {
        OperationResult op = ProcessUtils.runCommand(Arrays.asList("crontab", "-l"));
        // crontab -l reports a user without a crontab as an error. Turning that into an empty
        // success lets the first addTask append to an empty text.
        if (op.getError().toLowerCase(Locale.ROOT).contains("no crontab for")) {
            log.info("Crontab does not exist");
            op = OperationResult.success("");
        }
        return op;
    }

    /**
     * Parses all managed entries of the crontab.
     */
    public static List<CronEntry> parseEntries(String crontabText) {
        final List<CronEntry> result = new ArrayList<>();
        final List<String> managedLines = splitLines(crontabText).stream()
                .filter(CrontabUtils::isManagedLine)
                .toList();
        // Metadata lines fill the builder in any order until a schedule line completes the entry;
        // metadata lines after the last schedule line are dropped.
        CronEntryBuilder b = CronEntry.newBuilder();
        for (String line : managedLines) {
            if (line.startsWith("# sf_description ")) {
                b.setSfDescriptionRaw(valueAfterKey("sf_description", line));
                continue;
            }
            if (line.startsWith("# sf_start_time ")) {
                b.setSfStartTime(valueAfterKey("sf_start_time", line));
                continue;
            }
            if (line.startsWith("# sf_name ")) {
                b.setName(valueAfterKey("sf_name", line));
                continue;
            }
            if (line.startsWith("# sf_writing_version ")) {
                b.setWritingVersion(valueAfterKey("sf_writing_version", line));
                continue;
            }
            // A leading "#" on a schedule line marks a disabled entry, as written by
            // toCrontabLine.
            final boolean enabled = !line.startsWith("#");
            if (!enabled) {
                line = line.substring(1);
            }
            // Removing the fixed export text and PREFIX leaves the schedule fields, the command
            // and its arguments. The extra spaces left behind are absorbed by the whitespace
            // split.
            line = line.replace("export DISPLAY=:0 &&", "");
            line = line.replace(CronEntry.PREFIX, "");


            // Fields 0 to 4 are the cron schedule, 5 the command, and the rest rejoined with
            // single spaces as arguments. A line with fewer than six tokens is skipped.
            final List<String> tokens = Arrays.asList(WHITESPACE.split(line));
            if (tokens.size() < 6) {
                continue;
            }
            if (tokens.size() > 6) {
                b.setCommandArgs(IntStream.range(6, tokens.size())
                        .mapToObj(tokens::get)
                        .collect(Collectors.joining(" ")));
            }
            // Example: 30 9 * * * sh "/dir/screamingfrogseospider_x" gives minute 30, hour 9,
            // command sh and arguments "/dir/screamingfrogseospider_x", with the quotes kept.
            b.setMinute(tokens.get(0))
                    .setHour(tokens.get(1))
                    .setDayOfMonth(tokens.get(2))
                    .setMonth(tokens.get(3))
                    .setDayOfWeek(tokens.get(4))
                    .setCommand(tokens.get(5))
                    .setEnabled(enabled);
            result.add(b.build());

            b = CronEntry.newBuilder();
        }
        return result;
    }


    /**
     * Append the given cron entry to the crontab.
     */
    public static String appendEntry(final CronEntry entry, final String crontabText) {
        // trim drops trailing line breaks so that the entry follows the last line directly; an
        // empty crontab yields a leading blank line.
        return crontabText.trim() + "\n" + entry.toCrontabLine() + "\n";
    }

    /**
     * Rebuild the crontab without the given entry, keeping all unmanaged lines.
     */
    public static String withoutEntry(final CronEntry entry, final String crontabText) {
        // Every managed entry equal to the given one is removed, not only the first. The unmanaged
        // lines are written first in their original order, then the kept entries regenerated by
        // toCrontabLine, so managed entries end up after all user lines.
        final List<CronEntry> entries = parseEntries(crontabText);
        final List<CronEntry> toKeep = entries.stream()
                .filter(it -> !it.equals(entry))
                .toList();
        StringBuilder b = new StringBuilder();
        b.append(splitLines(crontabText).stream()
                .filter(line -> !isManagedLine(line))
                .collect(Collectors.joining("\n")));

        for (CronEntry e : toKeep) {
            b.append("\n");
            b.append(e.toCrontabLine());
        }
        b.append("\n");
        return b.toString();
    }

    private static boolean isManagedLine(final String line) {
        return line.contains("screamingfrogseospider") ||
                line.startsWith("# sf_description ") ||
                line.startsWith("# sf_start_time ") ||
                line.startsWith("# sf_name ") ||
                line.startsWith("# sf_writing_version ");
    }

    private static List<String> splitLines(String output) {
        return Arrays.asList(output.split("\n"));
    }

    /**
     * Extracts the value from a line like "# key value".
     */
    private static String valueAfterKey(String key, String line) {
        // Skips "# ", the key and one space. For "# sf_name Crawl" the key has 7 characters, so
        // the value starts at index 10 and is "Crawl".
        return line.substring(key.length() + 3);
    }

}
