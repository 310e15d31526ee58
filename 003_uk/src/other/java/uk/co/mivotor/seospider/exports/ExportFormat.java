/*
 * Lists the formats an export can be written in, pairing each file extension with the file chooser
 * filter used to pick it; findByExtension maps a typed extension back to its constant.
 */
package uk.co.mivotor.seospider.exports;

import java.util.Arrays;
import java.util.Optional;

import javafx.stage.FileChooser;

import seo.spider.ui.filter.FileFilters;

public enum ExportFormat {
    CSV("csv", FileFilters.csvFiles()),
    XLSX("xlsx", FileFilters.excelWorkbookFiles()),
    XLS("xls", FileFilters.oldExcelFiles()),
    GSHEET("gsheet", FileFilters.googleSheetFiles());

    private final String extension;
    private final FileChooser.ExtensionFilter extensionFilter;

    ExportFormat(String extension, FileChooser.ExtensionFilter extensionFilter) {
        this.extension = extension;
        this.extensionFilter = extensionFilter;
    }

    /**
     * Matching ignores case, so "XLSX" finds XLSX; an unknown or null extension gives an empty
     * Optional, because equalsIgnoreCase returns false for null.
     */
    public static Optional<ExportFormat> findByExtension(String extension) {
        return Arrays.stream(values())
                .filter(e -> e.getExtension().equalsIgnoreCase(extension))
                .findFirst();
    }

    public String getExtension() {
        return extension;
    }

    public FileChooser.ExtensionFilter getExtensionFilter() {
        return extensionFilter;
    }
}
