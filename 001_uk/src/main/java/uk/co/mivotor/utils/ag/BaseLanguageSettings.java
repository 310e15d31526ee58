package uk.co.mivotor.utils.ag;

import java.util.Optional;

import uk.co.mivotor.utils.ah.SettingKey;
import uk.co.mivotor.utils.ah.SettingsFileWriter;

/**
 * Reads and writes the language settings from a file.
 */
public abstract class BaseLanguageSettings extends StoredLanguageSettings {

    BaseLanguageSettings(final SettingsFileWriter pStore) {
        super(pStore);
    }

    @Override
    public final Language2 getLanguage() {
        // The cast relies on the store's reader for LANGUAGE returning a Language2; any other type
        // throws ClassCastException here.
        return (Language2) store.read(SettingKey.LANGUAGE);
    }

    /**
     * Returns the language code for the specified language. In the case of {@link Language2#SYSTEM}
     * the returned Optional is empty.
     *
     * @param pLanguage the language
     * @return an optional containing the language code, or empty
     */
    public static Optional<String> codeOf(final Object pLanguage) {
        // A non-Language2 argument throws ClassCastException, and null passes the cast, then fails
        // with NullPointerException on getCode.
        return Language2.class.cast(pLanguage).getCode();
    }
}
