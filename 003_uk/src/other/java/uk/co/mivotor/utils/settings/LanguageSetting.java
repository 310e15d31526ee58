package uk.co.mivotor.utils.settings;

import java.util.Optional;

import uk.co.mivotor.utils.storage.AbstractSettingsStore;
import uk.co.mivotor.utils.storage.SettingKey;

/**
 * <p>
 * Allows reading the stored user language from some underlying storage medium.
 *
 */
public abstract class LanguageSetting extends AbstractLanguageSetting {

    LanguageSetting(AbstractSettingsStore store) {
        super(store);
    }

    @Override
    public final Language getLanguage() {
        // The reader for LANGUAGE is LanguageFileReader::readLanguage, so the stored object is a
        // Language, never SYSTEM-less null.
        return (Language) store.read(SettingKey.LANGUAGE);
    }

    /**
     * Used as the LANGUAGE parser; an empty result for SYSTEM lets stores skip or comment out the
     * line.
     */
    public static Optional<String> languageCodeOf(final Object o) {
        return ((Language) o).getCode();
    }

}
