/*
 * Entry point for importing a list of files; implementers can also be cancelled.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import java.io.File;
import java.util.List;

public interface FileImporter extends uk.co.mivotor.utils.utils.Cancellable {
    void importFiles(List<File> files);
}
