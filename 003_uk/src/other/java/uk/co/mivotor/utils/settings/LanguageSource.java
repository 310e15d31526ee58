package uk.co.mivotor.utils.settings;

import java.io.FileNotFoundException;

/**
 * <p>
 * Allows reading and writing the user language.
 *
 */
public interface LanguageSource {

    /**
     * SYSTEM clears the stored language rather than storing a value.
     */
    void setLanguage(final Language language) throws FileNotFoundException;

    Language getLanguage();

}
