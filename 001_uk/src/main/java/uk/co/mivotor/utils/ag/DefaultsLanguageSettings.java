/*
 * Turns the language code stored in macOS user defaults for one domain into a Language2, falling
 * back to SYSTEM.
 */
package uk.co.mivotor.utils.ag;

import uk.co.mivotor.utils.ah.DefaultsStore;
import uk.co.mivotor.utils.ah.SettingKey;

/**
 * Reads and writes user defaults for reading and writing language settings.
 */
public final class DefaultsLanguageSettings extends StoredLanguageSettings {

    public DefaultsLanguageSettings(final String pDomain) {
        super(new DefaultsStore(pDomain));
    }

    @Override
    public final Language2 getLanguage() {
        Language2 result = Language2.SYSTEM;

        final String code = (String) store.read(SettingKey.LANGUAGE);

        // An empty read stays SYSTEM, and an unknown code such as "xx" also gives SYSTEM, while
        // "fr" gives FRENCH.
        if (code.length() > 0) {
            result = Language2.fromCode(code).orElse(Language2.SYSTEM);
        }

        return result;
    }
}
