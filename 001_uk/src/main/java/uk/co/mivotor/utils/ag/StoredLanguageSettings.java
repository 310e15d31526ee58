/*
 * Holds the SettingsStore that subclasses read from, and turns setLanguage into a write of the
 * language's code, or a delete for SYSTEM, which has no code.
 */
package uk.co.mivotor.utils.ag;

import java.io.FileNotFoundException;
import java.util.Optional;

import uk.co.mivotor.utils.ah.SettingKey;
import uk.co.mivotor.utils.ah.SettingsStore;

/**
 * Reads and writes the language settings from a file or system storage.
 */
public abstract class StoredLanguageSettings implements LanguageSettings {

    final SettingsStore store;

    protected StoredLanguageSettings(final SettingsStore pStore) {
        store = pStore;
    }

    @Override
    public final void setLanguage(final Language2 pLanguage) throws FileNotFoundException {
        final Optional<String> code = pLanguage.getCode();
        // Deleting the key leaves nothing stored, which DefaultsLanguageSettings and
        // LanguageFileReader both read back as SYSTEM.
        if (code.isPresent()) {
            store.write(SettingKey.LANGUAGE, code.get());
        } else {
            store.delete(SettingKey.LANGUAGE);
        }
    }
}
