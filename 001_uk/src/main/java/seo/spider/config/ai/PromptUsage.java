/*
 * Each constant holds a joiner that combines a name with the prompt text, plus translated
 * placeholder and tooltip strings for the prompt field; AiPromptBuilder passes the endpoint as the
 * name.
 */
package seo.spider.config.ai;

import java.util.function.BinaryOperator;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * <p>
 * Describes how the prompt text is joined with the text it is applied to: as an instruction, as a prefix,
 * or not at all.
 */
public enum PromptUsage
{
	INSTRUCTION("configuration.ai.name.prompt.placeholder", "configuration.ai.name.prompt.tooltip", PromptUsage::joinNames),
	PREFIX("configuration.ai.name.prefix.placeholder", "configuration.ai.name.prefix.tooltip", (a, b) -> a + b),
	/**
	 * NONE returns the prompt argument unchanged and has blank placeholder and tooltip strings.
	 */
	NONE(2, (a, b) -> b);

	private final String placeholder;
	private final String tooltip;
	private final BinaryOperator<String> joiner;

	PromptUsage(final String titleKey, final String tooltipKey, BinaryOperator<String> joiner)
	{
		// Both keys are translated once, when the enum is initialised, and the results are stored.
		this.placeholder = Messages.translate(titleKey);
		this.tooltip = Messages.translate(tooltipKey);
		this.joiner = joiner;
	}

	PromptUsage(final int specialValue, BinaryOperator<String> joiner)
	{
		this.placeholder = "";
		this.tooltip = "";
		this.joiner = joiner;
	}

	public final boolean isInstruction()
	{
		return this == INSTRUCTION;
	}

	public final boolean hasName()
	{
		return this != NONE;
	}

	public final String getPlaceholder()
	{
		return placeholder;
	}

	public final String getTooltip()
	{
		return tooltip;
	}

	public final String join(String name, String prompt)
	{
		return this.joiner.apply(name, prompt);
	}

	/**
	 * Gives "name: prompt" when both are non-blank, else whichever one is non-blank; for example
	 * ("Summarise", "Hello") gives "Summarise: Hello", and two blank inputs give an empty string.
	 */
	private static String joinNames(String name, String prompt)
	{
		String result = "";
		if (!name.isBlank() && !prompt.isBlank())
		{
			result = name + ": " + prompt;
		}
		else if (name.isBlank())
		{
			result = prompt;
		}
		else if (prompt.isBlank())
		{
			result = name;
		}
		return result;
	}
}
