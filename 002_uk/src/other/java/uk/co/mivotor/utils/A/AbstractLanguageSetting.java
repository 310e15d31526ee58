/*
 * Persists a language choice into a store under the LANGUAGE key, while subclasses supply
 * getLanguage to read it back.
 */
package uk.co.mivotor.utils.A;

import java.io.FileNotFoundException;
import java.util.Optional;

import uk.co.mivotor.utils.B.id185793919;
import uk.co.mivotor.utils.B.id406866189;

public abstract class AbstractLanguageSetting implements LanguageSetting {

	final id185793919 store;

	protected AbstractLanguageSetting(id185793919 store) {
		this.store = store;
	}

	@Override
	public final void setLanguage(Language language) throws FileNotFoundException {
		Optional<String> codeOptional = language.getCodeOptional();
		// Only SYSTEM has no code, so it takes the key-only call instead of writing a value.
		if (codeOptional.isPresent()) {
			this.store.id1986286646(id406866189.LANGUAGE, codeOptional.get());
		}
		else {
			this.store.id1986286646(id406866189.LANGUAGE);
		}
	}
}
