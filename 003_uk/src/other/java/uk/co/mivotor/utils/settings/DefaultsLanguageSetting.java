/*
 * Keeps the user language under the domain's LANGUAGE entry through DefaultsSettingsStore, and
 * turns the stored code text back into a Language.
 */
package uk.co.mivotor.utils.settings;

import uk.co.mivotor.utils.storage.DefaultsSettingsStore;
import uk.co.mivotor.utils.storage.SettingKey;

/**
 * <p>
 * Reads the user language in the required format from defaults.
 *
 */
public final class DefaultsLanguageSetting extends AbstractLanguageSetting {

    public DefaultsLanguageSetting(final String domain) {
        super(new DefaultsSettingsStore(domain));
    }

    @Override
    public final Language getLanguage() {
        Language language = Language.SYSTEM;
        final String code = (String) store.read(SettingKey.LANGUAGE);
        // Empty output means no stored value or a failed read, and gives SYSTEM; an unknown code
        // such as "xx" also ends at SYSTEM through orElse.
        if (code.length() > 0) {
            language = Language.fromCode(code).orElse(Language.SYSTEM);
        }
        return language;
    }

}
