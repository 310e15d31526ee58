/*
 * Builds Windows Task Scheduler XML for a task and splits exported scheduler output back into
 * single task definitions. toXml fills the placeholders of the TASK template from the task's
 * description, path, version and headless flag, the contents of a parameters file, and a trigger
 * chosen by the schedule interval. TaskXmlReader reads these same elements back. uriFor and
 * exePath are shared with WindowsTask and WindowsScheduler, so their URIs and executable paths
 * match what the XML contains.
 */
package uk.co.mivotor.seospider.scheduler.d;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.time.LocalDateTime;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.commons.text.StringSubstitutor;

import uk.co.mivotor.seospider.XmlText;
import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.Task;
import uk.co.mivotor.seospider.scheduler.TaskUtil;
import uk.co.mivotor.utils.R.ArgumentSplitter;
import uk.co.mivotor.utils.utils.DateUtils;

/**
 * Writes tasks as Windows Task Scheduler XML.
 */
public final class TaskXmlWriter {

    private TaskXmlWriter() {}

    /**
     * The definition for a task.
     */
    private static final String TASK = "<?xml version=\"1.0\" encoding=\"UTF-16\"?>\n" +
            "<Task version=\"1.2\" xmlns=\"http://schemas.microsoft.com/windows/2004/02/mit/task\">\n" +
            "  <RegistrationInfo>\n" +
            "    <Author>${author}-${version}</Author>\n" +
            "    <Description>${description}</Description>\n" +
            "    <URI>${uri}</URI>\n" +
            "  </RegistrationInfo>\n" +
            "  <Triggers>\n" +
            "    ${triggers}\n" +
            "  </Triggers>\n" +
            "  <Actions Context=\"Author\">\n" +
            "    <Exec>\n" +
            "      <Command>${command}</Command>\n" +
            "      <Arguments>${arguments}</Arguments>\n" +
            "    </Exec>\n" +
            "  </Actions>\n" +
            "  <Settings>\n" +
            "    <ExecutionTimeLimit>PT0S</ExecutionTimeLimit>\n" +
            "    <DisallowStartIfOnBatteries>false</DisallowStartIfOnBatteries>\n" +
            "  </Settings>\n" +
            "</Task>";

    /**
     * Writes the schedule xml out to a format which can be registered via Windows Task Scheduler API.
     * @param task The task object.
     * @return The XML as a string.
     */
    public static String toXml(Task task, File parametersFile) {
        // Every placeholder in TASK needs an entry in this map; StringSubstitutor leaves an
        // unmatched placeholder in the output unchanged.
        final Map<String, String> parameters = new HashMap<>();
        parameters.put("description", XmlText.encode(task.getDescription()));
        parameters.put("uri", uriFor(task.getPath()));
        // The headless flag selects the command-line executable; see exePath.
        parameters.put("command", StringEscapeUtils.escapeXml10(exePath(task.isHeadless())));
        // TaskXmlReader strips this prefix and an optional hyphen from Author to recover the
        // version, so both sides must keep the same prefix.
        parameters.put("author", "MivoTorSEOSpider");
        parameters.put("version", task.getVersion().getVersion());

        // Arguments containing spaces are quoted before being encoded.
        final String[] rawParameters = ArgumentSplitter.split(TaskUtil.readFile(parametersFile.toPath(), true), ' ', '"');
        // An argument that still holds a space after splitting, such as C:\My Crawls, is wrapped
        // as "C:\My Crawls" before XmlText encoding, so it stays one argument on the command line.
        final String arguments = Stream.of(rawParameters)
                .map(TaskXmlWriter::quoteIfNeeded)
                .map(XmlText::encode)
                .collect(Collectors.joining(" "));
        // The joined string is escaped again for XML, so those added quotes appear as &quot;
        // inside the Arguments element.
        String escapedArguments = StringEscapeUtils.escapeXml10(arguments);
        parameters.put("arguments", escapedArguments);

        final String triggers;
        // A one-off run becomes a TimeTrigger with only a start boundary; every other interval
        // becomes a CalendarTrigger, and TaskXmlReader maps each back to its interval by element
        // name.
        if (task.getSchedule().getInterval() == Schedule.Interval.ONCE) {
            Schedule schedule = task.getSchedule();
            String formattedStart = TaskUtil.formatInstant(schedule.getStart());
            triggers = String.format("<TimeTrigger>\n<StartBoundary>%s</StartBoundary>\n</TimeTrigger>", formattedStart);
        } else {
            final Schedule schedule = task.getSchedule();

            final StringBuilder builder = new StringBuilder();
            builder.append("<CalendarTrigger>\n");
            builder.append("<StartBoundary>");
            builder.append(TaskUtil.formatInstant(schedule.getStart()));
            builder.append("</StartBoundary>\n");

            // Add the recurrence pattern depending on the interval.
            switch (schedule.getInterval()) {
                case DAILY:
                    builder.append("<ScheduleByDay>\n");
                    builder.append("<DaysInterval>1</DaysInterval>\n");
                    builder.append("</ScheduleByDay>\n");
                    break;
                case WEEKLY:
                    // The weekday comes from the start converted to a local date-time; Locale.US
                    // keeps the element name in English, for example <Tuesday/>, whatever the
                    // default locale is.
                    LocalDateTime startDate = DateUtils.toLocalDateTime(schedule.getStart());
                    String weekDayName = startDate.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);

                    builder.append("<ScheduleByWeek>\n");
                    builder.append("<WeeksInterval>1</WeeksInterval>\n");
                    builder.append("<DaysOfWeek>\n");
                    builder.append("<").append(weekDayName).append("/>\n");
                    builder.append("</DaysOfWeek>\n");
                    builder.append("</ScheduleByWeek>");
                    break;
                case MONTHLY:
                    // A monthly run lists all twelve months plus the start's day of month, so a
                    // start on the 15th gives <Day>15</Day> for every month.
                    final int dayOfMonth = DateUtils.toLocalDateTime(schedule.getStart()).getDayOfMonth();

                    builder.append("<ScheduleByMonth>\n");

                    builder.append("<Months>\n");
                    Stream.of(Month.values())
                            .map(month -> month.getDisplayName(TextStyle.FULL, Locale.US))
                            .forEach(monthName -> builder.append("<").append(monthName).append(" />\n"));
                    builder.append("</Months>\n");

                    builder.append("<DaysOfMonth>\n");
                    builder.append("<Day>").append(dayOfMonth).append("</Day>\n");
                    builder.append("</DaysOfMonth>\n");

                    builder.append("</ScheduleByMonth>");
                    break;
                default:
                    // This branch is reached only by an interval with no recurrence pattern; with
                    // assertions disabled, the CalendarTrigger is closed holding just its start
                    // boundary.
                    assert false : "Unexpected interval type";
            }

            builder.append("</CalendarTrigger>\n");

            triggers = builder.toString();
        }

