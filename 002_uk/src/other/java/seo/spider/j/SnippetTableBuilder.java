/*
 * Produces per-field snippet data and an HTML statistics table from a page snippet. Each data
 * method cleans the whitespace in the raw field text and normalises it with the matching
 * FieldSpec. It then asks the abstract hooks for a truncated form and a pixel length. buildTable
 * wraps title and description rows in a fixed-style table whose headings are looked up by
 * 'serppanel.stats_table' keys. Settings are a per-instance string map seeded with one default.
 */
package seo.spider.j;

import java.util.HashMap;
import java.util.Map;

import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;

public abstract class SnippetTableBuilder {

	protected final FieldSpec titleField;
	protected final FieldSpec urlField;
	protected final FieldSpec descriptionField;

	/**
	 * Free-form string settings. The constructor seeds description_prefix_affects_cutoff=true, and
	 * setSetting overwrites any earlier value under the same key.
	 */
	private Map<String, String> settings = new HashMap<>();

	/**
	 * Argument order matters: the second spec becomes urlField and the third becomes
	 * descriptionField.
	 */
	protected SnippetTableBuilder(
			FieldSpec titleSpec,
			FieldSpec seniorFieldSpec,
			FieldSpec juniorFieldSpec) {
		titleField = titleSpec;
		urlField = seniorFieldSpec;
		descriptionField = juniorFieldSpec;
		setSetting("description_prefix_affects_cutoff", "true");
	}

	public final void setSetting(String key, String value) {
		settings.put(key, value);
	}

	public final String getSetting(String key) {
		String result = settings.get(key);
		// A missing key reads as an empty string, so callers cannot tell an absent key from one
		// set to ''.
		if (result == null) {
			return "";
		} else {
			return result;
		}
	}

	/**
	 * The snippet is passed to titleData and descriptionData, so its type must be assignable to
	 * id911857524. The URL field gets no row in this table.
	 */
	public final String buildTable(id995128248 snippet) {
		String charsString = uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.stats_table.chars");
		String pixelsString = uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.stats_table.pixels");
		String elementString = uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.stats_table.element");
		String lengthString = uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.stats_table.length");
		String displayedString = uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.stats_table.displayed");
		String truncatedString = uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.stats_table.truncated");
		// This uses the same key as lengthString, so the truncated-side length column repeats the
		// length heading.
		String truncatedLengthString = uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.stats_table.length");
		String availableString = uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.stats_table.available");
		String remainingString = uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.stats_table.remaining");
		// There are two header rows. The first has an empty corner cell plus chars and pixels
		// groups spanning three columns each. The second has seven column headings that line up
		// with the seven cells rowHtml emits.
		String statsTable =
				"<table cellpadding='5' style='font-size:12px;border-collapse:separate;border-spacing:1px;background-color:rgb(239,239,239);width:430px;'>"
						+ "<tr>"
						+ "<th style='background-color:rgb(228,228,228);font-weight:normal;' ></th>"
						+ "<th style='background-color:rgb(228,228,228);font-weight:normal;' colspan=\"3\">"
						+ charsString
						+ "</th>"
						+ "<th style='background-color:rgb(228,228,228);font-weight:normal;' colspan=\"3\">"
						+ pixelsString
						+ "</th>"
						+ "</tr>"
						+ "<tr>"
						+ "<th style='background-color:rgb(228,228,228);font-weight:normal;text-align:left'>"
						+ elementString
						+ "</th>"
						+ "<th style='background-color:rgb(228,228,228);font-weight:normal;text-align:left'>"
						+ lengthString
						+ "</th>"
						+ "<th style='background-color:rgb(228,228,228);font-weight:normal;text-align:left'>"
						+ displayedString
						+ "</th>"
						+ "<th style='background-color:rgb(228,228,228);font-weight:normal;text-align:left'>"
						+ truncatedString
						+ "</th>"
						+ "<th style='background-color:rgb(228,228,228);font-weight:normal;text-align:left'>"
						+ truncatedLengthString
						+ "</th>" + "<th style='background-color:rgb(228,228,228);font-weight:normal;text-align:left'>"
						+ availableString
						+ "</th>"
						+ "<th style='background-color:rgb(228,228,228);font-weight:normal;text-align:left'>"
						+ remainingString
						+ "</th>"
						+ "</tr><tbody>";


		// The title row comes before the description row. Each row's values come from the abstract
		// truncation and pixel hooks through the data builders.
		SnippetFieldData titleSnippetData = this.titleData(snippet);
		statsTable += this.rowHtml(titleSnippetData, this.titleField);
		SnippetFieldData descriptionSnippetData = this.descriptionData(snippet);
		statsTable += this.rowHtml(descriptionSnippetData, this.descriptionField);

		statsTable += "</tbody></table>";

		return statsTable;
	}

