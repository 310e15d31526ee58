package uk.co.mivotor.utils.savelocation;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import lombok.val;

import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.messages.UiStrings;

/**
 * A {@link SaveTarget} that saves files to the local filesystem.
 * <p>
 * This class holds no state, so it is safe to call its methods from multiple threads.
 */
public final class LocalSaveTarget implements SaveTarget {

  @Override
  public ValidationResult validate(SaveLocation location) {
    val errors = new ArrayList<String>();

    // The location file is guaranteed to be non-null, but
    // the parent file is null if the path has no parent
    File parent = location.getFile().getParentFile();

    // Validate directory fields
    if (location.getFile().getName().isBlank()) {
      errors.add(UiStrings.translate("savelocation.validation.filename_required"));
    } else if (parent != null && !parent.exists()) {
      errors.add(UiStrings.translate("savelocation.validation.directory_not_exists"));
    } else if (parent != null && !parent.canWrite()) {
      errors.add(UiStrings.translate("savelocation.validation.directory_not_writable"));
    }

    // Do not allow colons in the file name
    if (location.getFile().getName().contains(":")) {
      errors.add(UiStrings.translate("savelocation.validation.invalid_character"));
    }

    return errors.isEmpty()
           ? ValidationResult.ok()
           : ValidationResult.failed();
  }

  @Override
  public boolean checkExists(SaveLocation location, BooleanSupplier confirmOverwriteSupplier) {
    // Consolidating does not create a new file, so the location cannot yet exist
    if (location.getConsolidating()) {
      return false;
    }

    // The name is resolved again through resolveFile, so the extension is normalised in the same
    // way as when the location was built.
    String path =
        resolveFile(location.getFile().getName(), location.getFile().getParent(),
            location.getType(), location.getFormat()).getAbsolutePath();
    boolean exists = switch (location.getType()) {
      // If saving as a folder, check if the top-level directory exists
      case FOLDER -> FileUtils2.fileExists(path);
      // If the user is saving to a file, check that the file does not already exist
      case FILE -> FileUtils2.fileExists(path);
    };

    // The overwrite prompt runs only when something already exists. A true result means "stop":
    // the location exists and the user declined to overwrite.
    return exists && !confirmOverwriteSupplier.getAsBoolean();
  }
}
