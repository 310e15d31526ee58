/*
 * Rebuilds a task from plist text in the layout PlistWriter produces. The Label gives the id, the
 * sf_ keys give the description, version, interval and start time, and the ProgramArguments
 * strings give the executable and the command line options. A missing required key or unparsable
 * arguments surface as XMLStreamException.
 */
package uk.co.mivotor.seospider.scheduler.b;

import java.io.File;

import javax.xml.stream.XMLStreamException;

import org.apache.commons.cli.ParseException;

import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.id1434253325;
import uk.co.mivotor.seospider.scheduler.id247932021;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public final class PlistParser extends PlistReader {

    private PlistParser(String plist) throws XMLStreamException {
        super(plist);
    }

    public static id247932021 parse(String plist) throws XMLStreamException {
        return new PlistParser(plist).parseTask();
    }

    /**
     * readKey yields "" for an absent key, because XPath string() of an empty node set is empty;
     * that is why each value is tested with isEmpty.
     */
    private id247932021 parseTask() throws XMLStreamException {

        id247932021 task = new id247932021(evaluateString("//key[.='Label']/following-sibling::string[position()=1]"));

        task.id185793919(readKey("sf_description"));

        String version = readKey("sf_writing_version");
        // A plist without a version is treated as version "0".
        task.id1986286646(version.isEmpty() ? new SoftwareVersion("0") : new SoftwareVersion(version));

        String intervalString = readKey("sf_interval_type");

        if (intervalString.isEmpty()) {
            throw new XMLStreamException("Couldn't find interval type");
        }

        // An unknown name makes valueOf throw IllegalArgumentException, which is not converted
        // here; the listing in LaunchAgentManager still catches it as a plain Exception.
        Schedule.Interval interval = Schedule.Interval.valueOf(intervalString);
        String startTimeIso = readKey("sf_start_time");

        if (startTimeIso.isEmpty()) {
            throw new XMLStreamException("Couldn't find start time");
        }

        task.id1986286646(new Schedule(id1434253325.id1986286646(startTimeIso), interval));

        // The first array string is the program itself. Afterwards all strings, each quoted by
        // evaluateNodes, are joined with spaces, e.g. /a/L, --x and b c give "/a/L" "--x" "b c".
        task.id1986286646(new File(evaluateString(
                "//key[.='ProgramArguments']/following-sibling::array[position()=1]/string[position()=1]")));

        try {
            id1434253325.id1986286646(task, String.join(" ", evaluateNodes(
                    "//key[.='ProgramArguments']/following-sibling::array[position()=1]/string")));
        } catch (ParseException | uk.co.mivotor.utils.a.id142006137 e) {
            throw new XMLStreamException("Failed to parse command line args. " + e.getLocalizedMessage());
        }

        return task;

    }


    /**
     * The key is placed inside a single-quoted XPath literal as is, so it must not contain a
     * single quote; every caller passes a fixed name.
     */
    private String readKey(String key) throws XMLStreamException {
        return evaluateString("//key[.='" + key + "']/following-sibling::string[position()=1]");
    }

}
