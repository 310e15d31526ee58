package uk.co.mivotor.utils.storage;

import java.io.File;
import java.util.Optional;
import java.util.function.Function;

import uk.co.mivotor.utils.memory.MemorySettingFileReader;
import uk.co.mivotor.utils.memory.StoredMemorySettingSource;
import uk.co.mivotor.utils.settings.LanguageFileReader;
import uk.co.mivotor.utils.settings.LanguageSetting;

/**
 * <p>
 * The supported object types of settings which are read or written to storage.
 *
 */
public enum SettingKey {

    /**
     * Arguments are label (defaults name), argument format, default value, file header, file
     * reader and value-to-string parser.
     */
    MEMORY(
        "Memory",
        "-Xmx%s",
        "2g",
        SettingsHeaders.memoryHeader,
        MemorySettingFileReader::read,
        StoredMemorySettingSource::userFacingNameOf
    ),

    LANGUAGE(
        "Language",
        "-Duser.language=%s",
        "en",
        SettingsHeaders.languageHeader,
        LanguageFileReader::readLanguage,
        LanguageSetting::languageCodeOf
    );

    private final String label;
    private final String format;
    private final String defaultsKey, defaultValue;
    /**
     * Reader and parser must agree: the parser receives whatever object the reader returns.
     */
    private final Function<File, Object> reader;
    private final Function<Object, Optional<String>> parser;


    SettingKey(final String s, final String s2, final String s3, final String s4,
            final Function<File, Object> f,
            final Function<Object, Optional<String>> p
    ) {
        label = s;
        format = s2;
        defaultValue = s3;
        defaultsKey = s4;
        reader = f;
        parser = p;
    }

    public final String getLabel() {
        return label;
    }

    public final String getFormat() {
        return format;
    }

    public final String getDefaultValue() {
        return defaultValue;
    }

    public final String getDefaultsKey() {
        return defaultsKey;
    }

    public final Function<File, Object> getReader() {
        return reader;
    }

    public final Function<Object, Optional<String>> getParser() {
        return parser;
    }

}
