/*
 * Reads, parses and rewrites crontab text for the entries this application manages. A line counts
 * as managed if it contains a marker substring or starts with one of four metadata comment
 * prefixes. parse walks the managed lines in order, letting metadata comments fill a builder until
 * a job line completes an entry. formatEntry appends a new entry to existing text, and
 * renderWithout rebuilds the text without one entry while keeping every unmanaged line.
 */
package uk.co.mivotor.seospider.scheduler.cron;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.CommandRunner;
import uk.co.mivotor.utils.utils.OperationResult;

public class CrontabParser {

    /**
     * Logging for the application.
     */
    private static final Logger LOG = LogManager.getLogger(CrontabParser.class);

    /**
     * For a user without a crontab, crontab -l reports "no crontab for ..."; that case becomes a
     * successful empty crontab so callers can append to it.
     */
    public static OperationResult getCrontab() {

        OperationResult crontab = CommandRunner.runCommand(Arrays.asList("crontab", "-l"));

        if (crontab.getError().toLowerCase().contains("no crontab for")) {
            LOG.info("Crontab does not exist");

            crontab = OperationResult.success("");
        }

        return crontab;
    }

    public final List<CronEntry> parse(String text) {

        List<CronEntry> jobs = new ArrayList<>();

        List<String> lines = splitLines(text);
        List<String> managedLines = lines.stream()
                .filter(this::isManagedLine)
                .collect(Collectors.toList());

        // Metadata comments apply to the next job line after them, so in the file they must come
        // before their job.
        CronEntryBuilder builder = CronEntry.builder();

        for (String line : managedLines) {

            if (line.startsWith("# sf_description ")) {
                final String description = stripPrefix("sf_description", line);

                builder.description(description);
                continue;
            }

            if (line.startsWith("# sf_start_time ")) {
                final String startTime = stripPrefix("sf_start_time", line);

                builder.startTime(startTime);
                continue;
            }

            if (line.startsWith("# sf_name ")) {
                final String name = stripPrefix("sf_name", line);

                builder.name(name);
                continue;
            }

            if (line.startsWith("# sf_writing_version ")) {
                final String startTime = stripPrefix("sf_writing_version", line);

                builder.writingVersion(startTime);
                continue;
            }

            // This is a cron job, so remove prefixes
            String cleaned = line;
            // Both prefixes are removed before splitting so that the first field is the minute.
            cleaned = cleaned.replace("export DISPLAY=:0 &&", "");
            cleaned = cleaned.replace(CronEntry.PREFIX, "");

            // Fields after the sixth are joined back with single spaces as the arguments. For
            // example, "0 3 * * 1 run.sh -a -b" gives minute 0, hour 3, command run.sh and
            // arguments "-a -b". A line with fewer than six fields makes components.get throw
            // IndexOutOfBoundsException.
            List<String> components = Arrays.asList(cleaned.split("\\s+"));
            if (components.size() > 6) {
                builder.arguments(
                        IntStream.range(6, components.size())
                                .mapToObj(components::get)
                                .collect(Collectors.joining(" "))
                );
            }

            builder.minute(components.get(0))
                    .hour(components.get(1))
                    .dayOfMonth(components.get(2))
                    .month(components.get(3))
                    .dayOfWeek(components.get(4))
                    .command(components.get(5));

            CronEntry job = builder.build();
            jobs.add(job);
            // A fresh builder is started after each job so that its metadata does not carry into
            // the next entry.
            builder = CronEntry.builder();
        }
        return jobs;
    }

    public static String formatEntry(CronEntry entry, String currentCrontab) {

        StringBuilder sb = new StringBuilder();
        // Trimming drops trailing blank lines before the separator is added; for an empty crontab
        // the result starts with a separator followed by the entry.
        sb.append(currentCrontab.trim());
        sb.append(CronEntry.lineSeparator());
        sb.append(entry.toCrontabEntry());
        sb.append(CronEntry.lineSeparator());

        return sb.toString();
    }

    public final String renderWithout(CronEntry entry, String existingCrontab) {

        List<CronEntry> existingEntries = parse(existingCrontab);
        // Removal relies on CronEntry.equals; every parsed entry not equal to the given one is
        // kept.
        List<CronEntry> others = existingEntries.stream()
                .filter(e -> !e.equals(entry))
                .collect(Collectors.toList());

        StringBuilder sb = new StringBuilder();

        List<String> lines = splitLines(existingCrontab);
        // Unmanaged lines are copied as they were, and the kept managed entries are written after
        // them through toCrontabEntry, so managed entries end up grouped at the end.
        List<String> otherLines = lines.stream()
                .filter(l -> !isManagedLine(l))
                .collect(Collectors.toList());

        sb.append(otherLines.stream().collect(Collectors.joining(CronEntry.lineSeparator())));
        for (CronEntry line : others) {
            sb.append(CronEntry.lineSeparator());
            sb.append(line.toCrontabEntry());
        }
        sb.append(CronEntry.lineSeparator());
        return sb.toString();
    }

    private boolean isManagedLine(String line) {
        return line.contains("screamingfrogseospider")
                || line.startsWith("# sf_description ")
                || line.startsWith("# sf_start_time ")
                || line.startsWith("# sf_name ")
                || line.startsWith("# sf_writing_version ");
    }

    private static List<String> splitLines(String text) {
        // String.split treats the separator as a regular expression and drops trailing empty
        // strings.
        String[] exploded = text.split(CronEntry.lineSeparator());
        return Arrays.asList(exploded);
    }

    private static String stripPrefix(String prefix, String line) {

        // The 3 covers the "# " before the prefix and the space after it: for "# sf_name Weekly",
        // sf_name has 7 characters, so substring(10) yields "Weekly".
        return line.substring(prefix.length() + 3);
    }
}
