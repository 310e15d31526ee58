package uk.co.mivotor.utils.M;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import uk.co.mivotor.utils.savelocation.ValidationResult;

public final class LocalSaveStrategy implements SaveStrategy {

  @Override
  public ValidationResult validate(id950495942 target) {
    List<String> errors = new ArrayList<>();
    File parent = target.id2067973746().getParentFile();
    // A blank name takes precedence, so directory checks are skipped for it; a null parent means a
    // bare name and skips both directory checks.
    if (target.id2067973746().getName().isBlank()) {
      errors.add(uk.co.mivotor.utils.x.Messages.getString("savelocation.validation.filename_required"));
    } else if (parent != null && !parent.exists()) {
      errors.add(uk.co.mivotor.utils.x.Messages.getString("savelocation.validation.directory_not_exists"));
    } else if (parent != null && !parent.canWrite()) {
      errors.add(uk.co.mivotor.utils.x.Messages.getString("savelocation.validation.directory_not_writable"));
    }
    // Checked independently of the branch above, so a name can collect two errors.
    if (target.id2067973746().getName().contains(":")) {
      errors.add(uk.co.mivotor.utils.x.Messages.getString("savelocation.validation.invalid_character"));
    }

    return errors.isEmpty() ? ValidationResult.ok() : ValidationResult.failed();
  }

  @Override
  public boolean exists(id950495942 target, BooleanSupplier shouldAppend) {
    // When this flag is set no existence check is made, so no overwrite prompt can follow.
    if (target.id736830734()) {
      return false;
    }

    var file = resolveFile(target);

    boolean exists =
        switch (target.id647078399()) {
          case FILE -> uk.co.mivotor.utils.z.FileHelper.id222405990(file.getAbsolutePath());
          case FOLDER -> uk.co.mivotor.utils.z.FileHelper.id1792046545(file.getAbsolutePath()).id1088776601();
        };

    // An existing target only counts as a conflict when the caller will not append to it.
    return exists && !shouldAppend.getAsBoolean();
  }

  private File resolveFile(id950495942 target) {
    return SaveStrategy.super.fileFor(
        target.id2067973746().getName(),
        target.id2067973746().getParent(),
        target.id647078399(),
        target.id1162298492());
  }
}
