/*
 * Holds fixed comment blocks for the launcher ini file. Each block is joined with the platform
 * line separator and has no trailing separator, so callers append one after it.
 */
package uk.co.mivotor.utils.ah;

/**
 * Text templates.
 */
public final class IniTemplates {

    private static final String lineSeparator = System.lineSeparator();

    static final String memoryHeader = String.join(lineSeparator,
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

    /**
     * The example options here are commented out, so LanguageFileReader, which needs the option
     * after only whitespace at the start of a line, never picks them up.
     */
    static final String languageHeader = String.join(lineSeparator,
            "# Language values: You can set the user.language parameter with a language code.",
            "#",
            "# Examples:",
            "#",
            "# System Default: (none)",
            "# English: -Duser.language=en",
            "# Spanish: -Duser.language=es",
            "#",
            "# Uncomment and change the value on the following line to set the language.");

    static final String ipv4Header = String.join(lineSeparator,
            "# IPv4 only: Set to false to allow IPv6, if your network requires it.",
            "# Remove the following line to use IPv4 only.");

    /**
     * IniFileStore.write passes this text through printf, so any percent sign added here must be
     * written as %%. Its last line sits directly above the generated error-file option.
     */
    static final String noteHeader = String.join(lineSeparator,
            "# NOTE: If Windows will not allow you to edit the file directly",
            "# try copying the file to your desktop, editing and then pasting",
            "# back into the folder and replacing the original file.",
            "",
            "# Don't modify this");
}
