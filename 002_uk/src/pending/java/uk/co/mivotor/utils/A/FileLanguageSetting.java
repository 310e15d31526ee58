package uk.co.mivotor.utils.A;

import java.nio.file.Path;

import uk.co.mivotor.utils.B.id;

/**
 * Language setting kept in a file in the given directory, read back as a Language.
 */
public final class FileLanguageSetting extends BaseLanguageSetting {

	public FileLanguageSetting(Path directory, String fileName) {
		super(new id(directory, fileName));
	}

}
