/*
 * Classifies a language error as spelling or grammar, each constant carrying a translated label.
 */
package uk.co.mivotor.seospider.languagetool;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * An enumeration of error types language tool knows about.
 */
public enum ErrorType
{
	/**
	 * Labels are translated once, when the enum class initialises.
	 */
	@SerializedName("TYPO")
	TYPO(Messages.translate("spelling_and_grammar.category.spelling")),

	@SerializedName("GRAMMAR")
	GRAMMAR(Messages.translate("spelling_and_grammar.category.grammar"));

	private String description;

	private ErrorType(String description)
	{
		this.description = description;
	}

	public final String getDescription()
	{
		return description;
	}

	/**
	 * Display code shows the localised label, while Gson writes the SerializedName value instead.
	 */
	public final String toString()
	{
		return description;
	}

}
