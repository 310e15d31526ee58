/*
 * Stores options as JVM arguments in one or more ini files in the parent directory of java.home.
 * Every operation reads from the first file name, and write and remove build the text once and
 * write it to every listed file, so all copies stay identical. write regenerates the whole file
 * from each Option's header and value, followed by a fixed footer and an error-file argument.
 */
package uk.co.mivotor.utils.B;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.y.id499292051;

public class L4jSetting extends AbstractSetting {
	
	private static final Logger LOG = LogManager.getLogger(L4jSetting.class);

	private final List<String> fileNames;

	private final String errorDir;

	public L4jSetting(List<String> fileNames, String errorDir) {
		// An empty list is rejected because every method reads fileNames.get(0).
		if (fileNames != null && !fileNames.isEmpty()) {
			this.fileNames = fileNames;
			this.errorDir = errorDir;
		} else
			throw new IllegalArgumentException("L4J file must be present");
	}

	@Override
	public final void write(Option option, String value) throws FileNotFoundException {

		File f = getL4jFile(fileNames.get(0));
		StringBuilder fileContent = new StringBuilder();

		for (Option o : Option.values()) {
			fileContent.append(o.getComment());
			fileContent.append(System.lineSeparator());

			// The option being written keeps its raw format, such as -Xmx%s, which the later
			// printf fills with value.
			if (option == o) {
				fileContent.append(o.getFormat());
				fileContent.append(System.lineSeparator());
				fileContent.append(System.lineSeparator());
			} else {
				Object valueFromOption = o.reader().apply(f);

				o.converter().apply(valueFromOption).ifPresentOrElse(s -> {
					fileContent.append(String.format(o.getFormat(), s));
					fileContent.append(System.lineSeparator());
					fileContent.append(System.lineSeparator());
				}, () -> {
					fileContent.append("# ");
					fileContent.append(String.format(o.getFormat(), o.getDefaultValue()));
					fileContent.append(System.lineSeparator());
					fileContent.append(System.lineSeparator());
				});

			}
		}

		fileContent.append(Headers.FOOTER);
		fileContent.append(System.lineSeparator());
		// Percent signs are doubled because the whole content passes through printf:
		// %%USERPROFILE%% becomes %USERPROFILE% and %%%%p becomes %%p.
		fileContent.append("-XX:ErrorFile=\"%%USERPROFILE%%\\").append(errorDir).append("\\hs_err_pid%%%%p.log\"");

		for (String fileName : fileNames)
			writeFormatted(getL4jFile(fileName), fileContent.toString(), value);
	}

	@Override
	public final void remove(Option option) {
		// load file
		File file = getL4jFile(fileNames.get(0));

		// comment out the first line setting the option
		String contents = readText(file).map(text -> {
			String innerResult = text;
			Pattern pattern;
			Matcher matcher;

			// Formatting with an empty value leaves only the prefix, such as -Xmx, and the first
			// line starting with it gets # inserted before its leading whitespace.
			if ((matcher = (pattern = Pattern.compile(
					"^\\s*" + String.format(option.getFormat(), ""),
					Pattern.MULTILINE)).matcher(text)).find())
				innerResult = matcher.replaceFirst(result -> "# " + result.group());
			return innerResult;
		}).orElse("");

		// save file
		fileNames.forEach(l4jFile -> writeText(getL4jFile(l4jFile), contents));
	}
	
	@Override
	public final Object read(Option option) {
		File file = getL4jFile(fileNames.get(0));
		return option.reader().apply(file);
	}

	private static File getL4jFile(String s) {
		File jreDir = new File(System.getProperty("java.home")), l4jFile = new File(
				jreDir.getParentFile().getAbsolutePath() + File.separator + s);
		try {
			// Any exception from this call is only logged, and the file is returned either way.
			id499292051.id1986286646(l4jFile);
		} catch(Exception e) {
			LOG.warn("Error creating l4j.ini file: " + e, e);
		}
		return l4jFile;
	}
}
