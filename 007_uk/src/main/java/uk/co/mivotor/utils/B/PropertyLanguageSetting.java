/*
 * Language setting read through a defaults command store.
 */
package uk.co.mivotor.utils.B;

public final class PropertyLanguageSetting extends AbstractLanguageSetting {

    public PropertyLanguageSetting(String sfDataDir) {
        super(new uk.co.mivotor.utils.C.DefaultsCommandStore(sfDataDir));
    }

    /**
     * An empty stored value, or a code that no constant matches, falls back to SYSTEM.
     */
    @Override
    public Language getLanguage() {
        Language lang = Language.SYSTEM;
        final String langIso = (String)store.read(uk.co.mivotor.utils.C.Setting.LANGUAGE);
        if (langIso.length() > 0) {
            lang = Language.fromCode(langIso).orElse(Language.SYSTEM);
        }
        return lang;
    }
}
