package uk.co.mivotor.seospider.scheduler.task;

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

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.NameEncoder;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.ScheduleUtils;
import uk.co.mivotor.seospider.scheduler.launchd.XmlQuery;
import uk.co.mivotor.seospider.scheduler.windows.TaskParseException;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Parses task XML
 */
public final class TaskXmlParser extends XmlQuery {

    /**
     * Collected non-fatal notes about the parse; the list belongs to the caller of parse3, which
     * sees the additions after parsing.
     */
    private List<String> warnings;

    private TaskXmlParser(String xml, List<String> warnings) throws XMLStreamException {
        super(xml);
        this.warnings = warnings;
    }

    /**
     * Parse the XML into a {@link WindowsTask}
     *
     * @param xml    input data
     * @param config the configuration for this installation
     * @return the parsed task description
     * @throws TaskParseException if the XML could not be parsed
     */
    public static WindowsTask parse2(String xml, SpiderConfig config) throws TaskParseException {
        // Any warnings raised while parsing are dropped, because the list is created here and
        // never returned.
        return parse3(xml, new ArrayList<>(), config);
    }

    /**
     * Wraps only construction failures here; buildTask maps every other failure to TaskParseException
     * itself.
     */
    public static WindowsTask parse3(String xml, List<String> warnings, SpiderConfig config) throws TaskParseException {
        try {
            return new TaskXmlParser(xml, warnings).buildTask(config);
        } catch (XMLStreamException e) {
            throw new TaskParseException(e);
        }
    }

    /**
     * Parse the task name from the XML
     *
     * @param xml the XML data to parse
     * @return the task name if possible
     */
    public static Optional<String> parseDocument(String xml) {
        // Empty when the XML cannot be read or the URI is shorter than the fixed prefix.
        Optional<String> taskName = Optional.empty();
        try {
            taskName = Optional.of(new TaskXmlParser(xml, new ArrayList<>()).readTaskName());
        } catch (XMLStreamException | StringIndexOutOfBoundsException e) {
            // ignored
        }
        return taskName;
    }

    private WindowsTask buildTask(SpiderConfig config) throws TaskParseException {
        try {
            WindowsTask task = new WindowsTask(readTaskName());
            task.setTaskUri(evaluateString("/Task/RegistrationInfo/URI"));
            // The vendor name and an optional following hyphen are stripped from the author, so a
            // blank remainder becomes version "0".
            String versionString = evaluateString("/Task/RegistrationInfo/Author")
                    .replaceAll("\\QExampleVendorCrawler\\E-?", "")
                    .trim();
            SoftwareVersion version = versionString.isEmpty() ? new SoftwareVersion(("0")) : new SoftwareVersion(versionString);
            task.setVersion(version);
            task.setDescription(NameEncoder.decode(evaluateString("/Task/RegistrationInfo/Description")));
            // The descendant search takes the first StartBoundary in document order, whichever
            // trigger it sits under.
            Instant firstStart = ScheduleUtils.parseInstant(evaluateString("//StartBoundary"));
            Schedule.Interval interval = null;
            // Checks run in this order, so a document with a TimeTrigger is read as ONCE even if
            // it also has calendar triggers.
            if (hasNode("/Task/Triggers/TimeTrigger")) {
                interval = Schedule.Interval.ONCE;
            } else if (hasNode("/Task/Triggers/CalendarTrigger/ScheduleByDay")) {
                interval = Schedule.Interval.DAILY;
            } else if (hasNode("/Task/Triggers/CalendarTrigger/ScheduleByWeek")) {
                interval = Schedule.Interval.WEEKLY;
            } else if (hasNode("/Task/Triggers/CalendarTrigger/ScheduleByMonth")) {
                interval = Schedule.Interval.MONTHLY;
            } else if (hasNode("/Task/Triggers/CalendarTrigger/ScheduleByMonthDayOfWeek")) {
                // Day-of-week monthly schedules are read as plain MONTHLY, so the caller is warned
                // that the day-of-week rule is lost.
                interval = Schedule.Interval.MONTHLY;
                warnings.add(Messages.translate("scheduling.warning.message.monthly_day_of_week"));
            } else {
                // With assertions disabled the interval stays null and is passed to Schedule
                // unchanged.
                assert false : "No interval specified";
            }
            task.setSchedule(new Schedule(firstStart, interval));
            task.setExecutable(new File(evaluateString("/Task/Actions/Exec/Command")));
            boolean isHeadless = true;
            // A missing Enabled element means headless; when present, only the exact text "true"
            // counts.
            if (hasNode("/Task/Settings/Enabled")) {
                isHeadless = "true".equals(evaluateString("/Task/Settings/Enabled"));
            }

            task.setHeadless(isHeadless);
            // Arguments are split on single spaces and each token decoded separately, so encoded
            // tokens must not contain raw spaces.
            String taskArgs = Stream.of(evaluateString("/Task/Actions/Exec/Arguments").split(" "))
                    .map(NameEncoder::decode)
                    .collect(Collectors.joining(" "));

            // fill out its members
            ScheduleUtils.applyArguments(task, taskArgs, config);
            return task;
        } catch (Exception e) {
            // map all these exceptions to a TaskParseException
            throw new TaskParseException(e);
        }
    }

    /**
     * Throws StringIndexOutOfBoundsException when the URI is shorter than 24 characters.
     */
    private String readTaskName() throws XMLStreamException {
        // drop the fixed-length prefix of the task URI
        return NameEncoder.decode(evaluateString("/Task/RegistrationInfo/URI").substring(24));
    }

    /**
     * An expression that fails to compile is treated as a missing node and yields false.
     */
    private boolean hasNode(String xpath) {
        String boolCheck = "boolean(" + xpath + ")";
        boolean parsed = false;
        try {
            XPathExpression expr = xPath.compile(boolCheck);
            parsed = (boolean) expr.evaluate(document, XPathConstants.BOOLEAN);
        } catch (XPathExpressionException e) {
            // ignored
        }
        return parsed;
    }
}
