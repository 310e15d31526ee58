/*
 * Reads and stores the user's chosen interface language.
 */
package uk.co.mivotor.utils.B;

import java.io.FileNotFoundException;

public interface LanguageSetting {

    void setLanguage(Language language) throws FileNotFoundException;

    Language getLanguage();
}
