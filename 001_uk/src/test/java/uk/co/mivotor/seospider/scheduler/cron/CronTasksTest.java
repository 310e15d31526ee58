/*
 * Round-trips a task through the Linux cron path without touching a real crontab. The task is
 * saved as an arguments file, a script is written to run that file, and a CronEntry is built for
 * the script. CronTasks.toTask then turns the entry back into a task. The second test builds an
 * entry with an empty writing version, whose options are read from the command arguments held in
 * the entry itself.
 */
package uk.co.mivotor.seospider.scheduler.cron;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.time.Instant;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.ScheduleUtils;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.seospider.scheduler.TaskFileStore;

/**
 * A task scheduled on Linux, as File > Scheduling adds it (CronScheduler.addTask): its arguments file, the script
 * that runs it and the crontab entry that runs the script, read back from that entry as the Scheduling list and Edit
 * read it (no crontab needed).
 */
class CronTasksTest {

    @TempDir
    Path dir;

    @Test
    void taskWrittenAsItsCrontabEntryReadsBackWithItsOptions() throws Exception {
        Task2 task = new Task2("Daily shop");
        task.setProjectName("Shop");
        task.setSchedule(new Schedule(Instant.parse("2026-12-14T07:30:00Z"), Schedule.Interval.DAILY));
        task.setHeadless(true);
        task.setCrawlSeed("http://127.0.0.1:18626/");
        task.setOutputFolder(dir.toString());
        task.setTabExports(List.of("Internal:All"));

        // saveTask writes the task's arguments file under the temporary folder and returns it;
        // writeScript needs that file so the script can point at it.
        File argFile = new TaskFileStore(dir).saveTask(task);
        File script = dir.resolve("script").toFile();
        CronTasks.writeScript(argFile, script);
        // toTask is given null as its second argument, so the read relies only on the entry and
        // the files it refers to.
        Task2 read = CronTasks.toTask(CronTasks.toCronEntry(task, script), null);

        assertEquals(List.of("Shop", "http://127.0.0.1:18626/", true, dir.toString(), task.getTabExports()),
                List.of(read.getProjectName(), read.getCrawlSeed(), read.isHeadless(), read.getDirectory(),
                        read.getTabExports()));
        // Besides the fields checked one by one, the whole task must compare equal, so a field
        // lost anywhere in the round trip fails here.
        assertEquals(task, read);
    }

    @Test
    void entryFromAnOldReleaseWithNoWritingVersionReadsItsInlineOptions() throws Exception {
        // An empty writing version selects the older layout. The crawl seed and the headless flag
        // then have to come from the setCommandArgs text, since no arguments file exists.
        CronEntry entry = CronEntry.newBuilder()
                .setWritingVersion("")
                .setName("Old shop")
                .setSfStartTime(ScheduleUtils.formatInstant(Instant.parse("2026-12-14T07:30:00Z")))
                .setMinute("30")
                .setHour("7")
                .setCommand("screamingfrogseospider")
                .setCommandArgs("--crawl http://127.0.0.1:18626/ --headless")
                .build();

        Task2 read = CronTasks.toTask(entry, null);

        assertEquals(List.of("http://127.0.0.1:18626/", true), List.of(read.getCrawlSeed(), read.isHeadless()));
    }
}
