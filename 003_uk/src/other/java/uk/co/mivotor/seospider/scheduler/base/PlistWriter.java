/*
 * Serializes a Task2 into a plist document through a StAX XMLStreamWriter. All writing happens in
 * the private constructor, which the static write method invokes and then drops. The constructor
 * emits the DOCTYPE, then one dict holding Label, ProgramArguments, sf_interval_type,
 * sf_start_time, StartCalendarInterval, sf_description and sf_writing_version, in that order.
 * Small helpers wrap each value in key, string or integer elements. writeNewline, indentIn and
 * indentOut share the indent counter to lay out whitespace. Checked exceptions are rethrown
 * unchecked, so write declares none.
 */
package uk.co.mivotor.seospider.scheduler.base;

import java.io.File;
import java.io.Writer;
import java.time.ZoneId;
import java.util.Objects;

import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.scheduler.CliOptionMapper;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.utils.text.TextUtils;
import uk.co.mivotor.utils.xml.XmlFactories;

/**
 * Write XML representation of {@link Task2} in macOS plist format
 *
 */
public final class PlistWriter {

    private static final Logger LOG = LogManager.getLogger(PlistWriter.class);

    /**
     * Resolved once at class initialization. If /PropertyList.dtd is not on the classpath,
     * requireNonNull throws and the class fails to initialize.
     */
    private static final String dtdDeclaration = (
        "<!DOCTYPE plist SYSTEM \"" + Objects.requireNonNull(PlistWriter.class.getResource("/PropertyList.dtd")).toExternalForm() + "\">"
    );

    /**
     * Computed once from user.dir when the class loads, so later changes to that property do not
     * affect it.
     */
    private static final String programPath = defaultProgramPath();

    /**
     * Set in the constructor and used by every write helper. It wraps the caller's Writer.
     */
    private final XMLStreamWriter xmlWriter;

    /**
     * Current indentation in spaces. indentIn and indentOut move it by 4, and the constructor's
     * four indentIn calls are matched by four indentOut calls, so it ends at 0.
     */
    private int indent;

    /**
     * Write task as XML representation of plist file
     *
     * @param task       task to write
     * @param executable file of the program build
     * @param out        {@link Writer} receiving XML data
     */
    public static void write(final Task2 task, final File executable, final Writer out)
    {
        // Constructing the instance writes the whole document to out. Checked XML errors escape as
        // unchecked throws.
        new PlistWriter(task, executable, out);
    }

