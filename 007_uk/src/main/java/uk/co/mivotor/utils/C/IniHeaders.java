/*
 * Holds the fixed comment blocks written into the launcher ini file: a memory block and a language
 * block that Setting attaches to its constants, and a notice block that L4jIniStore places before
 * the error-file line. Each block is its array of lines joined with the platform line separator,
 * with no trailing separator, so writers append one themselves.
 */
package uk.co.mivotor.utils.C;

@SuppressWarnings({"WeakerAccess", "MismatchedReadAndWriteOfArray"})
public final class IniHeaders {
    static final String MEMORY_COMMENT;
    static final String LANGUAGE_COMMENT;
    private static final String[] MEMORY_COMMENTS = {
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
            "# Change the value on the following line to allocate more memory to the Spider.",
    };
    private static final String[] LANGUAGE_COMMENTS = {
            "# Language values: You can set the user.language parameter with a language code.",
            "#",
            "# Examples:",
            "#",
            "# System Default: (none)",
            "# English: -Duser.language=en",
            "# Spanish: -Duser.language=es",
            "#",
            "# Uncomment and change the value on the following line to set the language.",
    };
    // The empty entry yields a blank line between the notice and the final comment line.
    private static final String[] NOTICE_COMMENTS = {
            "# NOTE: If Windows will not allow you to edit the file directly",
            "# try copying the file to your desktop, editing and then pasting",
            "# back into the folder and replacing the original file.",
            "",
            "# Don't modify this",
    };
    private static final String LINE_SEPARATOR = System.lineSeparator();
    // This works only because LINE_SEPARATOR is initialized earlier, since static initializers,
    // including the block below, run in textual order.
    static final String NOTICE_COMMENT = String.join(LINE_SEPARATOR, NOTICE_COMMENTS);

    static {
        LANGUAGE_COMMENT = String.join(LINE_SEPARATOR, LANGUAGE_COMMENTS);
        MEMORY_COMMENT = String.join(LINE_SEPARATOR, MEMORY_COMMENTS);
    }
}
