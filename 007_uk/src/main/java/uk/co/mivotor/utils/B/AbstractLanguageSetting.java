/*
 * Shared base that writes the chosen language to a setting store; subclasses decide how to read it
 * back.
 */
package uk.co.mivotor.utils.B;

import java.io.FileNotFoundException;
import java.util.Optional;

public abstract class AbstractLanguageSetting implements LanguageSetting {

    final uk.co.mivotor.utils.C.SettingStore store;

    protected AbstractLanguageSetting(uk.co.mivotor.utils.C.SettingStore store) {
        this.store = store;
    }

    @Override
    public final void setLanguage(Language language) throws FileNotFoundException {
        final Optional<String> code = language.getCode();
        // SYSTEM has no code, so choosing it removes the stored value instead of writing one.
        if (code.isPresent()) {
            store.write(uk.co.mivotor.utils.C.Setting.LANGUAGE, code.get());
        } else {
            store.remove(uk.co.mivotor.utils.C.Setting.LANGUAGE);
        }
    }
}
