package uk.co.mivotor.analyser.project.fileimporter;

import uk.co.mivotor.analyser.db.tables.ImportEvent;
import uk.co.mivotor.analyser.g.LogFileParser;

/**
 * Shows the reading progress of the file being imported as its rows are read, dropping steps
 * smaller than one hundredth (as ImportProgress does).
 */
final class ReadingProgress {

    private final LogFileImporter importer;
    private final LogFileParser reader;
    private final ImportEvent file;

    /**
     * Starts at zero, so nothing is shown until the parser reports at least 0.01.
     */
    private float lastFraction = 0f;

    ReadingProgress(LogFileImporter importer, LogFileParser reader, ImportEvent file) {
        this.importer = importer;
        this.reader = reader;
        this.file = file;
    }

    /**
     * Called once for every row read.
     */
    void update() {
        float fraction = reader.getProgress();
        // A step must reach 0.01 over the last shown fraction. For example, after 0.25 is shown,
        // 0.255 is skipped and 0.27 is shown.
        if (fraction >= lastFraction + 0.01) {
            importer.showReadingProgress(fraction, file.getNumProcessedLines());
            file.setReadFraction(fraction);
            lastFraction = fraction;
        }
    }
}