    private PlistWriter(final Task2 task, final File executable, final Writer out)
    {
        try {

            xmlWriter = XmlFactories.outputFactory().createXMLStreamWriter(out);

            xmlWriter.writeStartDocument("utf-8", "1.0");

            writeNewline();

            xmlWriter.writeDTD(dtdDeclaration);

            writeNewline();

            xmlWriter.writeStartElement("plist");
            xmlWriter.writeAttribute("version", "\"1.0\"");

            indentIn();

            xmlWriter.writeStartElement("dict");

            indentIn();

            final var taskName = task.getName();

            writeKey("Label");

            writeNewline();

            writeString(taskName);

            // Built from the executable argument with the flag set to true. Its pieces become the
            // ProgramArguments entries that follow the launcher path.
            final var commandLine = CliOptionMapper.buildCommandLine(executable.toPath(), true);

            writeNewline();

            writeKey("ProgramArguments");

            writeNewline();

            xmlWriter.writeStartElement("array");

            indentIn();

            // The launcher path always comes first in ProgramArguments, and PlistReader takes this
            // first string as the task's executable.
            writeString(programPath);

            writeNewline();

            // The command line is split with space as the separator and double quote as the quote
            // character, and each piece becomes its own string element.
            for (final var arg : TextUtils.splitQuoted(commandLine, ' ', '"')) {

                writeString(arg);
            }

            indentOut();

            xmlWriter.writeEndElement();

            final var schedule = task.getSchedule();

            writeNewline();

            writeKey("sf_interval_type");

            writeString(schedule.getInterval().toString());

            writeNewline();

            writeKey("sf_start_time");

            writeString(CliOptionMapper.formatInstant(schedule.getStart()));

            writeNewline();

            writeKey("StartCalendarInterval");

            writeNewline();

            xmlWriter.writeStartElement("array");

            indentIn();

            // Hour, minute, weekday and day of month are taken in the system default zone. For
            // example, a start falling on a Wednesday at 14:30 local time gives Hour 14 and Minute
            // 30, and for WEEKLY it also gives Weekday 3.
            final var start = schedule.getStart().atZone(ZoneId.systemDefault());

            xmlWriter.writeStartElement("dict");

            writeNewline();

            writeKey("Hour");

            writeInteger(start.getHour());

            writeNewline();

            writeKey("Minute");

            writeInteger(start.getMinute());

            // DAILY writes only Hour and Minute. WEEKLY adds Weekday, using DayOfWeek numbering
            // from Monday 1 to Sunday 7, and MONTHLY adds Day with the day of the month.
            switch (schedule.getInterval()) {

                case DAILY:

                    break;

                case WEEKLY:

                    writeNewline();

                    writeKey("Weekday");

                    writeInteger(start.getDayOfWeek().getValue());

                    break;

                case MONTHLY:

                    writeNewline();

                    writeKey("Day");

                    writeInteger(start.getDayOfMonth());

                    break;

                default:

                    // Any other interval gets only Hour and Minute, after this warning.
                    LOG.warn("Invalid interval for macOS: {}", schedule.getInterval());

                    break;
            }

            writeNewline();

            xmlWriter.writeEndElement();

            indentOut();

            xmlWriter.writeEndElement();

            final var description = task.getDescription();

            writeNewline();

            writeKey("sf_description");

            writeString(description);

            final var version = task.getWritingVersion();

            writeNewline();

            writeKey("sf_writing_version");

            writeString(version.getVersionString());

            indentOut();

            xmlWriter.writeEndElement();

            indentOut();

            xmlWriter.writeEndElement();
        }
        catch (final Throwable e) {

            // Catching here lets a checked XMLStreamException from StAX leave the constructor
            // without a throws clause on it or on write.
            throw rethrow(e);
        }
    }

    static String defaultProgramPath()
    {
        // the launcher lives in the MacOS folder under the parent of the working directory

        final var contentsDir = new File(System.getProperty("user.dir")).getParent();

        // For example, a working directory of /A.app/Contents/Resources gives
        // /A.app/Contents/MacOS/MivoTorSEOSpiderLauncher.
        return String.join(File.separator, contentsDir, "MacOS", "MivoTorSEOSpiderLauncher");
    }

    private void writeKey(final String key)
    {
        try {

            xmlWriter.writeStartElement("key");

            xmlWriter.writeCharacters(key);

            xmlWriter.writeEndElement();
        }
        catch (final Throwable e) {

            throw rethrow(e);
        }
    }

    private void writeInteger(final int value)
    {
        try {

            xmlWriter.writeStartElement("integer");

            xmlWriter.writeCharacters(Integer.toString(value));

            xmlWriter.writeEndElement();
        }
        catch (final Throwable e) {

            throw rethrow(e);
        }
    }

    private void writeString(final String string)
    {
        try {

            xmlWriter.writeStartElement("string");

            xmlWriter.writeCharacters(string);

            xmlWriter.writeEndElement();
        }
        catch (final Throwable e) {

            throw rethrow(e);
        }
    }

    /**
     * Writes a line break plus the current indent as character data, so the layout whitespace
     * becomes text nodes in the output.
     */
    private void writeNewline()
    {
        try {

            xmlWriter.writeCharacters(System.lineSeparator() + indentation());
        }
        catch (final Throwable e) {

            throw rethrow(e);
        }
    }

    private String indentation()
    {
        return StringUtils.repeat(' ', indent);
    }

    /**
     * Raises the indent before the newline so the next element starts one level deeper.
     */
    private void indentIn()
    {
        indent += 4;

        writeNewline();
    }

    /**
     * Lowers the indent before the newline so the following end tag lines up with its start tag.
     */
    private void indentOut()
    {
        indent -= 4;

        writeNewline();
    }

    // rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T
    {
        // The cast to T is erased at runtime and T is inferred as RuntimeException at each call,
        // so the compiler asks for no declaration. The RuntimeException return type lets callers
        // write throw rethrow(e) to end a branch.
        throw (T) thrown;
    }
}
