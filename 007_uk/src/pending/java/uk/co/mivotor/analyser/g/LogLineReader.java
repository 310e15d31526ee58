package uk.co.mivotor.analyser.g;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.input.BOMInputStream;

import lombok.SneakyThrows;
import uk.co.mivotor.utils.z.id1792046545;
import uk.co.mivotor.utils.z.id222405990;

/***
 * This reader handles reading of very long lines. It does not contain any line
 * length constraints.
 * 
 * <pre>
 * NOTE: Calls to {@link #nextLine()} read the next line onto a buffer and then
 * returns the current line from the buffer. The first time this is called the
 * first line from the buffer is returned. Subsequent calls return the next
 * line in the buffer.
 * </pre>
 *
 */
public final class LogLineReader implements AutoCloseable, id222405990 {
    // A buffer to hold lines read
    private final LinkedList<id736830734> lineBuffer = new LinkedList<>();
    private final BufferedReader reader;
    private final id1792046545 progressStream;
    @Override
    public float id647078399() {
        return progressStream.id647078399();
    }

    /**
     * Lookup the first unread line in the buffer
     */
    public id736830734 nextLine() {
        id736830734 logLine;
        // As called read the line after the buffer and add to the buffer
        if ((logLine = lineReader.getLine(reader, lineNumber)) != null) {
            // The stored line keeps the number it was requested with, and lineNumber moves to
            // whatever the LineReader reports next.
            lineBuffer.addLast(new id736830734(logLine.id1162298492, lineNumber));
            lineNumber = logLine.id;
        }

        id736830734 result = null;
        // If there is data in the buffer return the line
        if (!lineBuffer.isEmpty()) {
            // The first call returns the head of the prefilled buffer without removing it. Later
            // calls drop the head first, so the buffer slides: up to 20 lines are held before the
            // current line and one more is added per call.
            ++readCount;
            // If the reader is past the first line then we will be buffering so remove
            // entries from the buffer.
            if (readCount > 1) {
                lineBuffer.removeFirst();
            }
            // Once the source is exhausted, each call shrinks the buffer until it is empty, and
            // then null is returned.
            if (!lineBuffer.isEmpty()) {
                result = lineBuffer.getFirst();
            }
        }
        return result;
    }

    /** Returns a list of all lines currently in the buffer */
    public List<id736830734> bufferedLines() {
        // This is an unmodifiable snapshot; later nextLine calls do not change it.
        return lineBuffer.stream().toList();
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }

    // Number of calls to nextLine() that found buffered data
    private int readCount = 0;

    // Line number of the next line to be read
    private int lineNumber;

    /**
     * A line reader is responsible for reading a line from a buffered reader. It is
     * given the number of the line to read so it can determine the line number of
     * the next line.
     */
    private final LineReader lineReader;
    public LogLineReader(final InputStream in, final long length) throws UnsupportedEncodingException {
        this(in, length, LogLineReader::readLine);
    }

    public LogLineReader(final InputStream in, final long length, final LineReader lineReader)
            throws UnsupportedEncodingException {
        final BOMInputStream bis = uk.co.mivotor.utils.z.id1162298492.id1162298492(in);
        this.progressStream = new id1792046545(bis, length);
        // The charset comes from the BOM, with UTF-8 as the default. The 35000-character buffer
        // matches the line limit used in detection.
        this.reader = new BufferedReader(
                new InputStreamReader(progressStream, FileReaders.charsetName(bis)), 35000);
        this.lineReader = lineReader;
        // The buffer is prefilled before the first nextLine call, so construction already reads up
        // to 20 lines from the stream.
        fillBuffer();
    }

    private void fillBuffer() {
        lineNumber = 1;
        id736830734 logLine;
        // Stops at 20 buffered lines or at the end of the stream.
        while (lineBuffer.size() != 20 && ((logLine = lineReader.getLine(reader, lineNumber)) != null)) {
            lineBuffer.add(new id736830734(logLine.id1162298492, lineNumber));
            lineNumber = logLine.id;
        }
    }

    @SneakyThrows
    private static id736830734 readLine(final BufferedReader reader, final int lineNo) {
        id736830734 line = null;
        // Read the line
        String nextLine;
        if ((nextLine = reader.readLine()) != null) {
            // Lines are trimmed here, so callers never see leading or trailing whitespace. The
            // returned id is the next line number.
            line = new id736830734(nextLine.trim(), lineNo + 1);
        }
        return line;
    }

}
