/*
 * Each analyze method runs one page field through the same pipeline: whitespace is normalized, the
 * field's own function shortens it, one subclass hook renders it and another measures its pixel
 * width, and the results are packed into a SnippetFieldData. buildStatsTable runs that pipeline
 * for title and description, wraps each result in SnippetFieldStats to derive counts, and emits
 * one HTML row per field under two translated header rows. A string settings map is kept
 * alongside; reading an absent key gives an empty string.
 */
package seo.spider.serp;

import java.util.HashMap;
import java.util.Map;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Base class for SERP snippet analysis. Builds the HTML stats table from the
 * title, URL and description fields; subclasses provide the rendering and
 * measurement of each field.
 */
public abstract class AbstractSerpPanel
{
	/**
	 * Set once by the constructor; they supply the function used by the analyze methods and the
	 * pixel limit shown in the stats rows.
	 */
	protected final SnippetField titleField;
	protected final SnippetField urlField;
	protected final SnippetField descriptionField;
	
	/**
	 * The constructor seeds description_prefix_affects_cutoff with "true"; putSetting overwrites
	 * any existing key.
	 */
	private Map<String, String> settings = new HashMap<>();
	
	protected AbstractSerpPanel(SnippetField _titleField, SnippetField _urlField, SnippetField _descriptionField)
	{
		this.titleField = _titleField;
		this.urlField = _urlField;
		this.descriptionField = _descriptionField;
		
		settings.put("description_prefix_affects_cutoff", "true");
	}
	
	// --- Shared logic ---
	
	public final void putSetting(String _key, String _value)
	{
		settings.put(_key, _value);
	}
	
	public final String getSetting(String _key)
	{
		// A missing key and a stored null both give an empty string, so callers never receive
		// null.
		String result = "";
		String value = settings.get(_key);
		if(value != null)
		{
			result = value;
		}
		
		return result;
	}
	
	/**
	 * The link must be a PageRecord, since both analyses cast it; any other AbstractLink fails
	 * with ClassCastException. The URL field has no row in this table.
	 */
	public final String buildStatsTable(AbstractLink _urlData)
	{
		String textHeaderChars = Messages.translate("serppanel.stats_table.chars");
		String textHeaderPx    = Messages.translate("serppanel.stats_table.pixels");
		String textHeadElem    = Messages.translate("serppanel.stats_table.element");
		String textHeadLength  = Messages.translate("serppanel.stats_table.length");
		String textHeadDisplay = Messages.translate("serppanel.stats_table.displayed");
		String textHeadTrunc   = Messages.translate("serppanel.stats_table.truncated");
		String textHeadMax     = Messages.translate("serppanel.stats_table.length");
		String textHeadAvail   = Messages.translate("serppanel.stats_table.available");
		String textHeadRemain  = Messages.translate("serppanel.stats_table.remaining");
		
		
		SnippetFieldData dataTitle = analyzeTitle((PageRecord) _urlData);
		String titleRow = buildRow(dataTitle, titleField);
		
		SnippetFieldData dataDescription = analyzeDescription((PageRecord) _urlData);
		String descriptionRow = buildRow(dataDescription, descriptionField);
		
		// The first header row spans three character columns and three pixel columns after an
		// empty corner cell; the second names the seven columns that buildRow fills in the same
		// order.
		return
		"<table cellpadding='5' style='font-size:12px;border-collapse:separate;border-spacing:1px;background-color:rgb(239,239,239);width:430px;'>" +
			"<tr>" +
				"<th style='background-color:rgb(228,228,228);font-weight:normal;' ></th>" +
				"<th style='background-color:rgb(228,228,228);font-weight:normal;' colspan=\"3\">" + textHeaderChars + "</th>" +
				"<th style='background-color:rgb(228,228,228);font-weight:normal;' colspan=\"3\">" + textHeaderPx + "</th>" +
			"</tr><tr>" +
				"<th style='background-color:rgb(228,228,228);font-weight:normal;text-align:left'>" + textHeadElem    + "</th>" +
				"<th style='background-color:rgb(228,228,228);font-weight:normal;text-align:left'>" + textHeadLength  + "</th>" +
				"<th style='background-color:rgb(228,228,228);font-weight:normal;text-align:left'>" + textHeadDisplay + "</th>" +
				"<th style='background-color:rgb(228,228,228);font-weight:normal;text-align:left'>" + textHeadTrunc   + "</th>" +
				"<th style='background-color:rgb(228,228,228);font-weight:normal;text-align:left'>" + textHeadMax     + "</th>" +
				"<th style='background-color:rgb(228,228,228);font-weight:normal;text-align:left'>" + textHeadAvail   + "</th>" +
				"<th style='background-color:rgb(228,228,228);font-weight:normal;text-align:left'>" + textHeadRemain  + "</th>" +
			"</tr>" +
			"<tbody>" +
				titleRow +
				descriptionRow +
			"</tbody>" +
		"</table>";
	}
	
