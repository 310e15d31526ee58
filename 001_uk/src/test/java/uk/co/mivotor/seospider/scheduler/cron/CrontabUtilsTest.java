/*
 * Parses a crontab in which a short user comment mentioning the launcher sits above an entry's
 * name comment and command line, and checks that the entry still reads with its name and
 * arguments.
 */
package uk.co.mivotor.seospider.scheduler.cron;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A crontab read as the Scheduling list reads it (CrontabUtils.parseEntries), with the user's own lines beside the
 * entries that File > Scheduling wrote.
 */
class CrontabUtilsTest {

    @Test
    void shortLineMentioningTheLauncherLeavesTheEntriesReadable() {
        // The first line names the launcher but carries no entry fields, the second gives the
        // entry's name, and the third is the schedule and the command.
        String crontab = "# screamingfrogseospider nightly\n"
                + "# sf_name Daily shop\n"
                + "30 7 * * * export DISPLAY=:0 && screamingfrogseospider --crawl http://127.0.0.1:18626/ --headless\n";

        List<CronEntry> entries = CrontabUtils.parseEntries(crontab);

        // The arguments are what follows the launcher on the command line, without the export
        // prefix in front of it.
        assertEquals(List.of("Daily shop", "--crawl http://127.0.0.1:18626/ --headless"),
                List.of(entries.get(0).getName(), entries.get(0).getCommandArgs()));
    }
}
