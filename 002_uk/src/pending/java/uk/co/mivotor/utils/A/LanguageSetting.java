package uk.co.mivotor.utils.A;

import java.io.FileNotFoundException;

/**
 * Reads and writes the interface language; setLanguage may throw when the backing file is absent.
 */
public interface LanguageSetting {

	public abstract void setLanguage(Language language) throws FileNotFoundException;
	public abstract Language getLanguage();
}
