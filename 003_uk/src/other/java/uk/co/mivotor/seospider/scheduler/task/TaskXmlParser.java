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

import uk.co.mivotor.seospider.CliArguments;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.scheduler.CliOptionMapper;
import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.base.XmlQueryBase;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Parser for windows task xml
 */
public class TaskXmlParser extends XmlQueryBase {

    /**
     * Shared with the caller, so warnings added during parsing are visible in the list passed to
     * parse.
     */
    private List<String> warnings;

    private TaskXmlParser(String xml, List<String> warningList) throws XMLStreamException {
        super(xml);
        warnings = warningList;
    }

    /**
     * Building the windows task from the provided xml
     *
     * @param xml task as XML
     * @return windows task if possible
     * @throws TaskParseException if the xml cannot be parsed
     * @see CliOptionMapper#applyArguments(WindowsTask, String, SpiderConfig)
     */
    public static WindowsTask parse(String xml, SpiderConfig config) throws TaskParseException {
        // Warnings are collected into a throwaway list and discarded.
        return parse(xml, new ArrayList<>(), config);
    }

    /**
     * Building the windows task from the provided xml,
     * possible warnings are collected
     *
     * @param xml      task as XML
     * @param warnings collection of warnings present in the parsing process
     * @return windows task if possible
     * @throws TaskParseException if the xml cannot be parsed
     * @see CliOptionMapper#applyArguments(WindowsTask, String, SpiderConfig)
     */
    public static WindowsTask parse(String xml, List<String> warnings, SpiderConfig config) throws TaskParseException {
        try {
            // Any XMLStreamException from reading the document is wrapped, so callers only see
            // TaskParseException.
            return new TaskXmlParser(xml, warnings).buildTask(config);
        } catch (XMLStreamException e) {
            throw new TaskParseException(e);
        }
    }

    /**
     * Try to parse to name only.
     *
     * @param xml full task xml
     * @return name if it could be found
     */
    public static Optional<String> parseXml(String xml) {
        // Stays empty when the XML cannot be read; a URI shorter than the 24 character prefix
        // still throws from substring.
        var optionalTaskName = Optional.<String>empty();
        try {
            optionalTaskName = Optional.of(new TaskXmlParser(xml, new ArrayList<>()).readTaskNameFromUri());
        } catch (XMLStreamException ignore) {
            // invalid task will return empty
        }
        return optionalTaskName;
    }

    /**
     * Build the Windows Task object
     *
     * @return windows task
     * @throws TaskParseException parse error
     */
    private WindowsTask buildTask(final SpiderConfig config) throws TaskParseException {
        try {
            WindowsTask windowsTask = new WindowsTask(
                    readTaskNameFromUri()
            );

            windowsTask.setUri(evaluateString(
                    "/Task/RegistrationInfo/URI"
            ));

            // The Author field holds the version that wrote the task, e.g.
            // "MivoTorSEOSpider-19.2" becomes "19.2" after stripping.
            String writingVersion = evaluateString(
                    "/Task/RegistrationInfo/Author"
            );
            // removing all non-sense version prefix from windows task
            String strippedVersion = writingVersion
                    .replaceAll("\\QMivoTorSEOSpider\\E-?", "")
                    .trim();
            // A missing or prefix-only author yields version "0" rather than failing
            // SoftwareVersion parsing.
            windowsTask.setWritingVersion(strippedVersion.isEmpty() ? new SoftwareVersion("0") : new SoftwareVersion(strippedVersion)
            );
            windowsTask.setDescription(CliArguments.urlDecode(evaluateString(
                    "/Task/RegistrationInfo/Description"
            )));

            // The descendant path takes the StartBoundary of the first matching trigger anywhere
            // in the task.
            Instant startDate = CliOptionMapper.parseInstant(evaluateString(
                    "//StartBoundary"
            ));

            // Trigger checks run in order and the first match wins, so a task with several
            // triggers gets the earliest listed kind.
            Schedule.Interval interval = null;
            if (matchesXPath("/Task/Triggers/TimeTrigger")) {
                interval = Schedule.Interval.ONCE;
            } else if (matchesXPath("/Task/Triggers/CalendarTrigger/ScheduleByDay")) {
                interval = Schedule.Interval.DAILY;
            } else if (matchesXPath("/Task/Triggers/CalendarTrigger/ScheduleByWeek")) {
                interval = Schedule.Interval.WEEKLY;
            } else if (matchesXPath("/Task/Triggers/CalendarTrigger/ScheduleByMonth")) {
                interval = Schedule.Interval.MONTHLY;
            } else if (matchesXPath("/Task/Triggers/CalendarTrigger/ScheduleByMonthDayOfWeek")) {
                // schedules set as 'month day of week' are not supported
                // thus moving to monthly
                interval = Schedule.Interval.MONTHLY;
                // The schedule is still built as monthly; only a warning tells the caller the
                // day-of-week detail was dropped.
                warnings.add(Messages.get("scheduling.warning.message.monthly_day_of_week"));
            } else {
                // With assertions disabled the interval stays null and is passed to Schedule as
                // is.
                assert false : "No interval specified";
            }

            windowsTask.setSchedule(new Schedule(startDate, interval));

            windowsTask.setExecutable(new File(evaluateString(
                    "/Task/Actions/Exec/Command"
            )));

            // Arguments are split on single spaces and each token decoded separately, so encoded
            // spaces inside a value survive the split and are restored afterwards.
            CliOptionMapper.applyArguments(
                    windowsTask,
                // url-decode every part of the command line arguments
                    Stream.of(
                            evaluateString(
                                    "/Task/Actions/Exec/Arguments"
                            )
                                    .split(" ")
                    ).map(CliArguments::urlDecode)
                            .collect(Collectors.joining(" " )),
                    config
            );

            return windowsTask;
        } catch (Exception e) {
            throw new TaskParseException(e);
        }
    }

    /**
     * Throws StringIndexOutOfBoundsException when the URI is shorter than 24 characters.
     */
    private String readTaskNameFromUri() throws XMLStreamException {
        String uri = evaluateString(
                "/Task/RegistrationInfo/URI"
        );
        // the escaped task name follows a fixed 24 character prefix
        return CliArguments.urlDecode(
                uri.substring(24)
        );
    }

    // boolean(/Task/Triggers/TimeTrigger)
    private boolean matchesXPath(String xpath) {
        // An invalid expression evaluates to false, making that trigger type look absent.
        boolean value = false;
        String expression = "boolean(" + xpath + ")";
        try {
            XPathExpression expr = this.xpath.compile(expression);
            value = (boolean) expr.evaluate(document, XPathConstants.BOOLEAN);
        } catch (XPathExpressionException e) {
            // if not valid it just returns false
        }
        return value;
    }


}
