/*
 * Base for file-backed settings whose store read result is cast straight to Language.
 */
package uk.co.mivotor.utils.B;

import java.util.Optional;

public abstract class StoredLanguageSetting extends AbstractLanguageSetting {

    StoredLanguageSetting(uk.co.mivotor.utils.C.BaseFileStore store) {
        super(store);
    }

    @Override
    public final Language getLanguage() {
        return (Language) store.read(uk.co.mivotor.utils.C.Setting.LANGUAGE);
    }

    /**
     * Casts its argument, so passing anything other than a Language throws ClassCastException.
     */
    public static Optional<String> codeOf(Object lang) {
        return ((Language)lang).getCode();
    }
}
