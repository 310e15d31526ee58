package seo.spider.config.custom.javascript;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * The snippet types, with their user-facing names and tooltip descriptions.
 */
public enum SnippetType
{
	/**
	 * Display names are translated when the enum class loads, so they follow the locale in effect
	 * at that moment.
	 */
	EXTRACTION(
			Messages.translate("configuration.custom.javascript.type.extraction"),
			Messages.translate("configuration.custom.javascript.type.extraction.tooltip")),
	ACTION(
			Messages.translate("configuration.custom.javascript.type.action"),
			Messages.translate("configuration.custom.javascript.type.action.tooltip"));

	/**
	 * Serialization writes the ordinal, so new constants must be added at the end.
	 */
	private String displayName;
	private String tooltip;

	SnippetType(String displayName, String tooltip)
	{
		this.displayName = displayName;
		this.tooltip = tooltip;
	}

	/**
	 * Gets the user-facing name of the type.
	 *
	 * @return the display name
	 */
	public final String getDisplayName()
	{
		return displayName;
	}

	/**
	 * Gets the tooltip describing the type.
	 *
	 * @return the tooltip
	 */
	public final String getTooltip()
	{
		return tooltip;
	}
}
