/*
 * Holds the comment text placed around settings in the l4j.ini file. Each Option carries its
 * header as its comment, and L4jSetting writes FOOTER after all options.
 */
package uk.co.mivotor.utils.B;

public final class Headers {

	/**
	 * Lines are joined with the platform separator to match the separators written between
	 * options; FOOTER ends without one, so its writer adds it.
	 */
	private static final String LINE_SEPARATOR = System.lineSeparator();

	// Option headers
	static final String MEMORY_HEADER = String.join(
			LINE_SEPARATOR,
			"# Memory values: You can use either the g suffix for gigabytes, or M for megabtyes.",
			"#",
			"# Examples:",
			"#",
			"# 1GB: -Xmx1024M",
			"# 2GB: -Xmx2048M",
			"# 4GB: -Xmx4g",
			"# 8GB: -Xmx8g",
			"# 16GB: -Xmx16g",
			"#",
			"# Change the value on the following line to allocate more memory to the Spider.");

	static final String LANGUAGE_HEADER = String.join(
			LINE_SEPARATOR,
			"# Language values: You can set the user.language parameter with a language code.",
			"#",
			"# Examples:",
			"#",
			"# System Default: (none)",
			"# English: -Duser.language=en",
			"# Spanish: -Duser.language=es",
			"#",
			"# Uncomment and change the value on the following line to set the language.");

	// L4jSetting headers
	static final String FOOTER = String.join(
			LINE_SEPARATOR,
			"# NOTE: If Windows will not allow you to edit the file directly",
			"# try copying the file to your desktop, editing and then pasting",
			"# back into the folder and replacing the original file.",
			"",
			"# Don't modify this");
}
