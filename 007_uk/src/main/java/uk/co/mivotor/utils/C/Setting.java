/*
 * Enumerates the options the stores manage. Each constant bundles a key label, a line format with
 * one placeholder, a default, a header comment and two functions: reader pulls a raw value out of
 * a file and parser turns that into an optional string. The file stores chain reader then parser
 * to carry over current values, so declaration order sets line order in written files.
 */
package uk.co.mivotor.utils.C;

import java.io.File;
import java.util.Optional;
import java.util.function.Function;

import uk.co.mivotor.utils.B.StoredLanguageSetting;
import uk.co.mivotor.utils.B.LanguageFileReader;
import uk.co.mivotor.utils.G.StoredMemorySource;
import uk.co.mivotor.utils.G.MemorySettingsFile;

@SuppressWarnings("unused")
public enum Setting {
    /**
     * The label is the key DefaultsCommandStore uses, and L4jIniStore writes the default only in
     * commented-out form.
     */
    MEMORY("Memory", "-Xmx%s", "2g", IniHeaders.MEMORY_COMMENT, MemorySettingsFile::read, StoredMemorySource::asSettingString),
    LANGUAGE("Language", "-Duser.language=%s", "en", IniHeaders.LANGUAGE_COMMENT, LanguageFileReader::readLanguage,
            StoredLanguageSetting::codeOf);
    private final String label;
    private final String format;
    private final String defaultValue;
    private final String comment;
    private final Function<File, Object> reader;
    private final Function<Object, Optional<String>> parser;

    Setting(String label, String format, String defaultValue, String comment, Function<File, Object> reader,
            Function<Object, Optional<String>> parser) {
        this.label = label;
        this.format = format;
        this.defaultValue = defaultValue;
        this.comment = comment;
        this.reader = reader;
        this.parser = parser;
    }

    public final String label() {
        return label;
    }

    public final String format() {
        return format;
    }

    public final String defaultValue() {
        return defaultValue;
    }

    public final String comment() {
        return comment;
    }

    public final Function<File, Object> reader() {
        return reader;
    }

    public final Function<Object, Optional<String>> parser() {
        return parser;
    }
};
