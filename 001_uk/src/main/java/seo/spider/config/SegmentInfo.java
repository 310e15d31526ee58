/*
 * Describes one crawl segment: an idx, a display name, a query selecting URLs, a packed RGB colour
 * and the stage at which the query is evaluated. The fields are exposed to Jackson with property
 * descriptions and to Bean Validation with range limits on idx and colour. Two shared built-in
 * instances use idx 1 and 2, below the @Min bound of 3. Equality, hashing, ordering and the copy
 * constructor all cover the same five fields, and ordering compares idx first.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.ColorUtils;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

@JsonClassDescription("One user-configured segment: a named, coloured group of " +
		"crawled URLs picked out by a query. Give every segment an idx, a name, a query and " +
		"an rgbColour. The segments list is replaced wholesale rather than " +
		"merged, so send the complete set of segments you want to end up with, not just " +
		"the ones you are adding.")
public class SegmentInfo implements Serializable, Comparable {
	private static String CLASS_DESCRIPTION = "One user-configured segment: a named, coloured group of " +
			"crawled URLs picked out by a query. Give every segment an idx, a name, a query and " +
			"an rgbColour. The segments list is replaced wholesale rather than " +
			"merged, so send the complete set of segments you want to end up with, not just " +
			"the ones you are adding.";

	// Built-in segments, using the reserved ids 1 and 2.

	public static final SegmentInfo ALL_SEGMENT = new SegmentInfo(1,
			Messages.translate("configuration.segments.all_segment"), "", 0, SegmentProcessingStage.DURING_CRAWL);

	/**
	 * Like ALL_SEGMENT, it goes through the private constructor, which skips the palette, so its
	 * colour is 0.
	 */
	public static final SegmentInfo NONE_SEGMENT = new SegmentInfo(2,
			Messages.translate("configuration.segments.no_segment"), "", 0, SegmentProcessingStage.DURING_CRAWL);

	// Default colours, picked by idx for segments created from an idx and a name.
	private static final List<Integer> DEFAULT_PALETTE =
			List.of(6975676, 11238824, 9159601, 9003632, 15972002, 16640692, 8101320, 8090276,
					13997725, 11263396, 13621659, 15319192, 11782108, 12618635, 12754819, 6194308,
					14145533, 14668471, 6386044, 8818090);

	private static final long serialVersionUID = 1L;

	/**
	 * MIN_IDX, MAX_IDX and the message and description strings below are compile-time constants,
	 * which annotation attributes require; with 3 and 252 as inclusive bounds, 252 - 3 + 1 = 250
	 * idx values are allowed.
	 */
	private static final int MIN_IDX = 3;

	private static final int MAX_IDX = 252;

	private static final String MIN_IDX_MESSAGE = "segment idx must be at least " + MIN_IDX +
			", because 1 and 2 are reserved for the built-in 'All' and 'None' segments. An idx " +
			"of 0 means none was sent: every segment needs its own";

	private static final String MAX_IDX_MESSAGE = "segment idx must be at most " + MAX_IDX +
			", because at most 250 segments are supported, numbered from " + MIN_IDX;

	private static final int MIN_RGB_COLOUR = 0x000000;

	/**
	 * 0x00FFFFFF is 16777215, and string concatenation prints the int in decimal, so
	 * MAX_RGB_COLOUR_MESSAGE reads "at most 16777215 (0xFFFFFF)".
	 */
	private static final int MAX_RGB_COLOUR = 0x00FFFFFF;

	private static final String MIN_RGB_COLOUR_MESSAGE = "segment rgbColour must be at least " + MIN_RGB_COLOUR +
			", which is black: it packs three 8-bit channels as red * 65536 + green * 256 + blue, leaving no room " +
			"for a negative value";

	private static final String MAX_RGB_COLOUR_MESSAGE = "segment rgbColour must be at most " + MAX_RGB_COLOUR +
			" (0xFFFFFF), which is white: it packs three 8-bit channels as red * 65536 + green * 256 + blue";

	private static final String IDX_DESCRIPTION = "Index uniquely identifying this segment, " +
			"from " + MIN_IDX + " to " + MAX_IDX + ", because 1 and 2 are reserved for the built-in " +
			"'All' and 'None' segments. No two segments in the same list may share an idx. Gaps " +
			"are allowed, so numbering them 3, 4, 5, ... is the simplest thing to do rather than " +
			"a rule.";

	private static final String NAME_DESCRIPTION = "Display name for this segment, used to " +
			"refer to it in the UI, exports and reports, and the name the export tools take to " +
			"pick one segment out. No two segments in the same list may share a name.";

	private static final String QUERY_DESCRIPTION = "Query expression deciding which crawled URLs " +
			"belong to this segment. Must not be blank.\n" +
			"\n" +
			"Syntax - one or more conditions joined by And / Or, where a condition is either:\n" +
			"    [column] <operator> 'search term'\n" +
			"    [column] Is Empty\n" +
			"Operators, each with a symbol alias: Contains (~), Equals (=), Starts With ({), " +
			"Ends With (}), Greater Than (>), Less Than (<), Matches Regex (:, Java regex " +
			"syntax), and the term-less Is Empty. Greater Than and Less Than compare numerically " +
			"when both sides parse as numbers, and as text otherwise.\n" +
			"Keywords are case-insensitive. Put Not before the operator to negate a condition, " +
			"e.g. [Address] Not Contains '/blog/'. Put ^ before the search term for a case-sensitive " +
			"match, e.g. [Title] Contains ^'SEO'.\n" +
			"And binds tighter than Or, so \"a And b Or c And d\" means \"(a And b) Or (c And d)\". " +
			"Parentheses may only wrap a group of And conditions; any other nesting is rejected.\n" +
			"Separate tokens with single spaces - tabs and newlines are not valid. Escape [ and ] " +
			"inside a column name as \\[ and \\], and ' and \\ inside a search term as \\' and \\\\.\n" +
			"\n" +
			"Column names are internal identifiers rather than the column headings shown in the UI " +
			"(for example 'Title' rather than 'Title 1', and 'title_length' rather than 'Title 1 Length'), " +
			"and which columns exist depends on the rest of the configuration. Call the sf_list_segment_query_columns " +
			"tool for the names that are valid right now: an unrecognised column name makes the whole " +
			"query invalid, and the whole configuration is rejected rather than applied with a " +
			"segment that would match nothing.\n" +
			"\n" +
			"Examples:\n" +
			"    [Address] Contains '/blog/'\n" +
			"    [Status Code] Equals '200' And [Indexability] Equals 'Indexable'\n" +
			"    [Content Type] Contains 'html' And [Word Count] Less Than '200' Or [Title] Is Empty";

	private static final String RGB_COLOUR_DESCRIPTION = "Display colour as a packed " +
			"24-bit RGB integer (0xRRGGBB, i.e. red * 65536 + green * 256 + blue), from " +
			MIN_RGB_COLOUR + " (black) to " + MAX_RGB_COLOUR + " (0xFFFFFF, white). Omitting " +
			"this leaves the segment black, so give each segment a distinct colour to tell them " +
			"apart in the crawl overview.";

	@Min(value = MIN_IDX,
			message = MIN_IDX_MESSAGE)
	@Max(value = MAX_IDX,
			message = MAX_IDX_MESSAGE)
	@JsonProperty(value = "idx", required = true)
	@JsonPropertyDescription(IDX_DESCRIPTION)
	private int mIdx;

	@JsonProperty("name")
	@JsonPropertyDescription(NAME_DESCRIPTION)
	private String mName;

	/**
	 * Defaults to an empty string while mName defaults to null, so a no-argument instance has a
	 * non-null query but no name.
	 */
	@JsonProperty("query")
	@JsonPropertyDescription(QUERY_DESCRIPTION)
	private String mQuery = "";

	@Min(value = MIN_RGB_COLOUR,
			message = MIN_RGB_COLOUR_MESSAGE)
	@Max(value = MAX_RGB_COLOUR,
			message = MAX_RGB_COLOUR_MESSAGE)
	@JsonProperty("rgbColour")
	@JsonPropertyDescription(RGB_COLOUR_DESCRIPTION)
	private int mRgbColour;

	/**
	 * Carries no Jackson annotation and no validation constraint, unlike the fields above, and
	 * defaults to DURING_CRAWL.
	 */
	private SegmentProcessingStage mProcessingStage = SegmentProcessingStage.DURING_CRAWL;

	/**
	 * Leaves mName null and mIdx and mRgbColour at 0, with the query and stage at their field
	 * defaults, until setters or Jackson fill them in.
	 */
	public SegmentInfo() {
	}

	/**
	 * Creates a segment with an empty query and a default colour picked from the palette by idx.
	 */
	@JsonCreator(mode = JsonCreator.Mode.DISABLED)
	public SegmentInfo(int idx, String name) {
		// The palette index is (idx - MIN_IDX) % 20, so idx 3 takes entry 0, idx 5 takes entry 2,
		// and idx 23 wraps back to entry 0. idx must be at least MIN_IDX here: idx 1 gives (1 - 3)
		// % 20 = -2 in Java, and List.get throws IndexOutOfBoundsException.
		this(idx, name, "",
				DEFAULT_PALETTE.get((idx - MIN_IDX) % DEFAULT_PALETTE.size()),
				SegmentProcessingStage.DURING_CRAWL);
	}

	public SegmentInfo(SegmentInfo from) {
		// Copies all five fields. The strings are shared, but Java strings are immutable, so later
		// setter calls on from do not affect the copy.
		this(from.mIdx, from.mName, from.mQuery, from.mRgbColour, from.mProcessingStage);
	}

	/**
	 * Private, so only the built-in constants and the other constructors use it, and it applies
	 * neither the palette nor any validation.
	 */
	private SegmentInfo(int idx, String name, String query, int rgbColour,
						SegmentProcessingStage processingStage) {
		mIdx = idx;
		mName = name;
		mQuery = query;
		mRgbColour = rgbColour;
		mProcessingStage = processingStage;
	}

	public int getIdx() {
		return mIdx;
	}

	public final void setIdx(int idx) {
		mIdx = idx;
	}

	public String getName() {
		return mName;
	}

	public final void setName(String name) {
		mName = name;
	}

	public String getQuery() {
		return mQuery;
	}

	public final void setQuery(String query) {
		mQuery = query;
	}

	public final int getRgbColour() {
		return mRgbColour;
	}

	public final void setRgbColour(int rgbColour) {
		mRgbColour = rgbColour;
	}

	public final SegmentProcessingStage getProcessingStage() {
		return mProcessingStage;
	}

	public final void setProcessingStage(SegmentProcessingStage processingStage) {
		mProcessingStage = processingStage;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Uses instanceof, so a subclass instance can equal a plain SegmentInfo with the same five
		// fields; a null o fails the test and returns false.
		if (!(o instanceof SegmentInfo))
			return false;
		SegmentInfo that = (SegmentInfo) o;
		return mIdx == that.mIdx && Objects.equals(mName, that.mName) &&
				Objects.equals(mQuery, that.mQuery) && mRgbColour == that.mRgbColour &&
				mProcessingStage == that.mProcessingStage;
	}

	@Override
	public int hashCode() {
		// Hashes the same five fields that equals compares, so equal segments produce the same
		// hash.
		return new HashCodeBuilder(57, 103)
				.append(mIdx)
				.append(mName)
				.append(mQuery)
				.append(mRgbColour)
				.append(mProcessingStage)
				.toHashCode();
	}

	@Override
	public String toString() {
		// The colour is printed through ColorUtils.rgbIntToCssString rather than as the raw int.
		return new PrefixedToStringBuilder("SegmentInfo", this)
				.append("mIdx", mIdx)
				.append("mName", mName)
				.append("mQuery", mQuery)
				.append("mRgbColour", ColorUtils.rgbIntToCssString(mRgbColour))
				.append("mProcessingStage", mProcessingStage)
				.toString();
	}

	@Override
	public int compareTo(Object o) {
		// The raw Comparable takes Object, so a non-SegmentInfo argument throws
		// ClassCastException, and null throws NullPointerException when its fields are read. Order
		// is by idx, then name, query, colour and stage, and CompareToBuilder puts a null name
		// before a non-null one. Two segments that compare as 0 are also equal.
		SegmentInfo that = (SegmentInfo) o;
		return new CompareToBuilder()
				.append(this.mIdx, that.mIdx)
				.append(this.mName, that.mName)
				.append(this.mQuery, that.mQuery)
				.append(this.mRgbColour, that.mRgbColour)
				.append(this.mProcessingStage, that.mProcessingStage)
				.toComparison();
	}

	/**
	 * When a segment's query can be worked out: during the crawl, once the crawl ends, or only
	 * after the post-crawl analysis (SegmentUpdater picks it from the columns the query names).
	 */
	public enum SegmentProcessingStage {
		/**
		 * Declaration order is also the compareTo order for the stage: DURING_CRAWL sorts before
		 * AFTER_CRAWL, which sorts before AFTER_POST_CRAWL_ANALYSIS.
		 */
		DURING_CRAWL,
		AFTER_CRAWL,
		AFTER_POST_CRAWL_ANALYSIS
	}

}
