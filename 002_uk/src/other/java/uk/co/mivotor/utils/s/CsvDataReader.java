/*
 * Reads a comma or tab separated file one row at a time through an opencsv reader. The rowIndex
 * field counts the rows consumed since the last open. getRow skips forward by reading and
 * discarding rows, then returns the next row, and asking for a row before rowIndex closes and
 * reopens the file from the top. The constructor opens the file at once, and failures surface
 * unchecked through sneakyThrow.
 */
package uk.co.mivotor.utils.s;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads rows of a csv file
 */
public class CsvDataReader implements DataReader {

    private static final Logger LOG = LogManager.getLogger(CsvDataReader.class);

    private int rowIndex;
    private File file;
    private CSVReader reader;
    private uk.co.mivotor.utils.y.id1434253325 stream;

    public CsvDataReader(File file) {
        this.file = file;
        open();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DataRow getRow(final int row) {
        StringArrayRow result = null;
        try {
            LOG.debug(() -> "At row " + rowIndex + " moving to row " + row);
            // Going backwards needs the file reopened
            if (row < rowIndex) {
                // After a read, rowIndex is one past the returned row, so asking for row 3 twice
                // reopens the file: the first call leaves rowIndex at 4.
                close();
                open();
            }
            while (rowIndex < row) {
                String[] temp = readNextRow();
                if (temp == null) {
                    // Past the end, the final read below also gets null, so getRow returns null.
                    break;
                }
            }
            String[] temp = readNextRow();
            if (temp != null) {
                result = new StringArrayRow(temp);
            }
        } catch (IOException ex) {
            LOG.warn("Unable to move to row " + row + ", terminating read on file " + file.toString(), ex);
        }
        return result;
    }

    @Override
    public void close() {
        try {
            reader.close();
        } catch (IOException e) {
            LOG.warn("Failed to close data input stream for file " + file.toString() + " " + e, e);
        }
    }

    private void open() {
        try {
            rowIndex = 0;
            uk.co.mivotor.utils.y.id247932021 fileStream = new uk.co.mivotor.utils.y.id247932021(new FileInputStream(file), file.length());
            stream = fileStream;
            reader = CsvReaderFactory.create(new BufferedInputStream(fileStream), file);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }

    }

    private String[] readNextRow() throws IOException {
        String[] result = reader.readNext();
        // Counts the attempt even when readNext returns null at the end.
        rowIndex++;
        return result;
    }

    /**
     * T is inferred as RuntimeException at each call, so checked exceptions pass undeclared; the
     * return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}
