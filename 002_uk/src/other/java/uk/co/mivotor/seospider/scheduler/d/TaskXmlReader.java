package uk.co.mivotor.seospider.scheduler.d;

import java.io.File;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.stream.XMLStreamException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import uk.co.mivotor.seospider.XmlText;
import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.TaskUtil;
import uk.co.mivotor.seospider.scheduler.b.XmlBase;
import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Parses Windows Task Scheduler XML into a {@link WindowsTask} using XPath.
 */
public class TaskXmlReader extends XmlBase {
    private List<String> warnings;

    private TaskXmlReader(String xml, List<String> warnings) throws XMLStreamException {
        super(xml);
        this.warnings = warnings;
    }

    /**
     * Parse the XML into a {@link WindowsTask}.
     * <p>
     * Any warning will be swallowed.
     *
     * @param xml       the XML.
     * @return a new {@link WindowsTask} or throws if the XML stream could not be parsed.
     * @throws TaskException If the task could not be loaded due to an internal problem.
     */
    public static WindowsTask parse(String xml) throws TaskException {
        return parse(xml, new ArrayList<>());
    }

    /**
     * Parse the XML into a {@link WindowsTask}.
     *
     * @param xml       the XML.
     * @param warnings  Any warning encountered during parsing.
     * @return a new {@link WindowsTask} or throws if the XML stream could not be parsed.
     * @throws TaskException If the task could not be loaded due to an internal problem.
     */
    public static WindowsTask parse(String xml, List<String> warnings) throws TaskException {
        try {
            return new TaskXmlReader(xml, warnings).parse();
        } catch (XMLStreamException e) {
            throw new TaskException(e);
        }
    }

    /**
     * Attempts to parse the simplest information out of the task -> the name.
     *
     * @param xml the task XML.
     * @return the name or empty if the XML could not be read.
     */
    public static Optional<String> tryParse(String xml) {
        Optional<String> result = Optional.empty();
        try {
            TaskXmlReader reader = new TaskXmlReader(xml, new ArrayList<>());
            // Only the name is read, so partly broken task XML can still be listed.
            result = Optional.of(reader.extractTaskName());
        } catch (XMLStreamException e) {
            // This will be ignored. It is a best effort to load the task name.
        }
        return result;
    }

    /**
     * Parse the XML into a {@link WindowsTask}.
     *
     * @return a new {@link WindowsTask} or throws if the XML stream could not be parsed.
     * @throws TaskException If the task could not be loaded due to an internal problem.
     */
    private WindowsTask parse() throws TaskException {
        try {
            String name = extractTaskName();
            WindowsTask task = new WindowsTask(name);
            // The URI is read back as stored, replacing the one derived from the name.
            task.setUri(selectString("/Task/RegistrationInfo/URI"));

            // The author holds the prefix, an optional hyphen and the version; e.g.
            // "MivoTorSEOSpider-18.0" gives "18.0".
            final String version = selectString("/Task/RegistrationInfo/Author")
                    .replaceAll("\\QMivoTorSEOSpider\\E-?", "").trim();
            // An author without a version maps to version "0".
            task.setVersion(version.isEmpty() ? new SoftwareVersion("0") : new SoftwareVersion(version));

            task.setDescription(XmlText.decode(selectString("/Task/RegistrationInfo/Description")));

            final Instant start = TaskUtil.parseInstant(selectString("//StartBoundary"));

            // Triggers are checked in the same order the writer produces them; with assertions off
            // and no match, the interval stays null.
            Schedule.Interval interval = null;

            if (exists("/Task/Triggers/TimeTrigger")) {
                interval = Schedule.Interval.ONCE;
            } else if (exists("/Task/Triggers/CalendarTrigger/ScheduleByDay")) {
                interval = Schedule.Interval.DAILY;
            } else if (exists("/Task/Triggers/CalendarTrigger/ScheduleByWeek")) {
                interval = Schedule.Interval.WEEKLY;
            } else if (exists("/Task/Triggers/CalendarTrigger/ScheduleByMonth")) {
                interval = Schedule.Interval.MONTHLY;
            } else if (exists("/Task/Triggers/CalendarTrigger/ScheduleByMonthDayOfWeek")) {
                // Day-of-week monthly triggers are read as plain monthly, with a warning.
                interval = Schedule.Interval.MONTHLY;
                // The day-of-week detail is lost, so the caller is told through the warnings list.
                warnings.add(Messages.get("scheduling.warning.message.monthly_day_of_week"));
            } else {
                assert false : "No interval specified";
            }

            task.setSchedule(new Schedule(start, interval));

            task.setCommand(new File(selectString("/Task/Actions/Exec/Command")));

            // Splitting on single spaces mirrors the writer, which joins encoded arguments with
            // one space.
            final String rawArguments = selectString("/Task/Actions/Exec/Arguments");
            // Each space separated argument is decoded on its own.
            final String arguments = Stream.of(rawArguments.split(" "))
                    .map(XmlText::decode)
                    .collect(Collectors.joining(" "));
            TaskUtil.setArguments(task, arguments);

            return task;

        } catch (Exception e) {
            throw new TaskException(e);
        }
    }

    /**
     * The name is the URI without its leading {@code \ScreamingFrogSEOSpider\} prefix.
     *
     * @return the task name.
     */
    private String extractTaskName() throws XMLStreamException {
        final String taskUri = selectString("/Task/RegistrationInfo/URI");
        // 24 is the length of the "\ScreamingFrogSEOSpider\" prefix written by uriFor; a shorter
        // URI throws.
        final String rawName = taskUri.substring(24);
        return XmlText.decode(rawName);
    }

    private boolean exists(String xpath) {
        String xpathQuery = "boolean(" + xpath + ")";
        try {
            XPathExpression query = this.xpath.compile(xpathQuery);
            // Wrapping in boolean() makes a missing node yield false rather than an empty result.
            return (Boolean)query.evaluate(document, XPathConstants.BOOLEAN);
        } catch (XPathExpressionException ignored) {}
        // An invalid expression is treated as absent.
        return false;
    }
}
