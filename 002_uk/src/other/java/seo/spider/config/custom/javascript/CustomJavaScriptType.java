/*
 * Lists the two snippet kinds, each holding a display name and tooltip from key lookups made when
 * the enum loads.
 */
package seo.spider.config.custom.javascript;

public enum CustomJavaScriptType
{
	/**
	 * Serialized snippets store these by ordinal, so inserting or reordering constants changes how
	 * saved data decodes.
	 */
	EXTRACTION(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.javascript.type.extraction"), uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.javascript.type.extraction.tooltip")),
	ACTION(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.javascript.type.action"), uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.javascript.type.action.tooltip"));

	private String name;
	private String tooltip;

	CustomJavaScriptType(String name, String tooltip)
	{
		this.name = name;
		this.tooltip = tooltip;
	}

	public final String getName()
	{
		return name;
	}

	public final String getTooltip()
	{
		return tooltip;
	}
}
