/*
 * Two categories of language-check error, each holding a display label from Messages.translate;
 * getName and toString both return that label.
 */
package uk.co.mivotor.seospider.languagetool;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.DontObfuscate;

/**
 * Enumerates the categories of error that LanguageTool will generate
 *
 */
@DontObfuscate(reason = "JSON")
public enum LanguageErrorType {
	/**
	 * The label is computed once, when the enum class initialises, and the stored string never
	 * changes after that.
	 */
	TYPO(Messages.translate("spelling_and_grammar.category.spelling")),
	GRAMMAR(Messages.translate("spelling_and_grammar.category.grammar")),
	;

	final String mName;

	LanguageErrorType(final String name) {
		mName = name;
	}

	public final String getName() {
		return mName;
	}

	@Override
	public final String toString() {
		return mName;
	}
}
