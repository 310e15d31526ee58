/*
 * The two kinds of custom snippet, extraction and action, each with a label and tooltip looked up
 * once from Messages when the enum initialises; CustomJavaScriptInfo stores the ordinal, so
 * constant order matters.
 */
package seo.spider.config.custom.javascript;

import uk.co.mivotor.seospider.messages.Messages;

public enum CustomJavaScriptType
{
    EXTRACTION(Messages.get("configuration.custom.javascript.type.extraction"), Messages.get("configuration.custom.javascript.type.extraction.tooltip")),
    ACTION(Messages.get("configuration.custom.javascript.type.action"), Messages.get("configuration.custom.javascript.type.action.tooltip"));

    private String label;
    private String tooltip;

    CustomJavaScriptType(String label, String tooltip)
    {
        this.label = label;
        this.tooltip = tooltip;
    }

    public final String getLabel()
    {
        return label;
    }

    public final String getTooltip()
    {
        return tooltip;
    }
}
