/*
 * Bulk-inserts parsed log lines into the log_file_line table, covering every column except id,
 * through the inherited bulk importer and a connection opened under its own name. Each add call
 * turns one line into a single row, and checkResult finishes the import and turns an invalid
 * result into an ImportException.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

/**
 * Used for bulk inserting parsed log file lines.
 */
public final class LogFileLineBulkImport extends uk.co.mivotor.db.utils.bulk.BulkImporter {

    public LogFileLineBulkImport(uk.co.mivotor.db.utils.ConnectionSource dbUtils) {
        super(dbUtils, dbUtils.connect("log_file_line_bulk_importer"), "log_file_line", uk.co.mivotor.analyser.db.tables.LogColumn.columnsWithoutId());
    }

    @SneakyThrows
    public final void checkResult() {
        uk.co.mivotor.utils.utils.ValidationResult result = this.finishImport();
        if (result.isInvalid()) {
            throw new ImportException(result.getMessage());
        }
    }

    @SneakyThrows
    public final void add(uk.co.mivotor.analyser.g.d.LogFileLine lineParser, int logFileId, Integer duplicateLogFileId, uk.co.mivotor.analyser.db.tables.BotVerificationStatus bulkImport) {
        try {
            this.addLine(lineParser, logFileId, duplicateLogFileId, bulkImport);
        } catch (InterruptedException | IOException e) {
            throw new ImportException(e.getMessage());
        }
    }

    private void addLine(uk.co.mivotor.analyser.g.d.LogFileLine lineParser, int logFileId, Integer duplicateLogFileId, uk.co.mivotor.analyser.db.tables.BotVerificationStatus bulkImport) throws IOException, InterruptedException {
        List lines = new ArrayList<>();
        lines.add(uk.co.mivotor.analyser.db.tables.LogColumn.rowData(lineParser, logFileId, duplicateLogFileId, bulkImport));
        this.addRows(lines);
    }
}
