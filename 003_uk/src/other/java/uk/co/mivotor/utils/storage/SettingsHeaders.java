/*
 * Holds the comment blocks written into launcher ini files, with each block joined by the platform
 * line separator so it matches the line endings the stores write. No block ends with a separator;
 * the code that writes them adds one after each block.
 */
package uk.co.mivotor.utils.storage;

/**
 * <p>
 * Constants in the form of headers added to setting files.
 *
 */
public final class SettingsHeaders {

    /**
     * Must be declared before the headers, because static fields initialise in order and
     * String.join throws on a null delimiter.
     */
    private static final String lineSeparator = System.lineSeparator();

    static final String memoryHeader = String.join(
            lineSeparator,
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

    static final String languageHeader = String.join(
            lineSeparator,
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
     * The empty element leaves a blank line before the last comment line, which
     * L4jIniSettingsStore follows with the ErrorFile argument.
     */
    static final String footer = String.join(
            lineSeparator,
            "# NOTE: If Windows will not allow you to edit the file directly",
            "# try copying the file to your desktop, editing and then pasting",
            "# back into the folder and replacing the original file.",
            "",
            "# Don't modify this"
    );

}
