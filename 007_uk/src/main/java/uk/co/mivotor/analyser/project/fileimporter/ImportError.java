package uk.co.mivotor.analyser.project.fileimporter;

/**
 * One line of a log file that could not be read during import: its line number and the reason.
 * A line number of -1 marks the entry that says further errors were left out.
 */
public record ImportError(long lineNumber, String message) {
}
