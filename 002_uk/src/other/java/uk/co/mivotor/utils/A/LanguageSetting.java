/*
 * Contract for reading and writing the chosen language, where setting it may fail with
 * FileNotFoundException.
 */
package uk.co.mivotor.utils.A;

import uk.co.mivotor.utils.ag.Language2;
import java.io.FileNotFoundException;

public interface LanguageSetting {

	public abstract void setLanguage(Language2 language) throws FileNotFoundException;
	public abstract Language2 getLanguage();
}
