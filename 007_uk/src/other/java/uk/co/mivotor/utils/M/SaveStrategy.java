/*
 * Sealed contract for where exports are saved: each strategy validates a target, reports whether
 * it already exists, and opens results as a FileOpener. createTarget and fileFor supply the shared
 * path building, and connect defaults to success.
 */
package uk.co.mivotor.utils.M;

import java.io.File;
import java.util.function.BooleanSupplier;

import uk.co.mivotor.utils.savelocation.ValidationResult;

import javafx.stage.Window;

public sealed interface SaveStrategy extends FileOpener
    permits LocalSaveStrategy, DriveSaveStrategy {

  ValidationResult validate(ExportResult _target);

  boolean exists(ExportResult _target, BooleanSupplier _shouldAppend);

  default SaveLocationBuilder createTarget(
      String fileNameOrPath,
      String dataDir,
      LocationType type,
      uk.co.mivotor.utils.o.ExportFormat format) {
    File file = fileFor(fileNameOrPath, dataDir, type, format);
    // The returned builder already carries file, type, format and this strategy as opener; callers
    // can set more before calling build.
    return ExportResult.builder(file, type)
        .setFormat(format)
        .setStrategy(this);
  }

  default boolean connect(ExportResult _request, Window _owner) {
    return true;
  }

  default File fileFor(
      String fileNameOrPath, String dataDir, LocationType type, uk.co.mivotor.utils.o.ExportFormat format) {
    return switch (type) {
      // The name goes through UrlUtils.stripExtension and is joined to the format's extension with
      // a dot, then placed under dataDir.
      case FILE -> {
        String fileName = uk.co.mivotor.utils.q.UrlUtils.stripExtension(fileNameOrPath);
        String outputFileName = String.join(".", fileName, format.getExtension());
        yield new File(dataDir, outputFileName);
      }
      // Folders keep the given name unchanged under dataDir.
      case FOLDER -> new File(dataDir, fileNameOrPath);
    };
  }
}
