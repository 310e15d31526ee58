/*
 * Defines the three launcher settings that stores read and write, each carrying a display label, a
 * printf template with one %s slot, a default value, a header text block, a reader from a settings
 * file to a parsed object, and a function from that object back to an optional raw value. A store
 * applies reader() to a file, passes the result to toOptional(), and formats any value into the
 * template, so "-Xmx%s" with "2g" gives "-Xmx2g".
 */
package uk.co.mivotor.utils.ah;

import java.io.File;
import java.util.Optional;
import java.util.function.Function;

import uk.co.mivotor.utils.G.MemorySettingsFile;
import uk.co.mivotor.utils.G.StoredMemorySource;
import uk.co.mivotor.utils.ag.BaseLanguageSettings;
import uk.co.mivotor.utils.ag.LanguageFileReader;

/**
 * <p>
 * The supported object types of settings which are read or written to storage.
 *
 */
public enum SettingKey {

    /**
     * With no stored value, the default "2g" formatted into the template gives "-Xmx2g".
     */
    MEMORY(
        "Memory",
        "-Xmx%s",
        "2g",
        IniTemplates.memoryHeader,
        MemorySettingsFile::read,
        StoredMemorySource::asSettingString,
        true
    ),

    LANGUAGE(
        "Language",
        "-Duser.language=%s",
        "en",
        IniTemplates.languageHeader,
        LanguageFileReader::readLanguage,
        BaseLanguageSettings::codeOf,
        true
    ),

    /**
     * This is the only constant whose required flag is false.
     */
    PREFER_IPV4_STACK(
        "PreferIPv4Stack",
        "-Djava.net.preferIPv4Stack=%s",
        "true",
        IniTemplates.ipv4Header,
        Ipv4PreferenceSettings::readPreferIpv4Flag,
        Ipv4PreferenceSettings::nonEmptyOptional,
        false
    );

    private final String label;
    private final String format;
    private final String defaultsKey, defaultValue;
    /**
     * Maps a settings file to a setting-specific object, which only the matching parser below is
     * expected to understand.
     */
    private final Function<File, Object> reader;
    /**
     * Turns the reader's object back into the raw value for the template, or empty when the
     * setting has no value.
     */
    private final Function<Object, Optional<String>> parser;
    /**
     * A required setting is always written to the ini file, as a commented-out default line when
     * it has no value; an optional one is left out when unset.
     */
    private final boolean required;


    /**
     * The third argument becomes defaultValue and the fourth becomes defaultsKey, so the header
     * text passed fourth is what getHeader returns.
     */
    SettingKey(final String s, final String s2, final String s3, final String s4,
            final Function<File, Object> f,
            final Function<Object, Optional<String>> p,
            final boolean r
    ) {
        label = s;
        format = s2;
        defaultValue = s3;
        defaultsKey = s4;
        reader = f;
        parser = p;
        required = r;
    }

    public final String getKey() {
        return label;
    }

    public final String getTemplate() {
        return format;
    }

    public final String getDefaultValue() {
        return defaultValue;
    }

    public final String getHeader() {
        return defaultsKey;
    }

    public final Function<File, Object> reader() {
        return reader;
    }

    public final Function<Object, Optional<String>> toOptional() {
        return parser;
    }

    public final boolean isRequired() {
        return required;
    }

}