        parameters.put("triggers", triggers);

        StringSubstitutor interpolator = new StringSubstitutor(parameters);
        return interpolator.replace(TASK);
    }

    public static String uriFor(Task task) {
        return uriFor(task.getPath());
    }

    public static String uriFor(String path) {
        // The path is encoded by XmlText and placed under a fixed backslash-delimited folder, and
        // extractTasks filters on that same folder prefix.
        return "\\MivoTorSEOSpider\\" + XmlText.encode(path);
    }

    /**
     * Extract the tasks out of the supplied tasks data.
     *
     * @param tasks  the tasks XML.
     * @return  the individual task definitions which will always be for SFSS.
     */
    public static List<String> extractTasks(String tasks) throws IOException {
        List<String> taskXml = new ArrayList<>();

        StringBuilder builder = new StringBuilder();
        boolean isTask = false;
        try (BufferedReader reader = new BufferedReader(new StringReader(tasks))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!isTask) {
                    // Capture starts at a line containing "<Task " and keeps that line itself; any
                    // lines before it are dropped.
                    isTask = line.contains("<Task ");
                }

                if (isTask) {
                    // Stored lines are trimmed, so each kept definition loses its indentation.
                    builder.append(line.trim()).append("\n");
                }

                // The closing test uses the untrimmed line, so a task ends only when </Task>
                // stands alone with no surrounding spaces; a block that is never closed this way
                // is not returned.
                if (isTask && line.equals("</Task>")) {
                    String taskDefinition = builder.toString();
                    // Only definitions carrying both the folder URI and the author prefix written
                    // by toXml are kept, but every closed block still resets the buffer.
                    if (taskDefinition.contains("<URI>\\MivoTorSEOSpider\\") &&
                            taskDefinition.contains("<Author>MivoTorSEOSpider")) {
                        taskXml.add(taskDefinition);
                    }

                    builder.setLength(0);
                    isTask = false;
                }
            }
        }

        return taskXml;
    }

    static String exePath(boolean large) {
        final StringBuilder builder = new StringBuilder();
        // The executable sits in the parent of java.home. For example, a java.home of C:\App\jre
        // with large set gives C:\App\ followed by the program name, then Cli, then .exe.
        builder.append(new File(System.getProperty("java.home")).getParent()).append(File.separator).
                append("MivoTorSEOSpider");
        if (large) {
            builder.append("Cli");
        }
        builder.append(".exe");
        return builder.toString();
    }

    private static String quoteIfNeeded(String argument) {
        // Only a space triggers quoting; other characters pass through unchanged.
        if (argument.contains(" ")) {
            return "\"" + argument + "\"";
        }
        return argument;
    }
}
