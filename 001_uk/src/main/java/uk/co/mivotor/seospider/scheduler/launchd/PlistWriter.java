/*
 * All output is produced inside the private constructor, which streams the XML through an
 * XMLStreamWriter; write only constructs and discards an instance. The indent field tracks the
 * current depth, and writeNewline emits a line separator followed by that many spaces. indentIn
 * and indentOut must therefore come in matched pairs around nested elements. Elements are written
 * in this order: Label, ProgramArguments, the sf_ schedule keys, StartCalendarInterval,
 * sf_description and sf_writing_version. PlistReader finds each value by the key before it, not by
 * position.
 */
package uk.co.mivotor.seospider.scheduler.launchd;

import java.io.File;
import java.io.Writer;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Objects;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.ScheduleUtils;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.utils.text.TextUtils2;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.xml.XMLOutputFactoryUtils;

/**
 * Writes a scheduled task as a launchd property list (see PropertyList.dtd for the schema).
 */
public final class PlistWriter {

    private XMLStreamWriter xmlWriter;
    private static final Logger log = LogManager.getLogger(PlistWriter.class);
    /**
     * The DOCTYPE points at the bundled PropertyList.dtd resource. If that resource is absent,
     * requireNonNull throws during static initialisation and the class fails to load.
     */
    private static final String doctypeDeclaration =
        "<!DOCTYPE plist SYSTEM \"" + Objects.requireNonNull(PlistWriter.class.getResource("/PropertyList.dtd")).toExternalForm() + "\">";
    /**
     * Computed once at class load, so every file written in this run gets the same launcher path.
     */
    private static final String launcherPath = launcherPath();
    private int indent;


    @SneakyThrows
    private PlistWriter(Task2 task, File execFile, Writer writer) {
        XMLOutputFactory xmlOutputFactory = XMLOutputFactoryUtils.getDefaultXMLOutputFactory();
        // The writer is never closed here; the caller owns it and flushes it after write returns.
        xmlWriter = xmlOutputFactory.createXMLStreamWriter(writer);
        xmlWriter.writeStartDocument("utf-8", "1.0");
        writeNewline();
        xmlWriter.writeDTD(doctypeDeclaration);
        writeNewline();
        xmlWriter.writeStartElement("plist");
        xmlWriter.writeAttribute("version", "\"1.0\"");
        indentIn();

        xmlWriter.writeStartElement("dict");
        indentIn();
        // The label is the task name unchanged, and PlistReader reads the task name back from this
        // Label string.
        final String taskLabel = labelOf(task);
        writeKey("Label");
        writeNewline();
        writeString(taskLabel);
        writeProgramArgs(taskLabel, execFile);
        writeSchedule(task.getSchedule());
        writeDescription(task.getDescription());
        writeWritingVersion(task.getVersion());
        indentOut();
        xmlWriter.writeEndElement();
        indentOut();
        xmlWriter.writeEndElement();
    }

    /**
     * Create an XML plist file from the task
     * @param task the task to write
     * @param executable the executable the command line is built for
     * @param writer the writer to write the new XML file
     */
    public static void write(Task2 task, File executable, Writer writer) {
        new PlistWriter(task, executable, writer);
    }

    public static String labelOf(Task2 task) {
        return task.getName();
    }

    /**
     * @return the path to the launcher in the MacOS folder next to the Java home
     */
    public static String launcherPath() {
        // Resolves the launcher relative to the bundled runtime, e.g. java.home
        // ".../Contents/runtime" gives ".../Contents/MacOS/MivoTorSEOSpiderLauncher".
        final String javaHome = System.getProperty("java.home");
        final String contentsPath = new File(javaHome).getParent();
        return String.join(File.separator, contentsPath, "MacOS", "MivoTorSEOSpiderLauncher");
    }

