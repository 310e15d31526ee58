package uk.co.mivotor.utils.settings;

import java.io.FileNotFoundException;
import java.util.Optional;

import uk.co.mivotor.utils.storage.SettingKey;
import uk.co.mivotor.utils.storage.SettingsStore;

/**
 * <p>
 * Allows storing the user language in some underlying storage medium.
 *
 */
public abstract class AbstractLanguageSetting implements LanguageSource {

    final SettingsStore store;

    protected AbstractLanguageSetting(final SettingsStore store) {
        this.store = store;
    }

    @Override
    public final void setLanguage(final Language language) throws FileNotFoundException {
        // SYSTEM has no code, so choosing it removes the stored setting instead of writing a
        // value.
        final Optional<String> code = language.getCode();
        if (code.isPresent()) {
            store.write(SettingKey.LANGUAGE, code.get());
        } else { //Clear language and use system
            store.delete(SettingKey.LANGUAGE);
        }
    }

}