	/**
	 * Whitespace is cleaned before normalising. Truncation and pixel length are both computed from
	 * the normalised text, while the returned record also keeps the cleaned original.
	 */
	public final SnippetFieldData titleData(id911857524 document) {
		String content = cleanWhitespace(document.id1828583771());
		String preprocessed = this.titleField.normalise(content);
		String truncated = this.truncatedTitle(preprocessed);
		int pixelLength = this.titlePixels(preprocessed);
		return new SnippetFieldData(
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.stats_table.title"), content,
				preprocessed,
				truncated, pixelLength);
	}

	/**
	 * Same pipeline as titleData, but reads the snippet's id1193039905 value and uses urlField.
	 */
	public final SnippetFieldData urlData(id995128248 snippet) {
		String content = cleanWhitespace(snippet.id1193039905());
		String preprocessed = this.urlField.normalise(content);
		String truncated = this.truncatedUrl(preprocessed);
		int pixelLength = this.urlPixels(preprocessed);
		return new SnippetFieldData(
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.stats_table.url"), content,
				preprocessed,
				truncated, pixelLength);
	}

	/**
	 * Same pipeline as titleData, reading id2025925783 and using descriptionField.
	 */
	public final SnippetFieldData descriptionData(id911857524 document) {
		String content = cleanWhitespace(document.id2025925783());
		String preprocessed = this.descriptionField.normalise(content);
		String truncated = this.truncatedDescription(preprocessed);
		int pixelLength = this.descriptionPixels(preprocessed);
		return new SnippetFieldData(
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("serppanel.stats_table.description"), content,
				preprocessed,
				truncated, pixelLength);
	}

	public final FieldSpec titleField() {
		return this.titleField;
	}

	public final FieldSpec urlField() {
		return this.urlField;
	}

	public final FieldSpec descriptionField() {
		return this.descriptionField;
	}

	/**
	 * These package-private hooks must be implemented by subclasses in this package, and each one
	 * is always given the normalised text.
	 */
	abstract String truncatedTitle(String preprocessed);

	abstract int titlePixels(String preprocessed);

	abstract String truncatedUrl(String preprocessed);

	abstract int urlPixels(String preprocessed);

	abstract String truncatedDescription(String preprocessed);

	abstract int descriptionPixels(String preprocessed);

	private static String cleanWhitespace(String value) {
		if (value != null) {
			// Convert the text to a trimmed string.
			//
			value = value.trim();

			// Convert all consecutive whitespace characters in the text to
			// a single space character.
			//
			value = value.replaceAll("\\s+", " ");
		}
		// Null comes back as null, so the data methods then pass null to the field's normaliser.
		return value;
	}

	/**
	 * The fourth cell turns red when its value is above zero, and the seventh when its value is
	 * below zero; a zero in either stays green.
	 */
	private static String rowHtml(SnippetFieldData snippetData, FieldSpec spec) {
		id1702790497 row = new id1702790497(snippetData, spec);
		String style = row.id406866189() > 0 ? "style='background-color:rgb(255,255,255);color:red'"
				: "style='background-color:rgb(255,255,255);color:green'";
		String pixelStyle = row.id234677204() < 0 ? "style='background-color:rgb(255,255,255);color:red'"
				: "style='background-color:rgb(255,255,255);color:green'";
		return "<tr><td style='background-color:rgb(255,255,255)'>"
				+ row.id1986286646()
				+ "</td><td style='background-color:rgb(255,255,255)'>"
				+ row.id142006137()
				+ "</td><td style='background-color:rgb(255,255,255)'>"
				+ row.id185793919()
				+ "</td><td "
				+ style
				+ ">"
				+ row.id406866189()
				+ "</td><td style='background-color:rgb(255,255,255)'>"
				+ row.id()
				+ "</td><td style='background-color:rgb(255,255,255)'>"
				+ row.id1434253325()
				+ "</td><td "
				+ pixelStyle
				+ ">"
				+ row.id234677204()
				+ "</td></tr>";
	}
}