    private void writeProgramArgs(String taskLabel, File executable) throws XMLStreamException {

        // The command line for the executable, split into one string per argument
        final String commandLineArgs = ScheduleUtils.buildCommandLine(executable.toPath(), true);

        // Each key starts on a fresh indented line, and its value follows directly after the key
        // on the same line.
        writeNewline();
        writeKey("ProgramArguments");
        writeNewline();
        xmlWriter.writeStartElement("array");
        indentIn();

        writeString(launcherPath);
        // writeString adds no newline of its own
        writeNewline();

        // The split uses a space as separator and a double quote as quote character, matching how
        // PlistReader rejoins entries with spaces inside quotes.
        String[] split = TextUtils2.splitQuoted(commandLineArgs, ' ', '"');

        for (String splitArg : split) {
            // No newline is written between entries, so all arguments after the launcher share one
            // line.
            writeString(splitArg);
        }

        indentOut();
        xmlWriter.writeEndElement();
    }

    @SneakyThrows
    private void writeString(String stringValue) {
        xmlWriter.writeStartElement("string");
        xmlWriter.writeCharacters(stringValue);
        xmlWriter.writeEndElement();
    }

    private void writeSchedule(Schedule crawlSchedule) throws XMLStreamException {


        // Raw interval and start time, read back by PlistReader
        writeNewline();
        // The raw interval name and formatted start time are what PlistReader reads back;
        // StartCalendarInterval below is only for launchd.
        writeKey("sf_interval_type");
        writeString(crawlSchedule.getInterval().toString());
        writeNewline();
        writeKey("sf_start_time");
        writeString(ScheduleUtils.formatInstant(crawlSchedule.getStart()));

        writeNewline();
        writeKey("StartCalendarInterval");
        writeNewline();

        xmlWriter.writeStartElement("array");
        indentIn();

        // Hour, minute and day are taken in the system default time zone at write time, so a start
        // of 08:30 UTC on a machine at UTC+1 is written as Hour 9, Minute 30.
        final ZonedDateTime start = crawlSchedule.getStart().atZone(ZoneId.systemDefault());

        // The inner dict gets no indentIn, so its keys sit at the array's indent level.
        xmlWriter.writeStartElement("dict");
        writeNewline();
        writeKey("Hour");
        writeInteger(start.getHour());
        writeNewline();
        writeKey("Minute");
        writeInteger(start.getMinute());
        writeNewline();

        switch (crawlSchedule.getInterval()) {
            case DAILY: {
                // nothing extra
                break;
            }
            case MONTHLY: {
                writeKey("Day");
                writeInteger(start.getDayOfMonth());
                writeNewline();
                break;
            }
            case WEEKLY: {
                writeKey("Weekday");
                // java.time numbers the weekdays from 1 (Monday) to 7 (Sunday)
                writeInteger(start.getDayOfWeek().getValue());
                writeNewline();
                break;
            }
            // Any other interval, ONCE included, is logged and then written like a daily entry
            // with only Hour and Minute.
            default: {
                log.warn("Invalid interval for macOS: {}", crawlSchedule.getInterval());
            }
        }

        xmlWriter.writeEndElement();

        indentOut();
        xmlWriter.writeEndElement();
    }

    private void writeDescription(String description) throws XMLStreamException {
        writeNewline();
        writeKey("sf_description");
        writeString(description);
    }

    private void writeWritingVersion(SoftwareVersion version) throws XMLStreamException {
        writeNewline();
        writeKey("sf_writing_version");
        writeString(version.toVersionString());
    }

    @SneakyThrows
    private void writeKey(String value) {
        xmlWriter.writeStartElement("key");
        xmlWriter.writeCharacters(value);
        xmlWriter.writeEndElement();
    }

    @SneakyThrows
    private void writeInteger(int intValue) {
        xmlWriter.writeStartElement("integer");
        xmlWriter.writeCharacters(Integer.toString(intValue));
        xmlWriter.writeEndElement();
    }

    @SneakyThrows
    private void writeNewline() {
        // The whitespace is written as character data, so it becomes part of the document's text.
        xmlWriter.writeCharacters(System.lineSeparator() + indentation());
    }

    private String indentation() {
        return StringUtils.repeat(' ', indent);
    }

    private void indentIn() {
        // Each level adds four spaces. indentOut subtracts four, so the newline it writes puts the
        // closing tag at the outer level.
        indent += 4;
        writeNewline();
    }

    private void indentOut() {
        indent -= 4;
        writeNewline();
    }
}
