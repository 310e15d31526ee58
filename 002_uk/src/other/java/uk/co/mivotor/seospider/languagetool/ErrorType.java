/*
 * Enum of the two error categories, each holding a description computed once at class
 * initialisation from a string key; toString returns it, while Gson stores the constant name.
 */
package uk.co.mivotor.seospider.languagetool;

import com.google.gson.annotations.SerializedName;

/**
 * Languagetool error types.
 */
public enum ErrorType {
	@SerializedName("TYPO")TYPO(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spelling_and_grammar.category.spelling")),
	@SerializedName("GRAMMAR")GRAMMAR(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spelling_and_grammar.category.grammar"));

	final String description;

	ErrorType(final String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return description;
	}
}
