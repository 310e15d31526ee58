/*
 * Builds a file-based language manager whose store is created from the given directory and file
 * name.
 */
package uk.co.mivotor.utils.A;

import uk.co.mivotor.utils.languagemanager.AbstractFileBasedLanguageManager;
import java.nio.file.Path;

import uk.co.mivotor.utils.B.id;

public final class FileLanguageSetting extends AbstractFileBasedLanguageManager {

	public FileLanguageSetting(Path directory, String fileName) {
		super(new id(directory, fileName));
	}

}
