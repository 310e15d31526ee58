package uk.co.mivotor.utils.B;

import java.util.Optional;

public abstract class StoredLanguageSetting extends AbstractLanguageSetting {

    StoredLanguageSetting(uk.co.mivotor.utils.C.id1162298492 store) {
        super(store);
    }

    @Override
    public final Language getLanguage() {
        return (Language) store.id(uk.co.mivotor.utils.C.id222405990.LANGUAGE);
    }

    /**
     * The argument must be a Language or a ClassCastException is thrown.
     */
    public static Optional<String> codeOf(Object lang) {
        return ((Language)lang).getCode();
    }
}
