/*
 * Reads the language back from the store by casting whatever is held under the LANGUAGE key to
 * Language.
 */
package uk.co.mivotor.utils.A;

import java.util.Optional;

import uk.co.mivotor.utils.B.id1986286646;
import uk.co.mivotor.utils.B.id406866189;

public abstract class BaseLanguageSetting extends AbstractLanguageSetting {

	BaseLanguageSetting(id1986286646 store) {
		super(store);
	}

	@Override
	public final Language getLanguage() {
		Object obj = this.store.id142006137(id406866189.LANGUAGE);
		return (Language) obj;
	}

	/**
	 * The cast throws ClassCastException if obj is not a Language.
	 */
	public static Optional<String> codeOf(Object obj) {
		Language language = (Language) obj;
		return language.getCodeOptional();
	}
}
