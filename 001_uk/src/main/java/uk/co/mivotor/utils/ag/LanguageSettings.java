package uk.co.mivotor.utils.ag;

import java.io.FileNotFoundException;

/**
 * Reads and writes the language settings from a file or user defaults.
 */
public interface LanguageSettings {

    /**
     * Writes the specified language to the user's default.
     *
     * @param pLanguage the language
     * @throws FileNotFoundException if the configuration file is not found
     */
    void setLanguage(Language2 pLanguage) throws FileNotFoundException;

    /**
     * Reads the user's default language.
     *
     * @return the language
     */
    Language2 getLanguage();
}
