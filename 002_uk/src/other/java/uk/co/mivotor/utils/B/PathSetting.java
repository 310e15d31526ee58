/*
 * Stores options as bare JVM argument lines in one file, path/fileName, with no headers. write and
 * remove rebuild the file from every Option and re-read the others through their reader and
 * converter. An option whose converter gives no value is dropped rather than written with its
 * default.
 */
package uk.co.mivotor.utils.B;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Path;

/**
 * Setting stored in a file inside a given directory.
 */
public final class PathSetting extends AbstractSetting {

	private final Path path;

	private final String fileName;

	public PathSetting(Path path, String fileName) {
		this.path = path;
		this.fileName = fileName;
	}

	@Override
	public final void write(Option option, String value) throws FileNotFoundException {

		File file = this.file();
		StringBuilder fileText = new StringBuilder();

		for (Option otherOption : Option.values()) {
			if (option == otherOption) {
				// Left unformatted, such as -Xmx%s; writeFormatted fills in value for the whole
				// text.
				fileText.append(otherOption.getFormat());
				fileText.append(System.lineSeparator());
			} else {
				PathSetting.appendValue(file, fileText, otherOption);
			}
		}
		
		writeFormatted(file, fileText.toString(), value);
	}

	@Override
	public final void remove(Option option) {

		File file = this.file();

		StringBuilder stringBuilder = new StringBuilder();

		for (Option o : Option.values()) {
			if (option != o)
				PathSetting.appendValue(file, stringBuilder, o);
		}

		// The removed option is simply left out, and writeText logs rather than throws on failure.
		writeText(file, stringBuilder.toString());
	}

	@Override
	public final Object read(Option option) {
		return option.reader().apply(this.file());
	}

	private static void appendValue(File file, StringBuilder fileContent, Option option) {
		Object val = option.reader().apply(file);
		option.converter().apply(val).ifPresent(s -> {
			fileContent.append(String.format(option.getFormat(), s));
			fileContent.append(System.lineSeparator());
		});
	}

	private File file() {
		return path.resolve(fileName).toFile();
	}
}
