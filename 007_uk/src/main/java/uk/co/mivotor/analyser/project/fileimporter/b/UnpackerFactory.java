/*
 * Builds an Extractor from the shared ImportProgress and an output path; ArchiveType supplies
 * extractor constructors as implementations.
 */
package uk.co.mivotor.analyser.project.fileimporter.b;

import java.nio.file.Path;

import uk.co.mivotor.analyser.project.fileimporter.ImportProgress;

public interface UnpackerFactory {

        uk.co.mivotor.analyser.project.fileimporter.b.a.Extractor create(ImportProgress progress, Path basePath);

}
