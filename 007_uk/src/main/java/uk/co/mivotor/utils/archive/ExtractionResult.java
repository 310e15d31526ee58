package uk.co.mivotor.utils.archive;

import java.util.List;

/**
 * The outcome of extracting an archive: the messages of the files that could not be written.
 *
 * @param failures one message per file that failed, empty when every file was written
 */
public record ExtractionResult(List<String> failures) {
}
