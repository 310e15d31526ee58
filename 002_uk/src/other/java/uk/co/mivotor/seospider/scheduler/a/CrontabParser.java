/*
 * Reads, parses and rebuilds the current user's crontab text. readCrontab runs crontab -l. parse
 * keeps only lines carrying the launcher literal or one of the four metadata prefixes, and folds
 * metadata lines plus the job line that follows into one CronEntry. appendEntry and withoutEntry
 * return complete new crontab text for the caller to install.
 */
package uk.co.mivotor.seospider.scheduler.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id1114862765;
import uk.co.mivotor.utils.utils.id475717657;

public class CrontabParser
{
    private static final Logger logger = LogManager.getLogger(CrontabParser.class);

    public static id1114862765 readCrontab()
    {
        final id1114862765 crontabCmdResult = id475717657.id1986286646(Arrays.asList("crontab", "-l"));
        // When the result's id185793919 text mentions that no crontab exists, the case is logged
        // and an id1114862765.id1986286646 of an empty string is returned in place of the
        // command's result.
        if (crontabCmdResult.id185793919().toLowerCase().contains("no crontab for"))
        {
            logger.info("Crontab does not exist");
            return id1114862765.id1986286646("");
        }

        return crontabCmdResult;
    }

    public final List<CronEntry> parse(final String pCrontab)
    {
        final List<CronEntry> result = new ArrayList<>();

        List<String> lines = lines(pCrontab);
        lines = lines.stream().filter(line -> isSfLine(line)).collect(Collectors.toList());

        // Metadata lines only set fields on the current builder, and an entry is built when a job
        // line arrives. Metadata must therefore come before its job line, as toLine writes it, and
        // trailing metadata with no job line is dropped.
        CronEntryBuilder builder = CronEntry.builder();

        for (String line : lines)
        {
            if (line.startsWith("# sf_description "))
            {
                builder.sfDescription(fieldValue("sf_description", line));
                continue;
            }
            else if (line.startsWith("# sf_start_time "))
            {
                builder.sfStartTime(fieldValue("sf_start_time", line));
                continue;
            }
            else if (line.startsWith("# sf_name "))
            {
                builder.name(fieldValue("sf_name", line));
                continue;
            }
            else if (line.startsWith("# sf_writing_version "))
            {
                builder.writingVersion(fieldValue("sf_writing_version", line));
                continue;
            }

            line = line.replace("export DISPLAY=:0 &&", "");
            line = line.replace(CronEntry.ERROR_REDIRECT, "");

            // A line with fewer than six whitespace-separated parts is not a job line and is
            // skipped.
            final List<String> parts = Arrays.asList(line.split("\\s+"));
            if (parts.size() < 6)
            {
                // The builder is not reset here, so metadata already read carries over to the next
                // job line.
                continue;
            }

            // Arguments are all parts after the command, rejoined with single spaces; with exactly
            // six parts commandArgs stays empty. Example: 30 14 * * 3 sh "/d/s" gives seven parts,
            // command sh and arguments "/d/s".
            if (parts.size() > 6)
            {
                final String joinedArgs = IntStream.range(6, parts.size()).mapToObj(parts::get).collect(Collectors.joining(" "));
                builder.commandArgs(joinedArgs);
            }

            builder
                    .minute(parts.get(0))
                    .hour(parts.get(1))
                    .dayOfMonth(parts.get(2))
                    .month(parts.get(3))
                    .dayOfWeek(parts.get(4))
                    .command(parts.get(5));

            result.add(builder.build());

            builder = CronEntry.builder(); // Reset to begin reading next job
        }

        return result;
    }

    /**
     * Trimming drops blank lines around the existing text; an empty crontab yields a leading blank
     * line before the entry.
     */
    public static String appendEntry(CronEntry pCronEntry, String pCrontab)
    {
        final StringBuilder result = new StringBuilder();

        result.append(pCrontab.trim());
        result.append(CronEntry.newline());

        result.append(pCronEntry.toLine());
        result.append(CronEntry.newline());

        return result.toString();
    }

    /**
     * Rebuilds the text from scratch: every line isSfLine rejects, in original order, then every
     * parsed entry not equal to pCronEntry, re-rendered by toLine. Kept entries therefore move
     * below unrelated lines in canonical form, recognised lines that formed no entry are lost, and
     * a null target removes nothing.
     */
    public final String withoutEntry(final CronEntry pCronEntry, final String pCrontab)
    {
        final List<CronEntry> cronEntries = parse(pCrontab);
        final List<CronEntry> result = cronEntries.stream().filter(cronEntry -> cronEntry.equals(pCronEntry) == false).collect(Collectors.toList());

        final StringBuilder resultCrontab = new StringBuilder();
        final List<String> nonMivoTorLines = lines(pCrontab).stream().filter(line -> !isSfLine(line)).collect(Collectors.toList());
        resultCrontab.append(nonMivoTorLines.stream().collect(Collectors.joining(CronEntry.newline())));

        for (final CronEntry cronEntry : result)
        {
            resultCrontab.append(CronEntry.newline());
            resultCrontab.append(cronEntry.toLine());
        }

        resultCrontab.append(CronEntry.newline());

        return resultCrontab.toString();
    }

    private boolean isSfLine(String pLine)
    {
        return pLine.contains("screamingfrogseospider") ||
                pLine.startsWith("# sf_description ") ||
                pLine.startsWith("# sf_start_time ") ||
                pLine.startsWith("# sf_name ") ||
                pLine.startsWith("# sf_writing_version ");
    }

    private static List<String> lines(final String pLines)
    {
        return Arrays.asList(pLines.split(CronEntry.newline()));
    }

    /**
     * Skips the hash, space, key and following space. For sf_name that is 7 + 3 = 10 characters,
     * so # sf_name Nightly yields Nightly.
     */
    private static String fieldValue(final String pKey, final String pLine)
    {
        return pLine.substring(pKey.length() + 3);
    }
}