	/**
	 * Returns the snippet data of the page title of the given link
	 */
	public final SnippetFieldData analyzeTitle(PageRecord _link)
	{
		String fieldName = Messages.translate("serppanel.stats_table.title");
		String content = normalizeWhitespace(_link.getTitle());
		// Rendering and measuring both work on the truncated text, so the pixel width reflects the
		// shortened form, not the full title.
		String truncatedContent = titleField.truncate(content);
		String preprocessedContent = renderPreview(truncatedContent);
		int pixelLength = measureTitle(truncatedContent);
		
		// Argument order matters: the truncated text goes third and the rendered text fourth,
		// which SnippetFieldData stores as preprocessedContent and truncatedContent respectively.
		return new SnippetFieldData(fieldName, content, truncatedContent, preprocessedContent, pixelLength);
	}
	
	/**
	 * Returns the snippet data of the page URL
	 */
	public final SnippetFieldData analyzeUrl(AbstractLink _urlData)
	{
		String fieldName = Messages.translate("serppanel.stats_table.url");
		String content = normalizeWhitespace(_urlData.getUrl());
		String truncatedContent = urlField.truncate(content);
		String preprocessedContent = renderUrl(truncatedContent);
		int pixelLength = measureUrl(truncatedContent);
		
		return new SnippetFieldData(fieldName, content, truncatedContent, preprocessedContent, pixelLength);
	}
	
	/**
	 * Returns the snippet data of the page description
	 */
	public final SnippetFieldData analyzeDescription(PageRecord _linkRecord)
	{
		String fieldName = Messages.translate("serppanel.stats_table.description");
		String content = normalizeWhitespace(_linkRecord.getMetaDescription());
		String truncatedContent = descriptionField.truncate(content);
		String preprocessedContent = renderDescription(truncatedContent);
		int pixelLength = measureDescription(truncatedContent);
		
		return new SnippetFieldData(fieldName, content, truncatedContent, preprocessedContent, pixelLength);
	}
	
	public final SnippetField getTitleField()
	{
		return titleField;
	}

	public final SnippetField getUrlField()
	{
		return urlField;
	}

	public final SnippetField getDescriptionField()
	{
		return descriptionField;
	}
	
	/**
	 * Subclass hooks: each render method turns truncated text into display form and each measure
	 * method returns its width in pixels; being package-private, they can only be supplied by
	 * classes in this package.
	 */
	abstract String renderPreview(String _truncatedTitle);
	
	abstract int measureTitle(String _truncatedTitle);
	
	abstract String renderUrl(String _truncatedUrl);
	
	abstract int measureUrl(String _truncatedUrl);
	
	abstract String renderDescription(String _truncatedDescription);
	
	abstract int measureDescription(String _truncatedDescription);
	
	// --- Private helpers ---
	
	/**
	 * Trims the string and collapses each run of whitespace to a single space
	 */
	private static String normalizeWhitespace(String _str)
	{
		// Null is returned unchanged; otherwise "  Buy \n\t shoes  " becomes "Buy shoes". Only
		// characters matched by \s collapse, so a non-breaking space is kept.
		String result = _str;
		if(_str != null)
		{
			result = result.trim();
			result = result.replaceAll("\\s+", " ");
		}
		
		return result;
	}
	
	/** @return a single row of the stats table, served as HTML string */
	private static String buildRow(SnippetFieldData _data, SnippetField _field)
	{
		SnippetFieldStats stats = new SnippetFieldStats(_data, _field);
		
		// Red marks any cut-off characters or a width over the limit, e.g. 600 px against 561 px
		// leaves -39; zero in either cell stays green.
		String colorTruncatedChars = (stats.getTruncatedCharCount() > 0) ? "style='background-color:rgb(255,255,255);color:red'" : "style='background-color:rgb(255,255,255);color:green'";
		String colorRemainingPx    = (stats.getRemainingPixels() < 0)    ? "style='background-color:rgb(255,255,255);color:red'" : "style='background-color:rgb(255,255,255);color:green'";
		String rowElements = 
				"<tr>" +
					"<td style='background-color:rgb(255,255,255)'>" +      stats.getFieldName()        + "</td>" +
					"<td style='background-color:rgb(255,255,255)'>" +      stats.getContentLength()    + "</td>" +
					"<td style='background-color:rgb(255,255,255)'>" +      stats.getVisibleLength()    + "</td>" +
					"<td " + colorTruncatedChars +                  ">" +   stats.getTruncatedCharCount() + "</td>" +
					"<td style='background-color:rgb(255,255,255)'>" +      stats.getPixelLength()      + "</td>" +
					"<td style='background-color:rgb(255,255,255)'>" +      stats.getPixelLimit()       + "</td>" +
					"<td " + colorRemainingPx +                     ">" +   stats.getRemainingPixels()  + "</td>" +
				"</tr>";
		
		return rowElements;
	}
}
