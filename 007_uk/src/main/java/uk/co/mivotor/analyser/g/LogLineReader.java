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
import uk.co.mivotor.utils.z.ProgressInputStream;
import uk.co.mivotor.utils.z.Progressable;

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
public final class LogLineReader implements AutoCloseable, Progressable {
    // A buffer to hold lines read
    private final LinkedList<TextLine> lineBuffer = new LinkedList<>();
    private final BufferedReader reader;
    private final ProgressInputStream progressStream;
    @Override
    public float getProgress() {
        return progressStream.getProgress();
    }

    /**
     * Lookup the first unread line in the buffer
     */
    public TextLine nextLine() {
        TextLine logLine;
        // As called read the line after the buffer and add to the buffer
        if ((logLine = lineReader.getLine(reader, lineNumber)) != null) {
            // The stored line keeps the number it was requested with, and lineNumber moves to
            // whatever the LineReader reports next.
            lineBuffer.addLast(new TextLine(logLine.text(), lineNumber));
            lineNumber = logLine.lineNumber();
        }

        TextLine result = null;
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
    public List<TextLine> bufferedLines() {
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
        final BOMInputStream bis = uk.co.mivotor.utils.z.BomStreams.wrap(in);
        this.progressStream = new ProgressInputStream(bis, length);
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
        TextLine logLine;
        // Stops at 20 buffered lines or at the end of the stream.
        while (lineBuffer.size() != 20 && ((logLine = lineReader.getLine(reader, lineNumber)) != null)) {
            lineBuffer.add(new TextLine(logLine.text(), lineNumber));
            lineNumber = logLine.lineNumber();
        }
    }

    @SneakyThrows
    private static TextLine readLine(final BufferedReader reader, final int lineNo) {
        TextLine line = null;
        // Read the line
        String nextLine;
        if ((nextLine = reader.readLine()) != null) {
            // Lines are trimmed here, so callers never see leading or trailing whitespace. The
            // returned id is the next line number.
            line = new TextLine(nextLine.trim(), lineNo + 1);
        }
        return line;
    }

}
