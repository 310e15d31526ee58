/*
 * Reads rows of a comma- or tab-separated file one at a time through a forward-only CSVReader.
 * getRow skips forward from the current position. When asked for an earlier row it closes and
 * reopens the file to start again, so reading in order is cheap and going back costs a reread.
 * Progress comes from how much of the file's bytes the stream has read.
 */
package uk.co.mivotor.utils.gridfilereader;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.ProgressReporter;
import uk.co.mivotor.utils.io.ProgressTrackingInputStream;

public class CSVGridFileReader implements GridFileReader {
    private static final Logger LOG = LogManager.getLogger(CSVGridFileReader.class.getName());

    private File file;
    /**
     * Number of rows read since the last open, which is also the zero-based index of the row the
     * next read returns.
     */
    private int rowIndex;
    private CSVReader csvReader;
    private ProgressReporter progress;

    public CSVGridFileReader(final File file) throws IOException {
        this.file = file;
        open();
    }

    @Override
    public GridFileRow getRow(final int row) {
        CSVGridRow result = null;

        try {
            LOG.debug(() -> "At row " + rowIndex + " moving to row " + row);

            // Example: after getRow(2) has read rows 0 to 2, rowIndex is 3; getRow(3) reads at
            // once, while getRow(1) reopens the file and skips row 0.
            if (row < rowIndex) {
                close();
                open();
            }

            while (rowIndex < row) {
                if (readNextRow() == null) {
                    break;
                }
            }

            final String[] data = readNextRow();

            if (data != null) {
                result = new CSVGridRow(data);
            }

        } catch (IOException e) {
            LOG.warn("Unable to move to row " + row + ", terminating read on file " + file.toString(), e);
        }

        // Null means the row lies past the end of the file or the read failed.
        return result;
    }

    @Override
    public float getPercentComplete() {
        assert progress != null;
        return progress.getProgress();
    }

    @Override
    public void close() {
        try {
            this.csvReader.close();
        } catch (IOException e) {
            LOG.warn("Failed to close data input stream for file " + file.toString() + " " + e, e);
        }
    }

    private void open() throws IOException {
        rowIndex = 0;
        final ProgressTrackingInputStream progressTracker = new ProgressTrackingInputStream(new FileInputStream(file), file.length());
        progress = progressTracker;
        this.csvReader = CSVReaderFactory.create(new BufferedInputStream(progressTracker), file);
    }

    private String[] readNextRow() throws IOException {
        final String[] row = this.csvReader.readNext();
        rowIndex++;
        return row;
    }
}
