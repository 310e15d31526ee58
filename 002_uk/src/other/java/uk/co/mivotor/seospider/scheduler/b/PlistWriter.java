/*
 * Writes a task as a launchd property list in one pass: the constructor emits the whole document,
 * and write is the only entry point. The dict holds the Label, a ProgramArguments array that
 * starts with the launcher, a StartCalendarInterval taken from the schedule's start time in the
 * system zone, and sf_ keys that PlistParser reads back. Whitespace is written by hand through an
 * indent counter. Every exception is rethrown unchanged through sneakyThrow.
 */
package uk.co.mivotor.seospider.scheduler.b;

import java.io.File;
import java.io.Writer;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Objects;

import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.id1434253325;
import uk.co.mivotor.seospider.scheduler.id247932021;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public final class PlistWriter {

    private static final Logger LOG = LogManager.getLogger(PlistWriter.class);
    /**
     * Built when the class loads; if /PropertyList.dtd is not on the class path, requireNonNull
     * throws and class initialization fails.
     */
    private static final String DOCTYPE = "<!DOCTYPE plist SYSTEM \""
            + Objects.requireNonNull(PlistWriter.class.getResource("/PropertyList.dtd")).toExternalForm() + "\">";

    /**
     * Computed once at class load, so a later change to user.dir has no effect here.
     */
    private static final String LAUNCHER_PATH = launcherPath();

    private final XMLStreamWriter xmlWriter;
    /**
     * Current indentation in spaces. It changes in steps of 4 and only affects whitespace.
     */
    private int indent;


    /**
     * Every exception, checked or not, escapes unchanged, so XMLStreamException reaches callers
     * although no throws clause names it.
     */
    private PlistWriter(id247932021 task, File exec, Writer writer) {
        try {
            xmlWriter = uk.co.mivotor.utils.Z.id1986286646.id1986286646().createXMLStreamWriter(writer);
            xmlWriter.writeStartDocument("utf-8", "1.0");
            writeNewline();
            xmlWriter.writeDTD(DOCTYPE);
            writeNewline();
            xmlWriter.writeStartElement("plist");
            xmlWriter.writeAttribute("version", "\"1.0\"");
            increaseIndent();
            xmlWriter.writeStartElement("dict");
            increaseIndent();
            String name = task.id1500234459();
            writeKey("Label");
            writeNewline();
            writeString(name);
            String args = id1434253325.id1986286646(exec.toPath(), true);

            writeNewline();
            writeKey("ProgramArguments");
            writeNewline();
            xmlWriter.writeStartElement("array");
            increaseIndent();
            writeString(LAUNCHER_PATH);
            writeNewline();

            // Each string the call returns for args becomes its own array element after
            // LAUNCHER_PATH; PlistParser reads the first element back as the program.
            for (String arg : uk.co.mivotor.utils.R.id142006137.id1986286646(args, ' ', '"')) {
                writeString(arg);
            }

            decreaseIndent();
            xmlWriter.writeEndElement();

            Schedule schedule = task.id124064123();

            writeNewline();
            writeKey("sf_interval_type");
            // Stored with toString and restored by PlistParser with valueOf, so the round trip
            // needs toString to give the enum name.
            writeString(schedule.id142006137().toString());

            writeNewline();
            writeKey("sf_start_time");
            writeString(id1434253325.id1986286646(schedule.id1986286646()));

            writeNewline();
            writeKey("StartCalendarInterval");

            writeNewline();
            xmlWriter.writeStartElement("array");
            increaseIndent();

            // The calendar fields come from the start time in the system default zone, e.g. a
            // start at 09:30 on a Tuesday gives Hour 9 and Minute 30, plus Weekday 2 for WEEKLY.
            ZonedDateTime localTime = schedule.id1986286646().atZone(ZoneId.systemDefault());
            xmlWriter.writeStartElement("dict");

            writeNewline();
            writeKey("Hour");
            writeInteger(localTime.getHour());

            writeNewline();
            writeKey("Minute");
            writeInteger(localTime.getMinute());

            // MONTHLY adds the day of the month and WEEKLY adds getValue, which runs from 1 for
            // Monday to 7 for Sunday. DAILY adds nothing. Any other interval only logs a warning,
            // leaving just Hour and Minute in the dict.
            switch (schedule.id142006137()) {

                case MONTHLY:
                    writeNewline();
                    writeKey("Day");
                    writeInteger(localTime.getDayOfMonth());
                    break;

                case WEEKLY:
                    writeNewline();
                    writeKey("Weekday");
                    writeInteger(localTime.getDayOfWeek().getValue());
                    break;
                case DAILY:
                    break;
                default:
                    LOG.warn("Invalid interval for macOS: {}", schedule.id142006137());
            }

            writeNewline();
            xmlWriter.writeEndElement();

            decreaseIndent();
            xmlWriter.writeEndElement();

            String description = task.id117210739();
            writeNewline();
            writeKey("sf_description");
            writeString(description);

            SoftwareVersion version = task.id1801461608();
            writeNewline();
            writeKey("sf_writing_version");
            writeString(version.id1986286646());

            // The two decreases undo the increases made after opening plist and dict, bringing
            // indent back to 0 before the closing tags.
            decreaseIndent();
            xmlWriter.writeEndElement();
            decreaseIndent();
            xmlWriter.writeEndElement();
            xmlWriter.writeEndDocument();
            xmlWriter.flush();

        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The created object is discarded, because its constructor has already written and flushed the
     * whole document.
     */
    public static void write(id247932021 task, File exec, Writer writer) {
        new PlistWriter(task, exec, writer);
    }

    static String launcherPath() {
        // Takes the parent of the working directory and appends MacOS and the launcher name, e.g.
        // /App/Contents/Resources gives /App/Contents/MacOS/ followed by that name.
        File execDir = new File(System.getProperty("user.dir"));
        String parentDir = execDir.getParent();
        return String.join(File.separator, parentDir, "MacOS", "MivoTorSEOSpiderLauncher");
    }

    private void writeKey(String name) {
        try {
            xmlWriter.writeStartElement("key");
            xmlWriter.writeCharacters(name);
            xmlWriter.writeEndElement();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private void writeInteger(int i) {
        try {
            xmlWriter.writeStartElement("integer");
            xmlWriter.writeCharacters(Integer.toString(i));
            xmlWriter.writeEndElement();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private void writeString(String s) {
        try {
            xmlWriter.writeStartElement("string");
            xmlWriter.writeCharacters(s);
            xmlWriter.writeEndElement();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private void writeNewline() {
        try {
            // Each line break is followed by indent spaces, so the next element starts at the
            // current depth.
            xmlWriter.writeCharacters(System.lineSeparator() + indentString());
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private String indentString() {
        return StringUtils.repeat(' ', indent);
    }

    /**
     * Raising the indent also starts a new line, which is why it is called right after an opening
     * tag.
     */
    private void increaseIndent() {
        indent += 4;
        writeNewline();
    }

    private void decreaseIndent() {
        indent -= 4;
        writeNewline();
    }

    /**
     * Rethrows any throwable without it having to be declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the compiler accepts the throw
        // without a declaration. The method never returns; its RuntimeException return type only
        // lets callers write throw sneakyThrow(e) to end a path.
        throw (T) thrown;
    }

}
