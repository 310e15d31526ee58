package uk.co.mivotor.utils.B;

import java.io.File;
import java.util.Optional;
import java.util.function.Function;

/**
 * The settings that can be written to a setting file.
 */
public enum Option {

		/**
		 * Constant order fixes the order of options in written files.
		 */
		MEMORY(
				"Memory",
				"-Xmx%s",
				"2g",
				Headers.MEMORY_HEADER,
				uk.co.mivotor.utils.G.id234677204::id1986286646,
				uk.co.mivotor.utils.G.id1986286646::id1986286646
		),
		
		/**
		 * Its header tells users to uncomment, matching the commented default line L4jSetting
		 * writes.
		 */
		LANGUAGE(
				"Language",
				"-Duser.language=%s",
				"en",
				Headers.LANGUAGE_HEADER,
				uk.co.mivotor.utils.A.id406866189::id1986286646,
				uk.co.mivotor.utils.A.id1986286646::id1986286646
		);

	/**
	 * The name of the option.
	 */
	private final String name;

	/**
	 * The format the value should be written in a String.format structure.
	 */
	private final String format;

	/**
	 * The default value of the setting.
	 */
	private final String defaultValue;

	/**
	 * A description of the option, which is added as a multiline header on top of the
	 * written setting.
	 */
	private final String comment;

	/**
	 * A function which reads the value from a setting file and returns it as an object.
	 */
	private final Function<File, Object> reader;

	/**
	 * A function which converts the return value of the reader to an optional String.
	 */
	private final Function<Object, Optional<String>> converter;

	/**
	 * Converter returning empty means the option is unset, and writers then omit or comment it.
	 */
	Option(
			String name,
			String format,
			String defaultValue,
			String comment,
			Function<File, Object> reader,
			Function<Object, Optional<String>> converter) {
		this.name = name;
		this.format = format;
		this.defaultValue = defaultValue;
		this.comment = comment;
		this.reader = reader;
		this.converter = converter;
	}

	public final String getName() {
		return this.name;
	}

	public final String getFormat() {
		return this.format;
	}

	public final String getDefaultValue() {
		return this.defaultValue;
	}

	public final String getComment() {
		return this.comment;
	}

	public final Function<File, Object> reader() {
		return this.reader;
	}

	public final Function<Object, Optional<String>> converter() {
		return this.converter;
	}
}
