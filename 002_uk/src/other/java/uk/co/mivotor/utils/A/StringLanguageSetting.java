/*
 * Language setting whose store is built from a name and holds the code as a string.
 */
package uk.co.mivotor.utils.A;

import uk.co.mivotor.utils.B.id234677204;
import uk.co.mivotor.utils.B.id406866189;

public final class StringLanguageSetting extends AbstractLanguageSetting {

	public StringLanguageSetting(String name) {
		super(new id234677204(name));
	}

	@Override
	public final Language getLanguage() {
		Language defaultLanguage = Language.SYSTEM;

		String code = (String) this.store.id142006137(id406866189.LANGUAGE);
		// An empty string means no code was stored and yields SYSTEM, and unknown codes also yield
		// SYSTEM.
		if (code.length() > 0)
		{
			Language language = Language.fromCode(code).orElse(defaultLanguage);
			return language;
		}
		return defaultLanguage;
	}
}
