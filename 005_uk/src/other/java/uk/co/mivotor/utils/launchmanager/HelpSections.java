/*
 * Holds the comment blocks that WindowsLaunchManager writes above each launch setting and at the
 * end of the file, with each line starting with # and joined by the platform line separator.
 */
package uk.co.mivotor.utils.launchmanager;

public final class HelpSections {

	private HelpSections() {}

	private static final String lineSeparator = System.lineSeparator();

	static final String memoryHelp = String.join(lineSeparator,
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

	static final String languageHelp = String.join(lineSeparator,
		"# Language values: You can set the user.language parameter with a language code.",
		"#",
		"# Examples:",
		"#",
		"# System Default: (none)",
		"# English: -Duser.language=en",
		"# Spanish: -Duser.language=es",
		"#",
		"# Uncomment and change the value on the following line to set the language.");

	/**
	 * This text becomes part of a printf format string when written, so a percent sign added here
	 * would have to be doubled.
	 */
	static final String footer = String.join(lineSeparator,
		"# NOTE: If Windows will not allow you to edit the file directly",
		"# try copying the file to your desktop, editing and then pasting",
		"# back into the folder and replacing the original file.",
		"",
		"# Don't modify this");
}
