/*
 * Turns plist XML that describes a scheduled task back into a Task2, reading the keys that
 * PlistWriter writes. The private constructor hands the text to XmlQueryBase, and the static read
 * method then runs parse4 once on that instance. Each value is found by XPath as the first string
 * sibling after a key element with the given text, so the order of keys in the dict does not
 * matter. A missing interval type or start time, and argument errors from CliOptionMapper, reach
 * the caller as XMLStreamException.
 */
package uk.co.mivotor.seospider.scheduler.base;

import java.io.File;

import javax.xml.stream.XMLStreamException;

import org.apache.commons.cli.ParseException;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.scheduler.CliOptionMapper;
import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.utils.exceptions.MessageException;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Parse XML source containing macOS plist description of task
 *
 */
public final class PlistReader extends XmlQueryBase {

    /**
     * Parse XML source containing task
     *
     * @param xml    source text
     * @param config configuration used when applying the program arguments
     *
     * @return value object representing serialized data
     */
    public static Task2 read(final String xml, final SpiderConfig config) throws XMLStreamException
    {
        return new PlistReader(xml).parse4(config);
    }

    private PlistReader(final String xml) throws XMLStreamException
    {
        super(xml);
    }

    /**
     * Creates the task from Label, then sets description, writing version and schedule, and
     * finally the executable and remaining settings from ProgramArguments. If any step throws, the
     * caller gets no task.
     */
    private Task2 parse4(final SpiderConfig config) throws XMLStreamException
    {
        // Label

        final Task2 task = new Task2(evaluateString("//key[.='Label']/following-sibling::string[position()=1]"));

        // sf_description

        task.setDescription(parseXml("sf_description"));

        // sf_writing_version

        final var writingVersion = parseXml("sf_writing_version");

        // An absent or empty sf_writing_version falls back to version "0" instead of failing, so
        // plists without that key still load.
        task.setWritingVersion(

            writingVersion.isEmpty() ? new SoftwareVersion("0") : new SoftwareVersion(writingVersion));

        // sf_interval_type -> Interval

        final var intervalString = parseXml("sf_interval_type");

        if (intervalString.isEmpty()) throw new XMLStreamException("Couldn't find interval type");

        // valueOf accepts only the exact constant name, and any other text throws
        // IllegalArgumentException rather than XMLStreamException.
        final var interval = Schedule.Interval.valueOf(intervalString);

        // sf_start_time -> Instant

        final var timeString = parseXml("sf_start_time");

        if (timeString.isEmpty()) throw new XMLStreamException("Couldn't find start time");

        // The start text must be in a form CliOptionMapper.parseInstant accepts, and the writer
        // stores it with CliOptionMapper.formatInstant.
        task.setSchedule(new Schedule(CliOptionMapper.parseInstant(timeString), interval));

        // ProgramArguments

        task.setExecutable(new File(evaluateString("//key[.='ProgramArguments']/following-sibling::array[position()=1]/string[position()=1]")));

        // ProgramArguments

        try {

            // Every array string, including the executable path first, is joined with single
            // spaces into one command line before CliOptionMapper applies it to the task with the
            // given config.
            CliOptionMapper.applyArguments(
                task, String.join(" ", evaluateList("//key[.='ProgramArguments']/following-sibling::array[position()=1]/string")), config);
        }
        catch (final ParseException | MessageException e) {

            // Parse and message errors are wrapped with their localized text, so callers only need
            // to handle XMLStreamException.
            throw new XMLStreamException("Failed to parse command line args. " + e.getLocalizedMessage());
        }

        return task;
    }

    private String parseXml(final String field) throws XMLStreamException
    {
        // The field name is inserted into the XPath literal as is, so it must not contain a single
        // quote.
        return evaluateString("//key[.='" + field + "']/following-sibling::string[position()=1]");
    }
}
