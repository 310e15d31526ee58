/*
 * Save strategy for targets on the local file system. validate checks the target's file name and
 * parent directory. exists rebuilds the path the way createTarget does, then asks FileHelper
 * whether it is already there.
 */
package uk.co.mivotor.utils.M;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import uk.co.mivotor.utils.savelocation.ValidationResult;

public final class LocalSaveStrategy implements SaveStrategy {

  @Override
  public ValidationResult validate(ExportResult target) {
    List<String> errors = new ArrayList<>();
    File parent = target.getFile().getParentFile();
    // These three checks are exclusive: a blank name hides directory problems, and a missing
    // directory is reported instead of an unwritable one. A null parent, as for a bare name, skips
    // both directory checks.
    if (target.getFile().getName().isBlank()) {
      errors.add(uk.co.mivotor.utils.x.Messages.getString("savelocation.validation.filename_required"));
    } else if (parent != null && !parent.exists()) {
      errors.add(uk.co.mivotor.utils.x.Messages.getString("savelocation.validation.directory_not_exists"));
    } else if (parent != null && !parent.canWrite()) {
      errors.add(uk.co.mivotor.utils.x.Messages.getString("savelocation.validation.directory_not_writable"));
    }
    // Runs outside the chain above, so a name with a colon can add a second error.
    if (target.getFile().getName().contains(":")) {
      errors.add(uk.co.mivotor.utils.x.Messages.getString("savelocation.validation.invalid_character"));
    }

    return errors.isEmpty() ? ValidationResult.ok() : ValidationResult.failed();
  }

  @Override
  public boolean exists(ExportResult target, BooleanSupplier shouldAppend) {
    // Consolidating targets always report false, whatever is on disk.
    if (target.getConsolidating()) {
      return false;
    }

    var file = resolveFile(target);

    boolean exists =
        switch (target.getType()) {
          case FILE -> uk.co.mivotor.utils.z.FileHelper.exists(file.getAbsolutePath());
          case FOLDER -> uk.co.mivotor.utils.z.FileHelper.validateDirectory(file.getAbsolutePath()).isSuccess();
        };

    // An existing target still reports false when the supplier asks to append, and the supplier is
    // only called once the target exists.
    return exists && !shouldAppend.getAsBoolean();
  }

  /**
   * For FILE, rebuilding the path from the stored name and parent runs the name through fileFor
   * again.
   */
  private File resolveFile(ExportResult target) {
    return SaveStrategy.super.fileFor(
        target.getFile().getName(),
        target.getFile().getParent(),
        target.getType(),
        target.getFormat());
  }
}
