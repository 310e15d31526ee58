/*
 * Parses a launchd plist written by PlistWriter back into a Task2. XmlQuery parses the text into a
 * DOM, and XPath finds each value as the first string element after its key element. The enabled
 * flag is not stored in the file; it comes from the launchctl print-disabled output for the
 * current user. The full program-argument list then goes to ScheduleUtils, which fills in the
 * crawl settings.
 */
package uk.co.mivotor.seospider.scheduler.launchd;

import com.sun.security.auth.module.UnixSystem;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

import javax.xml.stream.XMLStreamException;

import lombok.SneakyThrows;

import org.apache.commons.cli.ParseException;
import org.apache.commons.io.IOUtils;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.ScheduleUtils;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.utils.startup2.ConfigException;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.OperationResult;
import uk.co.mivotor.utils.utils.ProcessUtils;

public final class PlistReader extends XmlQuery {

    private PlistReader(String documentContent) throws XMLStreamException {
        super(documentContent);
    }

    /**
     * Each call parses the content into a new instance, which is used for one parse and then
     * dropped.
     */
    public static Task2 readTask(String documentContent, SpiderConfig configuration) throws XMLStreamException {
        PlistReader helper = new PlistReader(documentContent);
        return helper.parseTask(configuration);
    }


    /**
     * SneakyThrows lets the checked IOExceptions from starting launchctl and reading its output
     * leave without being declared.
     */
    @SneakyThrows
    private Task2 parseTask(SpiderConfig configuration) {

        // A missing Label gives an empty string, because XPath string evaluation of an empty node
        // set is empty.
        String taskName = evaluateString("//key[.='Label']/following-sibling::string[position()=1]");

        Task2 task = new Task2(taskName);

        // Populate description
        task.setDescription(stringForKey("sf_description"));

        // Populate version.
        String version = stringForKey("sf_writing_version");
        // A missing version key reads as empty and defaults to version "0".
        task.setVersion(version.isEmpty() ? new SoftwareVersion("0") :
                new SoftwareVersion(version));

        // Populate schedule.
        String scheduleType = stringForKey("sf_interval_type");
        // Interval type and start time are required, and their absence rejects the whole file.
        if (scheduleType.isEmpty()) {
            throw new XMLStreamException("Couldn't find interval type");
        }
        String startTime = stringForKey("sf_start_time");
        if (startTime.isEmpty()) {
            throw new XMLStreamException("Couldn't find start time");
        }

        // valueOf throws IllegalArgumentException for a name that is not in Schedule.Interval;
        // listTasks and getState catch this as a bad task.
        Schedule.Interval interval = Schedule.Interval.valueOf(scheduleType);
        task.setSchedule(new Schedule(ScheduleUtils.parseInstant(startTime), interval));

        // The first array entry is the launcher path that PlistWriter writes first, not the
        // executable passed to it.
        String pathname = evaluateString("//key[.='ProgramArguments']/following-sibling::array[position()=1]" +
                "/string[position()=1]");

        task.setExecutable(new File(pathname));

        // ENABLED
        final String uid = getOSXUserId();
        final List<String> commands = Arrays.asList("launchctl", "print-disabled", "gui/" + uid);
        final Process process = new ProcessBuilder(commands).start();

        final String error = IOUtils.toString(process.getErrorStream(), Charset.defaultCharset());
        final OperationResult exitCode = ProcessUtils.runCommand(commands);

        if (!exitCode.isSuccess()) {
            throw new RuntimeException("launchctl failed: " + error);
        }

        // Built from the label, so label weekly gives "weekly" => disabled, with the quotes
        // included, and this is matched as plain text in the launchctl output.
        final String key = "\"" + evaluateString("//key[.='Label']/following-sibling::string[position()=1]")
                + "\" => disabled";

        final String processOutput = IOUtils.toString(process.getInputStream(), Charset.defaultCharset());
        // The task is enabled unless the output lists this label as disabled, so a label absent
        // from the output counts as enabled.
        task.setEnabled(!processOutput.contains(key));

        try {
            // selectTexts wraps each array entry in double quotes, so joining them with spaces
            // rebuilds a quoted command line, launcher path first, for ScheduleUtils to parse.
            ScheduleUtils.applyArguments(task,
                    String.join(" ", selectTexts("//key[.='ProgramArguments']/following-sibling::array[position()=1]/string")),
                    configuration);
        } catch (ParseException | ConfigException e) {
            throw new XMLStreamException("Failed to parse command line args. " + e.getLocalizedMessage());
        }

        return task;
    }

    private String stringForKey(String element) throws XMLStreamException {
        // Only the first string sibling after the named key is taken; a missing key gives an empty
        // string.
        return evaluateString("//key[.='" + element + "']/following-sibling::string[position()=1]");
    }

    private static String getOSXUserId() {
        return String.valueOf(new UnixSystem().getUid());
    }

}
