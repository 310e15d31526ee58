/*
 * Defines each PageSpeed column as an enum constant that bundles its display names, column width,
 * data type, an optional filter predicate, a validity predicate, two value extractors and a
 * formatter. Callers get lists of constants from the static selectors, then call extractData on a
 * result object of type id142006137. extractData picks one of the two extractors by category:
 * CRUX_METRICS constants read through data.id185793919() or data.id406866189(), and every other
 * category reads through data.id142006137(). passesFilter later looks up a stored value by the
 * field name derived from the constant's name and applies the constant's predicate to it. Display
 * names are built once, when the class loads, by buildUserFacingName and buildCanonicalName from
 * an optional prefix, a column category, a label and a unit.
 */
package seo.spider.columndata;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.api.pagespeed.id1986286646;
import uk.co.mivotor.seospider.api.pagespeed.json.id142006137;

/**
 * Each constant passes, in order: category, user-facing name, canonical name, report name (null
 * means reuse the user-facing name), column width, data type, filter predicate (null where none
 * applies), validity predicate, the extractor used for non-CRUX categories, the extractor used for
 * CRUX_METRICS, and the formatter. The slot that extractData never reads for a constant's category
 * holds o -> null in every constant except JSON_RESPONSE, which passes toJsonByteArray in both
 * slots. These arguments are evaluated while the constants are built, before LOGGER and
 * EXCLUDED_ITEMS are assigned, so the static helpers called here must not read those two fields.
 */
public enum PageSpeedMetricsItem {

    // --- Special ---

    JSON_RESPONSE(id1986286646.JSON_RESPONSE, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.json_response"),
            "JSON Response",  null, 144, id1654289626.JSON, null, alwaysValid(), PageSpeedMetricsItem::toJsonByteArray, PageSpeedMetricsItem::toJsonByteArray, id573624955::id1986286646),
    /**
     * The extractor reads a chain under data.id142006137().id185793919(), while the speed and
     * metric constants below go through data.id142006137().id142006137(). ACCESSIBILITY_SCORE
     * reads the same id185793919() branch. The report name is null, so the constructor reuses the
     * user-facing name, and with the INT data type the formatter is id573624955::id1986286646.
     */
    PERFORMANCE_SCORE(id1986286646.LIGHTHOUSE_METRICS, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.performance_score"),
            "Performance Score",  null, 144, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id185793919().id1986286646().id1986286646(), o -> null, id573624955::id1986286646),

    // --- Speed ---

    TIME_TO_FIRST_BYTE_MS(id1986286646.LIGHTHOUSE_METRICS,
            buildUserFacingName(null, "Time to First Byte", null, id906679508.MS),
            buildCanonicalName(null, "Time to First Byte", null, id906679508.MS),
            null, 166, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id346525037().id142006137(), o -> null, id573624955::id1986286646),

    // --- Lighthouse Metrics ---

    FIRST_CONTENTFUL_PAINT(id1986286646.LIGHTHOUSE_METRICS,
            buildUserFacingName(id2026773759.TIME, "First Contentful Paint", null, id906679508.SEC),
            buildCanonicalName(id2026773759.TIME, "First Contentful Paint", null, id906679508.SEC),
            buildUserFacingName(id2026773759.TIME, "First Contentful Paint", null, id906679508.MS),
            224, id1654289626.FLOAT, null, alwaysValid(), data -> data.id142006137().id142006137().id1986286646().id1986286646(), o -> null, id573624955::id185793919),
    /**
     * In this section every timed metric has a _SCORE partner whose extractor differs only in its
     * last accessor: id1986286646() on the shared object gives the measured value and
     * id142006137() gives the score. For example, FIRST_CONTENTFUL_PAINT ends in
     * id1986286646().id1986286646() and this constant ends in id1986286646().id142006137(). Score
     * constants pass the SCORE column category, no unit, INT data and formatter
     * id573624955::id1986286646.
     */
    FIRST_CONTENTFUL_PAINT_SCORE(id1986286646.LIGHTHOUSE_METRICS,
            buildUserFacingName(id2026773759.SCORE, "First Contentful Paint", null, null),
            buildCanonicalName(id2026773759.SCORE, "First Contentful Paint", null, null),
            null, 195, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id1986286646().id142006137(), o -> null, id573624955::id1986286646),
    /**
     * Every constant in the enum whose user-facing and canonical names carry the SEC unit also has
     * FLOAT data, a report name with the MS unit and formatter id573624955::id185793919. Changing
     * one of these four on such a constant breaks the pairing that all the others keep.
     */
    SPEED_INDEX(id1986286646.LIGHTHOUSE_METRICS,
            buildUserFacingName(id2026773759.TIME, "Speed Index", null, id906679508.SEC),
            buildCanonicalName(id2026773759.TIME, "Speed Index", null, id906679508.SEC),
            buildUserFacingName(id2026773759.TIME, "Speed Index", null, id906679508.MS),
            170, id1654289626.FLOAT, null, alwaysValid(), data -> data.id142006137().id142006137().id185793919().id1986286646(), o -> null, id573624955::id185793919),
    SPEED_INDEX_SCORE(id1986286646.LIGHTHOUSE_METRICS,
            buildUserFacingName(id2026773759.SCORE, "Speed Index", null, null),
            buildCanonicalName(id2026773759.SCORE, "Speed Index", null, null),
            null, 141, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id185793919().id142006137(), o -> null, id573624955::id1986286646),
    /**
     * The width argument (250 here against 141 for the score) is stored unchanged in mColumnWidth
     * and returned by getColumnWidth. The constructor applies no limits to it.
     */
    LARGEST_CONTENTFUL_PAINT(id1986286646.LIGHTHOUSE_METRICS,
            buildUserFacingName(id2026773759.TIME, "Largest Contentful Paint", null, id906679508.SEC),
            buildCanonicalName(id2026773759.TIME, "Largest Contentful Paint", null, id906679508.SEC),
            buildUserFacingName(id2026773759.TIME, "Largest Contentful Paint", null, id906679508.MS),
            250, id1654289626.FLOAT, null, alwaysValid(), data -> data.id142006137().id142006137().id406866189().id1986286646(), o -> null, id573624955::id185793919),
    LARGEST_CONTENTFUL_PAINT_SCORE(id1986286646.LIGHTHOUSE_METRICS,
            buildUserFacingName(id2026773759.SCORE, "Largest Contentful Paint", null, null),
            buildCanonicalName(id2026773759.SCORE, "Largest Contentful Paint", null, null),
            null, 141, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id406866189().id142006137(), o -> null, id573624955::id1986286646),
    /**
     * A null column category makes buildUserFacingName append the bare label. For example,
     * buildUserFacingName(null, "Time to Interactive", null, SEC) gives "Time to Interactive (",
     * then SEC's id1986286646() text, then ")". FIRST_CONTENTFUL_PAINT passes TIME instead, so its
     * label goes through TIME's id1986286646 method first.
     */
    TIME_TO_INTERACTIVE(id1986286646.LIGHTHOUSE_METRICS,
            buildUserFacingName(null, "Time to Interactive", null, id906679508.SEC),
            buildCanonicalName(null, "Time to Interactive", null, id906679508.SEC),
            buildUserFacingName(null, "Time to Interactive", null, id906679508.MS),
            176, id1654289626.FLOAT, null, alwaysValid(), data -> data.id142006137().id142006137().id().id1986286646(), o -> null, id573624955::id185793919),
    TIME_TO_INTERACTIVE_SCORE(id1986286646.LIGHTHOUSE_METRICS,
            buildUserFacingName(id2026773759.SCORE, "Time to Interactive", null, null),
            buildCanonicalName(id2026773759.SCORE, "Time to Interactive", null, null),
            null, 180, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id().id142006137(), o -> null, id573624955::id1986286646),
    FIRST_MEANINGFUL_PAINT(id1986286646.LIGHTHOUSE_METRICS,
            buildUserFacingName(id2026773759.TIME, "First Meaningful Paint", null, id906679508.SEC),
            buildCanonicalName(id2026773759.TIME, "First Meaningful Paint", null, id906679508.SEC),
            buildUserFacingName(id2026773759.TIME, "First Meaningful Paint", null, id906679508.MS),
            228, id1654289626.FLOAT, null, alwaysValid(), data -> data.id142006137().id142006137().id142006137().id1986286646(), o -> null, id573624955::id185793919),
    FIRST_MEANINGFUL_PAINT_SCORE(id1986286646.LIGHTHOUSE_METRICS,
            buildUserFacingName(id2026773759.SCORE, "First Meaningful Paint", null, null),
            buildCanonicalName(id2026773759.SCORE, "First Meaningful Paint", null, null),
            null, 198, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id142006137().id142006137(), o -> null, id573624955::id1986286646),
    /**
     * This constant has FLOAT data but is labelled in MS alone, with no report name, and uses
     * formatter id573624955::id1986286646. It therefore sits outside the SEC/MS pairing, as do
     * TOTAL_BLOCKING_TIME and CUMULATIVE_LAYOUT_SHIFT.
     */
    MAX_POTENTIAL_FIRST_INPUT_DELAY(id1986286646.LIGHTHOUSE_METRICS,
            buildUserFacingName(null, "Max Potential First Input Delay", null, id906679508.MS),
            buildCanonicalName(null, "Max Potential First Input Delay", null, id906679508.MS),
            null, 240, id1654289626.FLOAT, null, alwaysValid(), data -> data.id142006137().id142006137().id234677204().id1986286646(), o -> null, id573624955::id1986286646),
    MAX_POTENTIAL_FIRST_INPUT_DELAY_SCORE(id1986286646.LIGHTHOUSE_METRICS,
            buildUserFacingName(id2026773759.SCORE, "Max Potential First Input Delay", null, null),
            buildCanonicalName(id2026773759.SCORE, "Max Potential First Input Delay", null, null),
            null, 240, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id234677204().id142006137(), o -> null, id573624955::id1986286646),
    TOTAL_BLOCKING_TIME(id1986286646.LIGHTHOUSE_METRICS,
            buildUserFacingName(null, "Total Blocking Time", null, id906679508.MS),
            buildCanonicalName(null, "Total Blocking Time", null, id906679508.MS),
            null, 240, id1654289626.FLOAT, null, alwaysValid(), data -> data.id142006137().id142006137().id1434253325().id1986286646(), o -> null, id573624955::id1986286646),
    TOTAL_BLOCKING_TIME_SCORE(id1986286646.LIGHTHOUSE_METRICS,
            buildUserFacingName(id2026773759.SCORE, "Total Blocking Time", null, null),
            buildCanonicalName(id2026773759.SCORE, "Total Blocking Time", null, null),
            null, 240, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id1434253325().id142006137(), o -> null, id573624955::id1986286646),
    /**
     * No prefix, column category or unit is passed, so both name builders return the label
     * unchanged: "Cumulative Layout Shift".
     */
    CUMULATIVE_LAYOUT_SHIFT(id1986286646.LIGHTHOUSE_METRICS,
            buildUserFacingName(null, "Cumulative Layout Shift", null, null),
            buildCanonicalName(null, "Cumulative Layout Shift", null, null),
            null, 240, id1654289626.FLOAT, null, alwaysValid(), data -> data.id142006137().id142006137().id247932021().id1986286646(), o -> null, id573624955::id1986286646),
    CUMULATIVE_LAYOUT_SHIFT_SCORE(id1986286646.LIGHTHOUSE_METRICS,
            buildUserFacingName(id2026773759.SCORE, "Cumulative Layout Shift", null, null),
            buildCanonicalName(id2026773759.SCORE, "Cumulative Layout Shift", null, null),
            null, 240, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id247932021().id142006137(), o -> null, id573624955::id1986286646),

    // --- Overview (Data) ---

    TOTAL_OPPORTUNITY_SAVINGS_BYTES(id1986286646.OVERVIEW,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.total_size_savings"), null, null),
            "Total Size Savings",
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.total_size_savings"), null, id906679508.BYTES),
            166, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id1152718549(), o -> null, id573624955::id142006137),
    /**
     * The value comes straight from data.id142006137().id142006137().id2019801722(), one accessor
     * shorter than the metric chains; the bytes variant above reads id1152718549() the same way.
     * The user-facing name is the string returned for a key, while the canonical name is built
     * from a literal English label, so the two need not share wording.
     */
    TOTAL_OPPORTUNITY_SAVINGS_MS(id1986286646.OVERVIEW,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.total_time_savings"), null, id906679508.MS),
            buildCanonicalName(null, "Total Time Savings", null, id906679508.MS),
            null, 166, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id2019801722(), o -> null, id573624955::id1986286646),
    /**
     * The request, size and count constants in this section read from the object at
     * data.id142006137().id142006137().id499292051(), each through its own final accessor. Where a
     * literal canonical name is given, as "Total Requests" is here, buildCanonicalName is not
     * called and no unit or category text is added.
     */
    TOTAL_REQUESTS(id1986286646.OVERVIEW,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.total_requests"), null, null),
            "Total Requests",  null, 117, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id499292051().id995128248(), o -> null, id573624955::id1986286646),
    TOTAL_PAGE_SIZE(id1986286646.OVERVIEW,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.total_page_size"), null, null),
            "Total Page Size",
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.total_page_size"), null, id906679508.BYTES),
            121, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id499292051().id284993349(), o -> null, id573624955::id142006137),
    /**
     * Each _SIZE constant adds a report name with the BYTES unit and uses formatter
     * id573624955::id142006137, while its _COUNT partner has no report name and uses
     * id573624955::id1986286646. Across the enum, every constant whose report name carries BYTES
     * uses the id142006137 formatter.
     */
    HTML_SIZE(id1986286646.OVERVIEW,
            buildUserFacingName(id2026773759.SIZE, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.html"), null, null),
            buildCanonicalName(id2026773759.SIZE, "HTML", null, null),
            buildUserFacingName(id2026773759.SIZE, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.html"), null, id906679508.BYTES),
            92, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id499292051().id1986286646(), o -> null, id573624955::id142006137),
    HTML_COUNT(id1986286646.OVERVIEW,
            buildUserFacingName(id2026773759.COUNT, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.html"), null, null),
            buildCanonicalName(id2026773759.COUNT, "HTML", null, null),
            null, 92, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id499292051().id142006137(), o -> null, id573624955::id1986286646),
    IMAGE_SIZE(id1986286646.OVERVIEW,
            buildUserFacingName(id2026773759.SIZE, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.image"), null, null),
            buildCanonicalName(id2026773759.SIZE, "Image", null, null),
            buildUserFacingName(id2026773759.SIZE, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.image"), null, id906679508.BYTES),
            92, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id499292051().id185793919(), o -> null, id573624955::id142006137),
    IMAGE_COUNT(id1986286646.OVERVIEW,
            buildUserFacingName(id2026773759.COUNT, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.image"), null, null),
            buildUserFacingName(id2026773759.COUNT, "Image", null, null),
            null, 103, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id499292051().id406866189(), o -> null, id573624955::id1986286646),
    CSS_SIZE(id1986286646.OVERVIEW,
            buildUserFacingName(id2026773759.SIZE, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.css"), null, null),
            buildCanonicalName(id2026773759.SIZE, "CSS", null, null),
            buildUserFacingName(id2026773759.SIZE, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.css"), null, id906679508.BYTES),
            81, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id499292051().id(), o -> null, id573624955::id142006137),
    CSS_COUNT(id1986286646.OVERVIEW,
            buildUserFacingName(id2026773759.COUNT, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.css"), null, null),
            buildCanonicalName(id2026773759.COUNT, "CSS", null, null),
            null, 92, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id499292051().id234677204(), o -> null, id573624955::id1986286646),
    JAVASCRIPT_SIZE(id1986286646.OVERVIEW,
            buildUserFacingName(id2026773759.SIZE, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.javascript"), null, null),
            buildCanonicalName(id2026773759.SIZE, "JavaScript", null, null),
            buildUserFacingName(id2026773759.SIZE, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.javascript"), null, id906679508.BYTES),
            120, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id499292051().id1434253325(), o -> null, id573624955::id142006137),
    JAVASCRIPT_COUNT(id1986286646.OVERVIEW,
            buildUserFacingName(id2026773759.COUNT, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.javascript"), null, null),
            buildCanonicalName(id2026773759.COUNT, "JavaScript", null, null),
            null, 131, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id499292051().id247932021(), o -> null, id573624955::id1986286646),
    FONT_SIZE(id1986286646.OVERVIEW,
            buildUserFacingName(id2026773759.SIZE, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.font"), null, null),
            buildCanonicalName(id2026773759.SIZE, "Font", null, id906679508.BYTES),
            buildUserFacingName(id2026773759.SIZE, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.font"), null, id906679508.BYTES),
            83, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id499292051().id499292051(), o -> null, id573624955::id142006137),
    FONT_COUNT(id1986286646.OVERVIEW,
            buildUserFacingName(id2026773759.COUNT, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.font"), null, null),
            buildCanonicalName(id2026773759.COUNT, "Font", null, null),
            null, 93, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id499292051().id1491090013(), o -> null, id573624955::id1986286646),
    MEDIA_SIZE(id1986286646.OVERVIEW,
            buildUserFacingName(id2026773759.SIZE, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.media"), null, null),
            buildCanonicalName(id2026773759.SIZE, "Media", null, null),
            buildUserFacingName(id2026773759.SIZE, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.media"), null, id906679508.BYTES),
            92, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id499292051().id1702790497(), o -> null, id573624955::id142006137),
    MEDIA_COUNT(id1986286646.OVERVIEW,
            buildUserFacingName(id2026773759.COUNT, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.media"), null, null),
            buildCanonicalName(id2026773759.COUNT, "Media", null, null),
            null, 103, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id499292051().id896187477(), o -> null, id573624955::id1986286646),
    OTHER_SIZE(id1986286646.OVERVIEW,
            buildUserFacingName(id2026773759.SIZE, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.other"), null, null),
            buildCanonicalName(id2026773759.SIZE, "Other", null, null),
            buildUserFacingName(id2026773759.SIZE, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.other"), null, id906679508.BYTES),
            90, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id499292051().id945878610(), o -> null, id573624955::id142006137),
    OTHER_COUNT(id1986286646.OVERVIEW,
            buildUserFacingName(id2026773759.COUNT, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.other"), null, null),
            buildCanonicalName(id2026773759.COUNT, "Other", null, null),
            null, 101, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id499292051().id2017611188(), o -> null, id573624955::id1986286646),
    /**
     * The final accessor here takes an argument, unlike the other constants in this section. It is
     * a String computed by passing data.id142006137().id1986286646() to
     * uk.co.mivotor.utils.X.id142006137.id762949364, with orElse("") standing in when that call
     * yields no value. The explicit cast turns the orElse result into the String the accessor
     * receives.
     */
    THIRD_PARTY_SIZE(id1986286646.OVERVIEW,
            buildUserFacingName(id2026773759.SIZE, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.third_party"), null, null),
            buildCanonicalName(id2026773759.SIZE, "Third Party", null, null),
            buildUserFacingName(id2026773759.SIZE, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.third_party"), null, id906679508.BYTES),
            123, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id499292051().id1986286646(
                    (String) uk.co.mivotor.utils.X.id142006137.id762949364(data.id142006137().id1986286646()).orElse("")), o -> null, id573624955::id142006137),
    /**
     * This constant computes the same argument as THIRD_PARTY_SIZE and calls id142006137 with it
     * instead of id1986286646. The size and count therefore always come from the same input
     * string.
     */
    THIRD_PARTY_COUNT(id1986286646.OVERVIEW,
            buildUserFacingName(id2026773759.COUNT, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.third_party"), null, null),
            buildCanonicalName(id2026773759.COUNT, "Third Party", null, null),
            null, 134, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id499292051().id142006137(
                    (String) uk.co.mivotor.utils.X.id142006137.id762949364(data.id142006137().id1986286646()).orElse("")), o -> null, id573624955::id1986286646),

    // --- Loading Experience ---

    LOADING_EXPERIENCE_SCORE(id1986286646.CRUX_METRICS,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.core_web_vitals_assessment"), null, null),
            "Core Web Vitals Assessment",  null, 141, id1654289626.STRING, null, categoryMatch(), o -> null, data -> data.id185793919().id1986286646(), id573624955::id1986286646),
    /**
     * Page-level CRUX_METRICS constants read through data.id185793919() in the second extractor
     * slot and use categoryMatch() for validity, so isDataValid rejects a result that fails
     * categoryMatch's two checks. Their names get the "CrUX" prefix from cruxLabel(). Here the
     * name is "CrUX ", then TIME's form of "Largest Contentful Paint", then " (", the SEC unit
     * text and ")".
     */
    LOADING_EXPERIENCE_LARGEST_CONTENTFUL_PAINT_TIME(id1986286646.CRUX_METRICS,
            buildUserFacingName(id2026773759.TIME, "Largest Contentful Paint", cruxLabel(), id906679508.SEC),
            buildCanonicalName(id2026773759.TIME, "Largest Contentful Paint", cruxLabel(), id906679508.SEC),
            buildUserFacingName(id2026773759.TIME, "Largest Contentful Paint", cruxLabel(), id906679508.MS),
            261, id1654289626.FLOAT, null, categoryMatch(), o -> null, data -> data.id185793919().id234677204(), id573624955::id185793919),
    /**
     * A _CATEGORY constant shares its partner's label and prefix but passes the CATEGORY column
     * category, no unit and STRING data. Its extractor reads a different accessor of the same
     * object: id1434253325() here, against id234677204() for the time.
     */
    LOADING_EXPERIENCE_LARGEST_CONTENTFUL_PAINT_CATEGORY(id1986286646.CRUX_METRICS,
            buildUserFacingName(id2026773759.CATEGORY, "Largest Contentful Paint", cruxLabel(), null),
            buildCanonicalName(id2026773759.CATEGORY, "Largest Contentful Paint", cruxLabel(), null),
            null, 252, id1654289626.STRING, null, categoryMatch(), o -> null, data -> data.id185793919().id1434253325(), id573624955::id1986286646),
    /**
     * The Interaction to Next Paint and Time to First Byte values are INT data labelled in MS with
     * no report name. The Largest and First Contentful Paint times are FLOAT data labelled in SEC,
     * with an MS report name.
     */
    LOADING_EXPERIENCE_INTERACTION_TO_NEXT_PAINT_MS(id1986286646.CRUX_METRICS,
            buildUserFacingName(null, "Interaction to Next Paint", cruxLabel(), id906679508.MS),
            buildCanonicalName(null, "Interaction to Next Paint", cruxLabel(), id906679508.MS),
            null, 210, id1654289626.INT, null, categoryMatch(), o -> null, data -> data.id185793919().id1702790497(), id573624955::id1986286646),
    LOADING_EXPERIENCE_INTERACTION_TO_NEXT_PAINT_CATEGORY(id1986286646.CRUX_METRICS,
            buildUserFacingName(id2026773759.CATEGORY, "Interaction to Next Paint", cruxLabel(), null),
            buildCanonicalName(id2026773759.CATEGORY, "Interaction to Next Paint", cruxLabel(), null),
            null, 235, id1654289626.STRING, null, categoryMatch(), o -> null, data -> data.id185793919().id1491090013(), id573624955::id1986286646),
    LOADING_EXPERIENCE_CUMULATIVE_LAYOUT_SHIFT(id1986286646.CRUX_METRICS,
            buildUserFacingName(null, "Cumulative Layout Shift", cruxLabel(), null),
            buildCanonicalName(null, "Cumulative Layout Shift", cruxLabel(), null),
            null, 261, id1654289626.FLOAT, null, categoryMatch(), o -> null, data -> data.id185793919().id247932021(), id573624955::id1986286646),
    LOADING_EXPERIENCE_CUMULATIVE_LAYOUT_SHIFT_CATEGORY(id1986286646.CRUX_METRICS,
            buildUserFacingName(id2026773759.CATEGORY, "Cumulative Layout Shift", cruxLabel(), null),
            buildCanonicalName(id2026773759.CATEGORY, "Cumulative Layout Shift", cruxLabel(), null),
            null, 252, id1654289626.STRING, null, categoryMatch(), o -> null, data -> data.id185793919().id499292051(), id573624955::id1986286646),
    LOADING_EXPERIENCE_FIRST_CONTENTFUL_PAINT_TIME(id1986286646.CRUX_METRICS,
            buildUserFacingName(id2026773759.TIME, "First Contentful Paint", cruxLabel(), id906679508.SEC),
            buildCanonicalName(id2026773759.TIME, "First Contentful Paint", cruxLabel(), id906679508.SEC),
            buildUserFacingName(id2026773759.TIME, "First Contentful Paint", cruxLabel(), id906679508.MS),
            261, id1654289626.FLOAT, null, categoryMatch(), o -> null, data -> data.id185793919().id142006137(), id573624955::id185793919),
    LOADING_EXPERIENCE_FIRST_CONTENTFUL_PAINT_CATEGORY(id1986286646.CRUX_METRICS,
            buildUserFacingName(id2026773759.CATEGORY, "First Contentful Paint", cruxLabel(), null),
            buildCanonicalName(id2026773759.CATEGORY, "First Contentful Paint", cruxLabel(), null),
            null, 252, id1654289626.STRING, null, categoryMatch(), o -> null, data -> data.id185793919().id185793919(), id573624955::id1986286646),
    LOADING_EXPERIENCE_TIME_TO_FIRST_BYTE_MS(id1986286646.CRUX_METRICS,
            buildUserFacingName(null, "Time to First Byte", cruxLabel(), id906679508.MS),
            buildCanonicalName(null, "Time to First Byte", cruxLabel(), id906679508.MS),
            null, 175, id1654289626.INT, null, categoryMatch(), o -> null, data -> data.id185793919().id945878610(), id573624955::id1986286646),
    LOADING_EXPERIENCE_TIME_TO_FIRST_BYTE_CATEGORY(id1986286646.CRUX_METRICS,
            buildUserFacingName(id2026773759.CATEGORY, "Time to First Byte", cruxLabel(), null),
            buildCanonicalName(id2026773759.CATEGORY, "Time to First Byte", cruxLabel(), null),
            null, 195, id1654289626.STRING, null, categoryMatch(), o -> null, data -> data.id185793919().id896187477(), id573624955::id1986286646),

    // --- Origin Loading Experience ---

    ORIGIN_PERFORMANCE_SCORE(id1986286646.CRUX_METRICS,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.core_web_vitals_assessment"), originLabel(), null),
            buildCanonicalName(null, "Core Web Vitals Assessment", originLabel(), null),
            null, 181, id1654289626.STRING, null, alwaysValidOrigin(), o -> null, data -> data.id406866189().id1986286646(), id573624955::id1986286646),
    /**
     * Origin constants read through data.id406866189() instead of data.id185793919() and end with
     * the same accessors as the page-level constants, for example id234677204() for this time and
     * id1434253325() for its category. They use alwaysValidOrigin(), so isDataValid accepts every
     * result. Their prefix is "CrUX Origin" from cruxOriginLabel(). ORIGIN_PERFORMANCE_SCORE is
     * the exception: it uses originLabel() alone, giving "Origin ".
     */
    ORIGIN_LOADING_EXPERIENCE_LARGEST_CONTENTFUL_PAINT_TIME(id1986286646.CRUX_METRICS,
            buildUserFacingName(id2026773759.TIME, "Largest Contentful Paint", cruxOriginLabel(), id906679508.SEC),
            buildCanonicalName(id2026773759.TIME, "Largest Contentful Paint", cruxOriginLabel(), id906679508.SEC),
            buildUserFacingName(id2026773759.TIME, "Largest Contentful Paint", cruxOriginLabel(), id906679508.MS),
            300, id1654289626.FLOAT, null, alwaysValidOrigin(), o -> null, data -> data.id406866189().id234677204(), id573624955::id185793919),
    ORIGIN_LOADING_EXPERIENCE_LARGEST_CONTENTFUL_PAINT_CATEGORY(id1986286646.CRUX_METRICS,
            buildUserFacingName(id2026773759.CATEGORY, "Largest Contentful Paint", cruxOriginLabel(), null),
            buildCanonicalName(id2026773759.CATEGORY, "Largest Contentful Paint", cruxOriginLabel(), null),
            null, 290, id1654289626.STRING, null, alwaysValidOrigin(), o -> null, data -> data.id406866189().id1434253325(), id573624955::id1986286646),
    ORIGIN_LOADING_EXPERIENCE_INTERACTION_TO_NEXT_PAINT_MS(id1986286646.CRUX_METRICS,
            buildUserFacingName(null, "Interaction to Next Paint", cruxOriginLabel(), id906679508.MS),
            buildCanonicalName(null, "Interaction to Next Paint", cruxOriginLabel(), id906679508.MS),
            null, 250, id1654289626.INT, null, alwaysValidOrigin(), o -> null, data -> data.id406866189().id1702790497(), id573624955::id1986286646),
    ORIGIN_LOADING_EXPERIENCE_INTERACTION_TO_NEXT_PAINT_CATEGORY(id1986286646.CRUX_METRICS,
            buildUserFacingName(id2026773759.CATEGORY, "Interaction to Next Paint", cruxOriginLabel(), null),
            buildCanonicalName(id2026773759.CATEGORY, "Interaction to Next Paint", cruxOriginLabel(), null),
            null, 275, id1654289626.STRING, null, alwaysValidOrigin(), o -> null, data -> data.id406866189().id1491090013(), id573624955::id1986286646),
    ORIGIN_LOADING_EXPERIENCE_CUMULATIVE_LAYOUT_SHIFT(id1986286646.CRUX_METRICS,
            buildUserFacingName(null, "Cumulative Layout Shift", cruxOriginLabel(), null),
            buildCanonicalName(null, "Cumulative Layout Shift", cruxOriginLabel(), null),
            null, 261, id1654289626.FLOAT, null, alwaysValidOrigin(), o -> null, data -> data.id406866189().id247932021(), id573624955::id1986286646),
    ORIGIN_LOADING_EXPERIENCE_CUMULATIVE_LAYOUT_SHIFT_CATEGORY(id1986286646.CRUX_METRICS,
            buildUserFacingName(id2026773759.CATEGORY, "Cumulative Layout Shift", cruxOriginLabel(), null),
            buildCanonicalName(id2026773759.CATEGORY, "Cumulative Layout Shift", cruxOriginLabel(), null),
            null, 252, id1654289626.STRING, null, alwaysValidOrigin(), o -> null, data -> data.id406866189().id499292051(), id573624955::id1986286646),
    ORIGIN_FIRST_CONTENTFUL_PAINT(id1986286646.CRUX_METRICS,
            buildUserFacingName(id2026773759.TIME, "First Contentful Paint", cruxOriginLabel(), id906679508.SEC),
            buildCanonicalName(id2026773759.TIME, "First Contentful Paint", cruxOriginLabel(), id906679508.SEC),
            buildUserFacingName(id2026773759.TIME, "First Contentful Paint", cruxOriginLabel(), id906679508.MS),
            301, id1654289626.FLOAT, null, alwaysValidOrigin(), o -> null, data -> data.id406866189().id142006137(), id573624955::id185793919),
    ORIGIN_FIRST_CONTENTFUL_PAINT_CATEGORY(id1986286646.CRUX_METRICS,
            buildUserFacingName(id2026773759.CATEGORY, "First Contentful Paint", cruxOriginLabel(), null),
            buildCanonicalName(id2026773759.CATEGORY, "First Contentful Paint", cruxOriginLabel(), null),
            null, 292, id1654289626.STRING, null, alwaysValidOrigin(), o -> null, data -> data.id406866189().id185793919(), id573624955::id1986286646),
    ORIGIN_LOADING_EXPERIENCE_TIME_TO_FIRST_BYTE_MS(id1986286646.CRUX_METRICS,
            buildUserFacingName(null, "Time to First Byte", cruxOriginLabel(), id906679508.MS),
            buildCanonicalName(null, "Time to First Byte", cruxOriginLabel(), id906679508.MS),
            null, 210, id1654289626.INT, null, alwaysValidOrigin(), o -> null, data -> data.id406866189().id945878610(), id573624955::id1986286646),
    ORIGIN_LOADING_EXPERIENCE_TIME_TO_FIRST_BYTE_CATEGORY(id1986286646.CRUX_METRICS,
            buildUserFacingName(id2026773759.CATEGORY, "Time to First Byte", cruxOriginLabel(), null),
            buildCanonicalName(id2026773759.CATEGORY, "Time to First Byte", cruxOriginLabel(), null),
            null, 235, id1654289626.STRING, null, alwaysValidOrigin(), o -> null, data -> data.id406866189().id896187477(), id573624955::id1986286646),

    // --- Opportunities ---

    ELIMINATE_RENDER_BLOCKING_RESOURCES(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.eliminate_rbr"), null, id906679508.MS),
            buildCanonicalName(null, "Eliminate Render-Blocking Resources Savings", null, id906679508.MS),
            null, 339, id1654289626.INT, PageSpeedMetricsItem::isPositive, alwaysValid(), data -> data.id142006137().id142006137().id1042291041().id1986286646().id1986286646(), o -> null, id573624955::id1986286646),
    /**
     * With isPositive as filter, passesFilter keeps a row only when the stored value is above
     * zero: 0 fails and 1 passes. The extractor goes one level deeper than the metric chains:
     * data.id142006137().id142006137(), then a per-constant accessor, then id1986286646(), then
     * id1986286646() for the MS-labelled constant or id142006137() for its _SIZE partner.
     */
    DEFER_OFFSCREEN_IMAGES_MS(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.defer_offscreen_images"), null, id906679508.MS),
            buildCanonicalName(null, "Defer Offscreen Images Savings", null, id906679508.MS),
            null, 230, id1654289626.INT, PageSpeedMetricsItem::isPositive, alwaysValid(), data -> data.id142006137().id142006137().id284993349().id1986286646().id1986286646(), o -> null, id573624955::id1986286646),
    /**
     * The _SIZE partner passes a null filter condition, a BYTES report name and formatter
     * id573624955::id142006137. Its extractor reads the same per-constant object as
     * DEFER_OFFSCREEN_IMAGES_MS and ends in id142006137().
     */
    DEFER_OFFSCREEN_IMAGES_SIZE(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.defer_offscreen_images"), null, null),
            buildCanonicalName(null, "Defer Offscreen Images Savings", null, null),
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.defer_offscreen_images"), null, id906679508.BYTES),
            216, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id284993349().id1986286646().id142006137(), o -> null, id573624955::id142006137),
    EFFICIENTLY_ENCODE_IMAGES_MS(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.encode_images"), null, id906679508.MS),
            buildCanonicalName(null, "Efficiently Encode Images Savings", null, id906679508.MS),
            null, 267, id1654289626.INT, PageSpeedMetricsItem::isPositive, alwaysValid(), data -> data.id142006137().id142006137().id1088717679().id1986286646().id1986286646(), o -> null, id573624955::id1986286646),
    EFFICIENTLY_ENCODE_IMAGES_SIZE(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.encode_images"), null, null),
            buildCanonicalName(null, "Efficiently Encode Images Savings", null, null),
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.encode_images"), null, id906679508.BYTES),
            265, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id1088717679().id1986286646().id142006137(), o -> null, id573624955::id142006137),
    PROPERLY_SIZE_IMAGES_MS(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.size_images"), null, id906679508.MS),
            buildCanonicalName(null, "Properly Size Images Savings", null, id906679508.MS),
            null, 238, id1654289626.INT, PageSpeedMetricsItem::isPositive, alwaysValid(), data -> data.id142006137().id142006137().id762949364().id1986286646().id1986286646(), o -> null, id573624955::id1986286646),
    PROPERLY_SIZE_IMAGES_SIZE(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.size_images"), null, null),
            buildCanonicalName(null, "Properly Size Images Savings", null, null),
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.size_images"), null, id906679508.BYTES),
            235, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id762949364().id1986286646().id142006137(), o -> null, id573624955::id142006137),
    MINIFY_CSS_MS(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.minify_css"), null, id906679508.MS),
            buildCanonicalName(null, "Minify CSS Savings", null, id906679508.MS),
            null, 176, id1654289626.INT, PageSpeedMetricsItem::isPositive, alwaysValid(), data -> data.id142006137().id142006137().id2070281971().id1986286646().id1986286646(), o -> null, id573624955::id1986286646),
    MINIFY_CSS_SIZE(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.minify_css"), null, null),
            buildCanonicalName(null, "Minify CSS Savings", null, null),
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.minify_css"), null, id906679508.BYTES),
            174, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id2070281971().id1986286646().id142006137(), o -> null, id573624955::id142006137),
    MINIFY_JAVASCRIPT_MS(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.minify_js"), null, id906679508.MS),
            buildCanonicalName(null, "Minify JavaScript Savings", null, id906679508.MS),
            null, 213, id1654289626.INT, PageSpeedMetricsItem::isPositive, alwaysValid(), data -> data.id142006137().id142006137().id1575318163().id1986286646().id1986286646(), o -> null, id573624955::id1986286646),
    MINIFY_JAVASCRIPT_SIZE(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.minify_js"), null, null),
            buildCanonicalName(null, "Minify JavaScript Savings", null, null),
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.minify_js"), null, id906679508.BYTES),
            211, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id1575318163().id1986286646().id142006137(), o -> null, id573624955::id142006137),
    REMOVE_UNUSED_CSS_MS(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.remove_unused_css"), null, id906679508.MS),
            buildCanonicalName(null, "Reduce Unused CSS Savings", null, id906679508.MS),
            null, 238, id1654289626.INT, PageSpeedMetricsItem::isPositive, alwaysValid(), data -> data.id142006137().id142006137().id1310657467().id1986286646().id1986286646(), o -> null, id573624955::id1986286646),
    /**
     * The canonical name here is a literal string rather than built, so no unit text is appended.
     * The user-facing name also has no unit, while the report name adds BYTES.
     */
    REMOVE_UNUSED_CSS_SIZE(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.remove_unused_css"), null, null),
            "Reduce Unused CSS Savings",
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.remove_unused_css"), null, id906679508.BYTES),
            237, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id1310657467().id1986286646().id142006137(), o -> null, id573624955::id142006137),
    REMOVE_UNUSED_JAVASCRIPT_MS(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.remove_unused_js"), null, id906679508.MS),
            buildCanonicalName(null, "Reduce Unused JavaScript Savings", null, id906679508.MS),
            null, 260, id1654289626.INT, PageSpeedMetricsItem::isPositive, alwaysValid(), data -> data.id142006137().id142006137().id1248119542().id1986286646().id1986286646(), o -> null, id573624955::id1986286646),
    REMOVE_UNUSED_JAVASCRIPT_SIZE(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.remove_unused_js"), null, null),
            "Reduce Unused JavaScript Savings",
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.remove_unused_js"), null, id906679508.BYTES),
            237, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id1248119542().id1986286646().id142006137(), o -> null, id573624955::id142006137),
    NEXT_GEN_IMAGES_MS(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.next_gen"), null, id906679508.MS),
            buildCanonicalName(null, "Serve Images in Next-Gen Formats Savings", null, id906679508.MS),
            null, 323, id1654289626.INT, PageSpeedMetricsItem::isPositive, alwaysValid(), data -> data.id142006137().id142006137().id1801461608().id1986286646().id1986286646(), o -> null, id573624955::id1986286646),
    NEXT_GEN_IMAGES_SIZE(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.next_gen"), null, null),
            "Serve Images in Next-Gen Formats Savings",
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.next_gen"), null, id906679508.BYTES),
            322, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id1801461608().id1986286646().id142006137(), o -> null, id573624955::id142006137),
    TEXT_COMPRESSION_MS(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.text_compression"), null, id906679508.MS),
            buildCanonicalName(null, "Enable Text Compression Savings", null, id906679508.MS),
            null, 265, id1654289626.INT, PageSpeedMetricsItem::isPositive, alwaysValid(), data -> data.id142006137().id142006137().id1500234459().id1986286646().id1986286646(), o -> null, id573624955::id1986286646),
    TEXT_COMPRESSION_SIZE(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.text_compression"), null, null),
            "Enable Text Compression Savings",
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.text_compression"), null, id906679508.BYTES),
            264, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id1500234459().id1986286646().id142006137(), o -> null, id573624955::id142006137),
    PRECONNECT_MS(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.preconnect"), null, id906679508.MS),
            buildCanonicalName(null, "Preconnect to Required Origins Savings", null, id906679508.MS),
            null, 301, id1654289626.INT, PageSpeedMetricsItem::isPositive, alwaysValid(), data -> data.id142006137().id142006137().id575491747().id1986286646().id1986286646(), o -> null, id573624955::id1986286646),
    /**
     * This constant and SERVER_RESPONSE_TIMES_CATEGORY read the object at id346525037(), which
     * TIME_TO_FIRST_BYTE_MS also reads through id142006137(). This constant takes
     * id1986286646().id1986286646() from it and passes a null filter condition.
     */
    SERVER_RESPONSE_TIMES_SAVINGS_MS(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.response_times"), null, id906679508.MS),
            buildCanonicalName(null, "Server Response Times (TTFB)", null, id906679508.MS),
            null, 248, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id346525037().id1986286646().id1986286646(), o -> null, id573624955::id1986286646),
    /**
     * The filter calls equals on the stored object, so it is true only for the exact string
     * "Fail". String equality is case-sensitive, so "fail" or "FAIL" fails the filter.
     */
    SERVER_RESPONSE_TIMES_CATEGORY(id1986286646.OPPORTUNITIES,
            buildUserFacingName(id2026773759.CATEGORY, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.response_times"), null, id906679508.MS),
            buildCanonicalName(id2026773759.CATEGORY, "Server Response Times (TTFB)", null, id906679508.MS),
            null, 276, id1654289626.STRING, o -> o.equals("Fail"), alwaysValid(), data -> data.id142006137().id142006137().id346525037().id185793919(), o -> null, id573624955::id1986286646),
    REDIRECTS(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.multiple_redirects"), null, id906679508.MS),
            buildCanonicalName(null, "Multiple Redirects Savings", null, id906679508.MS),
            null, 220, id1654289626.INT, PageSpeedMetricsItem::isPositive, alwaysValid(), data -> data.id142006137().id142006137().id1432038781().id1986286646().id1986286646(), o -> null, id573624955::id1986286646),
    PRELOAD(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.preload_key_requests"), null, id906679508.MS),
            buildCanonicalName(null, "Preload Key Requests Savings", null, id906679508.MS),
            null, 243, id1654289626.INT, PageSpeedMetricsItem::isPositive, alwaysValid(), data -> data.id142006137().id142006137().id1193039905().id1986286646().id1986286646(), o -> null, id573624955::id1986286646),
    VIDEO_FORMAT_MS(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.use_video_format"), null, id906679508.MS),
            buildCanonicalName(null, "Use Video Format for Animated Images Savings", null, id906679508.MS),
            null, 245, id1654289626.INT, PageSpeedMetricsItem::isPositive, alwaysValid(), data -> data.id142006137().id142006137().id117210739().id1986286646().id1986286646(), o -> null, id573624955::id1986286646),
    VIDEO_FORMAT_SIZE(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.use_video_format"), null, null),
            "Use Video Format for Animated Images Savings",
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.use_video_format"), null, id906679508.BYTES),
            244, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id117210739().id1986286646().id142006137(), o -> null, id573624955::id142006137),
    /**
     * A single value is read from data.id142006137().id142006137().id695894389() with no filter
     * condition. The name is labelled in MS, and the formatter is id573624955::id1986286646.
     */
    TOTAL_IMAGE_OPTIMIZATION_SAVINGS(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.total_image_optimisation"), null, id906679508.MS),
            buildCanonicalName(null, "Total Image Optimization Savings", null, id906679508.MS),
            null, 262, id1654289626.INT, null, alwaysValid(), data -> data.id142006137().id142006137().id695894389(), o -> null, id573624955::id1986286646),
    /**
     * The user-facing name has no unit, while the report name adds MS. The filter is isPositive,
     * applied to INT data as in every other constant that uses it.
     */
    LEGACY_JAVASCRIPT(id1986286646.OPPORTUNITIES,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.legacy_javascript"), null, null),
            "Avoid Serving Legacy JavaScript to Modern Browsers Savings",
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.legacy_javascript"), null, id906679508.MS),
            241, id1654289626.INT, PageSpeedMetricsItem::isPositive, alwaysValid(), data -> data.id142006137().id142006137().id1575041401().id1986286646().id1986286646(), o -> null, id573624955::id1986286646),

    // --- Diagnostics ---

    EXCESSIVE_DOM_SIZE(id1986286646.DIAGNOSTICS,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.dom_element_count"), null, null),
            "DOM Element Count",  null, 150, id1654289626.INT, o -> (int) o > 1500, alwaysValid(), data -> data.id142006137().id142006137().id1879221382().id1986286646(), o -> null, id573624955::id1986286646),
    /**
     * This constant follows the SEC/MS pairing with formatter id573624955::id185793919. Its
     * _CATEGORY partner reads id142006137() from the same object at id414690076().
     */
    JS_EXECUTION_TIME(id1986286646.DIAGNOSTICS,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.js_execution"), null, id906679508.SEC),
            buildCanonicalName(null, "JavaScript Execution Time", null, id906679508.SEC),
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.js_execution"), null, id906679508.MS),
            223, id1654289626.FLOAT, null, alwaysValid(), data -> data.id142006137().id142006137().id414690076().id1986286646(), o -> null, id573624955::id185793919),
    /**
     * The filter is true for "Poor" or "Needs Improvement", in that exact case, and false for any
     * other string. passesFilter never passes it null.
     */
    JS_EXECUTION_TIME_CATEGORY(id1986286646.DIAGNOSTICS,
            buildUserFacingName(id2026773759.CATEGORY, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.js_execution"), null, null),
            buildCanonicalName(id2026773759.CATEGORY, "JavaScript Execution Time", null, null),
            null, 248, id1654289626.STRING, o -> (o.equals("Poor") || o.equals("Needs Improvement")), alwaysValid(), data -> data.id142006137().id142006137().id414690076().id142006137(), o -> null, id573624955::id1986286646),
    INEFFICIENT_CACHE_POLICY(id1986286646.DIAGNOSTICS,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.efficient_cache"), null, null),
            "Efficient Cache Policy Savings",
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.efficient_cache"), null, id906679508.BYTES),
            241, id1654289626.INT, PageSpeedMetricsItem::isPositive, alwaysValid(), data -> data.id142006137().id142006137().id990626564().id1986286646().id1986286646(), o -> null, id573624955::id142006137),
    MAIN_THREAD_WORK_MS(id1986286646.DIAGNOSTICS,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.main_thread_work"), null, id906679508.SEC),
            buildCanonicalName(null, "Minimize Main-Thread Work", null, id906679508.SEC),
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.main_thread_work"), null, id906679508.MS),
            267, id1654289626.FLOAT, null, alwaysValid(), data -> data.id142006137().id142006137().id617849390().id1986286646(), o -> null, id573624955::id185793919),
    /**
     * This filter accepts only the exact string "Fail". TEXT_VISIBLE_DURING_LOAD below tests for
     * "FAIL"; both comparisons are case-sensitive.
     */
    MAIN_THREAD_WORK_CATEGORY(id1986286646.DIAGNOSTICS,
            buildUserFacingName(id2026773759.CATEGORY, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.main_thread_work"), null, null),
            buildCanonicalName(id2026773759.CATEGORY, "Minimize Main-Thread Work", null, null),
            null, 258, id1654289626.STRING, o -> o.equals("Fail"), alwaysValid(), data -> data.id142006137().id142006137().id617849390().id142006137(), o -> null, id573624955::id1986286646),
    TEXT_VISIBLE_DURING_LOAD(id1986286646.DIAGNOSTICS,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.webfont_load"), null, null),
            "Text Remains Visible During WebFont Load",  null, 290, id1654289626.STRING, o -> o.equals("FAIL"), alwaysValid(), data -> data.id142006137().id142006137().id572566409().id1986286646(), o -> null, id573624955::id1986286646),
    /**
     * The filter is true for any non-empty string: "" fails and "x" passes. LAYOUT_SHIFT_ELEMENTS
     * uses the same test.
     */
    UNSIZED_IMAGES(id1986286646.DIAGNOSTICS,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.unsized_images"), null, null),
            "Image Elements Do Not Have Explicit Width & Height",  null, 290, id1654289626.STRING, o -> o != null && !((String) o).isEmpty(), alwaysValid(), data -> data.id142006137().id142006137().id1491090013().id1986286646(), o -> null, id573624955::id1986286646),
    LAYOUT_SHIFT_ELEMENTS(id1986286646.DIAGNOSTICS,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.layout_shift_elements"), null, null),
            "Avoid Large Layout Shifts",  null, 290, id1654289626.STRING, o -> o != null && !((String) o).isEmpty(), alwaysValid(), data -> data.id142006137().id142006137().id995128248().id142006137(), o -> null, id573624955::id1986286646),

    // --- Mobile Friendly ---

    VIEWPORT(id1986286646.MOBILE_FRIENDLY,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.viewport"), null, null),
            "Viewport",  null, 100, id1654289626.INT, o -> o != null && (int) o < 100, alwaysValid(), data -> data.id142006137().id142006137().id1702790497().id1986286646(), o -> null, id573624955::id1986286646),
    /**
     * The four MOBILE_FRIENDLY constants and ACCESSIBILITY_SCORE share the filter o != null &&
     * (int) o < 100, so 99 passes and 100 fails. getNonMobileFriendlyItems drops the
     * MOBILE_FRIENDLY ones, and getMobileFriendlyItems returns exactly them, in declaration order.
     */
    TARGET_SIZE(id1986286646.MOBILE_FRIENDLY,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.target_size"), null, null),
            "Target Size",  null, 100, id1654289626.INT, o -> o != null && (int) o < 100, alwaysValid(), data -> data.id142006137().id142006137().id896187477().id1986286646(), o -> null, id573624955::id1986286646),
    CONTENT_WIDTH(id1986286646.MOBILE_FRIENDLY,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.content_width"), null, null),
            "Content Width",  null, 100, id1654289626.INT, o -> o != null && (int) o < 100, alwaysValid(), data -> data.id142006137().id142006137().id945878610().id1986286646(), o -> null, id573624955::id1986286646),
    FONT_DISPLAY_SIZE(id1986286646.MOBILE_FRIENDLY,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.font_display_size"), null, null),
            "Font Display Size",  null, 100, id1654289626.INT, o -> o != null && (int) o < 100, alwaysValid(), data -> data.id142006137().id142006137().id2017611188().id1986286646(), o -> null, id573624955::id1986286646),

    // --- Accessibility ---

    ACCESSIBILITY_SCORE(id1986286646.ACCESSIBILITY,
            buildUserFacingName(null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("pagespeed.column.accessibility_score"), null, null),
            "Accessibility Score",  null, 130, id1654289626.INT, o -> o != null && (int) o < 100, alwaysValid(), data -> data.id142006137().id185793919().id142006137().id1986286646(), o -> null, id573624955::id1986286646),

    // --- Excluded metrics ---

    FIRST_CPU_IDLE(id1986286646.LIGHTHOUSE_METRICS,
            buildUserFacingName(id2026773759.TIME, "First CPU Idle", null, id906679508.SEC),
            buildCanonicalName(id2026773759.TIME, "First CPU Idle", null, id906679508.SEC),
            buildUserFacingName(id2026773759.TIME, "First CPU Idle", null, id906679508.MS),
            178, id1654289626.FLOAT, null, alwaysValid(), o -> null, o -> null, id573624955::id185793919),
    /**
     * FIRST_CPU_IDLE, this constant and the two ESTIMATED_INPUT_LATENCY constants pass o -> null
     * in both extractor slots. extractData therefore returns null for them whatever result it is
     * given.
     */
    FIRST_CPU_IDLE_SCORE(id1986286646.LIGHTHOUSE_METRICS,
            buildUserFacingName(id2026773759.SCORE, "First CPU Idle", null, null),
            buildCanonicalName(id2026773759.SCORE, "First CPU Idle", null, null),
            null, 149, id1654289626.INT, null, alwaysValid(), o -> null, o -> null, id573624955::id1986286646),
    ESTIMATED_INPUT_LATENCY(id1986286646.LIGHTHOUSE_METRICS,
            buildUserFacingName(null, "Estimated Input Latency", null, id906679508.MS),
            buildCanonicalName(null, "Estimated Input Latency", null, id906679508.MS),
            null, 206, id1654289626.INT, null, alwaysValid(), o -> null, o -> null, id573624955::id1986286646),
    ESTIMATED_INPUT_LATENCY_SCORE(id1986286646.LIGHTHOUSE_METRICS,
            buildUserFacingName(id2026773759.SCORE, "Estimated Input Latency", null, null),
            buildCanonicalName(id2026773759.SCORE, "Estimated Input Latency", null, null),
            null, 213, id1654289626.INT, null, alwaysValid(), o -> null, o -> null, id573624955::id1986286646),
    /**
     * The four First Input Delay constants keep working extractors and validity predicates. Like
     * the four above, they are in EXCLUDED_ITEMS, so getVisibleItems and removeExcluded leave them
     * out. values(), extractData and isDataValid still treat them like any other constant.
     */
    LOADING_EXPERIENCE_FIRST_INPUT_DELAY(id1986286646.CRUX_METRICS,
            buildUserFacingName(id2026773759.TIME, "First Input Delay", cruxLabel(), id906679508.MS),
            buildCanonicalName(id2026773759.TIME, "First Input Delay", cruxLabel(), id906679508.MS),
            null, 231, id1654289626.FLOAT, null, categoryMatch(), o -> null, data -> data.id185793919().id406866189(), id573624955::id1986286646),
    LOADING_EXPERIENCE_FIRST_INPUT_DELAY_CATEGORY(id1986286646.CRUX_METRICS,
            buildUserFacingName(id2026773759.CATEGORY, "First Input Delay", cruxLabel(), null),
            buildCanonicalName(id2026773759.CATEGORY, "First Input Delay", cruxLabel(), null),
            null, 222, id1654289626.STRING, null, categoryMatch(), o -> null, data -> data.id185793919().id(), id573624955::id1986286646),
    ORIGIN_FIRST_INPUT_DELAY(id1986286646.CRUX_METRICS,
            buildUserFacingName(id2026773759.TIME, "First Input Delay", cruxOriginLabel(), id906679508.MS),
            buildCanonicalName(id2026773759.TIME, "First Input Delay", cruxOriginLabel(), id906679508.MS),
            null, 271, id1654289626.FLOAT, null, alwaysValidOrigin(), o -> null, data -> data.id406866189().id406866189(), id573624955::id1986286646),
    ORIGIN_FIRST_INPUT_DELAY_CATEGORY(id1986286646.CRUX_METRICS,
            buildUserFacingName(id2026773759.CATEGORY, "First Input Delay", cruxOriginLabel(), null),
            buildCanonicalName(id2026773759.CATEGORY, "First Input Delay", cruxOriginLabel(), null),
            null, 262, id1654289626.STRING, null, alwaysValidOrigin(), o -> null, data -> data.id406866189().id(), id573624955::id1986286646);

    /**
     * LOGGER is used only by toJsonByteArray, to report JSON output that exceeds its length limit.
     */
    private static final Logger LOGGER = LogManager.getLogger(PageSpeedMetricsItem.class);

    /**
     * Holds the eight constants that getVisibleItems filters out and removeExcluded deletes. It
     * must be declared after the constants it names. None of them is MOBILE_FRIENDLY or
     * ACCESSIBILITY, so getMobileFriendlyItems and getAccessibilityItems can skip this set and
     * still return the same result.
     */
    private static final Set<PageSpeedMetricsItem> EXCLUDED_ITEMS = EnumSet.of(
            FIRST_CPU_IDLE, FIRST_CPU_IDLE_SCORE,
            ESTIMATED_INPUT_LATENCY, ESTIMATED_INPUT_LATENCY_SCORE,
            LOADING_EXPERIENCE_FIRST_INPUT_DELAY, LOADING_EXPERIENCE_FIRST_INPUT_DELAY_CATEGORY,
            ORIGIN_FIRST_INPUT_DELAY, ORIGIN_FIRST_INPUT_DELAY_CATEGORY
    );

    /**
     * Decides which extractor extractData uses: CRUX_METRICS selects the second extractor, and any
     * other value selects the first. It is also the key for the category selectors below.
     */
    private final id1986286646 mCategory;
    private final String mUserFacingColumnName;
    private final String mCanonicalColumnName;
    /**
     * Never taken as given when the constant passes null; the constructor then copies
     * mUserFacingColumnName into it.
     */
    private final String mReportColumnName;
    private final int mColumnWidth;
    private final id1654289626 mDataType;
    /**
     * Derived from the constant's name in the constructor, this is the key passesFilter uses to
     * look up the stored value.
     */
    private final String mFieldName;
    /**
     * Null for constants that declare no filter. passesFilter calls it only after the looked-up
     * value proved non-null.
     */
    private final Predicate<Object> mFilterCondition;
    private final Predicate<id142006137> mIsDataValid;
    /**
     * Applied by extractData to every category except CRUX_METRICS.
     */
    private final Function<id142006137, Object> mLighthouseDataExtractor;
    /**
     * Applied by extractData only when mCategory is CRUX_METRICS.
     */
    private final Function<id142006137, Object> mLoadingExperienceDataExtractor;
    private final Function<Object, String> mColumnFormatter;

    /**
     * Stores the arguments without checking them. The only values it derives are mFieldName, from
     * the constant's name, and mReportColumnName, from the fallback rule below.
     */
    PageSpeedMetricsItem(final id1986286646 category, final String userFacingColumnName, final String canonicalColumnName,
                         final String reportColumnName, final int columnWidth, final id1654289626 dataType,
                         final Predicate<Object> filterCondition, final Predicate<id142006137> isDataValid,
                         final Function<id142006137, Object> lighthouseDataExtractor,
                         final Function<id142006137, Object> loadingExperienceDataExtractor,
                         final Function<Object, String> columnFormatter) {
        // name() is already set when this body runs, so the key comes from the constant's declared
        // name through uk.co.mivotor.db.utils.id142006137.id1986286646. Renaming a constant
        // therefore changes the key passesFilter looks up.
        mFieldName = uk.co.mivotor.db.utils.id142006137.id1986286646(name());
        mCategory = category;
        mUserFacingColumnName = userFacingColumnName;
        mCanonicalColumnName = canonicalColumnName;
        // A null report name falls back to the user-facing name. PERFORMANCE_SCORE passes null and
        // reports as "Performance Score", while FIRST_CONTENTFUL_PAINT passes an MS-labelled
        // report name that differs from its SEC-labelled user-facing name.
        mReportColumnName = reportColumnName != null ? reportColumnName : userFacingColumnName;
        mColumnWidth = columnWidth;
        mDataType = dataType;
        mFilterCondition = filterCondition;
        mIsDataValid = isDataValid;
        mLighthouseDataExtractor = lighthouseDataExtractor;
        mLoadingExperienceDataExtractor = loadingExperienceDataExtractor;
        mColumnFormatter = columnFormatter;
    }

    /**
     * The Boolean result lets the method reference fit Predicate<Object> through unboxing. The
     * (int) cast from Object requires an Integer, which holds because every constant that uses
     * this filter has INT data. A value of 0 gives false and 1 gives true.
     */
    private static Boolean isPositive(final Object o) {
        return (int) o > 0;
    }

    public final id1986286646 getCategory() {
        return mCategory;
    }

    public final String getFieldName() {
        return mFieldName;
    }

    public final String getUserFacingColumnName() {
        return mUserFacingColumnName;
    }

    public final String getCanonicalColumnName() {
        return mCanonicalColumnName;
    }

    public final String getReportColumnName() {
        return mReportColumnName;
    }

    public final int getColumnWidth() {
        return mColumnWidth;
    }

    public final id1654289626 getDataType() {
        return mDataType;
    }

    /**
     * Builds a new id1014085065 around this constant on every call, so two calls never return the
     * same instance.
     */
    public final id406866189 toColumn() {
        return new id1014085065(this);
    }

    public final Function<Object, String> getColumnFormatter() {
        return mColumnFormatter;
    }

    /**
     * The category decides the extractor. For example, LOADING_EXPERIENCE_TIME_TO_FIRST_BYTE_MS is
     * CRUX_METRICS, so it runs data -> data.id185793919().id945878610(), while
     * TIME_TO_FIRST_BYTE_MS runs its chain under data.id142006137(). JSON_RESPONSE is not
     * CRUX_METRICS and serialises the whole result through toJsonByteArray.
     */
    public final Object extractData(final id142006137 data) {
        if (mCategory != id1986286646.CRUX_METRICS)
            return mLighthouseDataExtractor.apply(data);

        return mLoadingExperienceDataExtractor.apply(data);
    }

    /**
     * Delegates to the stored predicate. alwaysValid and alwaysValidOrigin accept any result, and
     * categoryMatch applies its two checks to data.id185793919().
     */
    public final boolean isDataValid(final id142006137 data) {
        return mIsDataValid.test(data);
    }

    /**
     * Assigns the looked-up value inside the condition so the lookup runs once. A null value
     * returns false without calling the predicate, which is why filters such as
     * EXCESSIVE_DOM_SIZE's (int) o > 1500 can cast without a null check. For a stored 1501 that
     * filter returns true; for 1500 it returns false.
     */
    public final boolean passesFilter(final uk.co.mivotor.seospider.api.h.id1986286646 values) {
        final Object o;
        return (o = values.id1986286646(mFieldName)) != null && mFilterCondition.test(o);
    }

    /**
     * Returns the constants in declaration order minus EXCLUDED_ITEMS, so moving a constant
     * changes its position in every list built from this one. Stream.toList yields an unmodifiable
     * list, so callers must copy it before removing entries.
     */
    public static List<PageSpeedMetricsItem> getVisibleItems() {
        return Arrays.stream(PageSpeedMetricsItem.values())
                .filter(m -> !EXCLUDED_ITEMS.contains(m))
                .toList();
    }

    public static List<PageSpeedMetricsItem> getNonMobileFriendlyItems() {
        // The copy into an ArrayList is required because the list from getVisibleItems rejects
        // remove and removeIf.
        final List<PageSpeedMetricsItem> items = new ArrayList<>(getVisibleItems());
        // JSON_RESPONSE appears once in values(), so removing its first occurrence removes it
        // entirely. After that step, removeIf drops every MOBILE_FRIENDLY constant.
        items.remove(PageSpeedMetricsItem.JSON_RESPONSE);
        items.removeIf(v -> v.mCategory == id1986286646.MOBILE_FRIENDLY);

        return items;
    }

    /**
     * Reads values() directly rather than getVisibleItems; no excluded constant has this category,
     * so the result is the same. Like the other selectors, it returns an unmodifiable list in
     * declaration order.
     */
    public static List<PageSpeedMetricsItem> getMobileFriendlyItems() {
        return Arrays.stream(PageSpeedMetricsItem.values())
                .filter(m -> m.mCategory == id1986286646.MOBILE_FRIENDLY)
                .toList();
    }

    /**
     * ACCESSIBILITY_SCORE is the only constant with this category, so the list holds exactly one
     * element.
     */
    public static List<PageSpeedMetricsItem> getAccessibilityItems() {
        return Arrays.stream(PageSpeedMetricsItem.values())
                .filter(m -> m.mCategory == id1986286646.ACCESSIBILITY)
                .toList();
    }

    /**
     * Serialises any object with Gson and wraps the result in a ByteArray. JSON_RESPONSE uses it
     * as an extractor, so extractData returns this ByteArray for that constant. A null argument
     * serialises to the text "null" rather than failing.
     */
    public static <T> ByteArray toJsonByteArray(final T data) {
        ByteArray byteArray = new ByteArray();

        // A new Gson instance is created on each call, so nothing is shared between calls.
        final Gson gson = new Gson();
        final String json = gson.toJson(data);

        // The limit counts UTF-16 characters of the JSON string, not encoded bytes. A string of
        // exactly 10000000 characters is still converted through
        // uk.co.mivotor.utils.R.id142006137.id1986286646; one more character takes the logging
        // branch.
        if (json.length() <= 10000000)
            byteArray = new ByteArray(uk.co.mivotor.utils.R.id142006137.id1986286646(json));
        else
            LOGGER.error(() -> "PageSpeedMetricsItem json length " + json.length() + " exceeds max of "
                    + uk.co.mivotor.utils.utils.id1500234459.id1986286646(10000000L));

        // When the JSON was over the limit, this is the ByteArray from the no-argument constructor
        // created at the start, so callers receive that rather than null.
        return byteArray;
    }

    /**
     * Mutates the caller's list and removes every occurrence of each excluded constant, duplicates
     * included. The list must be modifiable, which rules out the lists returned by the selectors
     * above.
     */
    public static void removeExcluded(final List<PageSpeedMetricsItem> items) {
        items.removeAll(EXCLUDED_ITEMS);
    }

    /**
     * Accepts every result, including null, because the argument is never read.
     */
    private static Predicate<id142006137> alwaysValid() {
        return d -> true;
    }

    /**
     * Valid when data.id185793919().id995128248() is anything but Boolean.TRUE, so both null and
     * false pass. The second check compares data.id185793919().id2017611188() with
     * data.id1986286646() ignoring case, so "abc" and "ABC" match. Both checks must hold.
     */
    private static Predicate<id142006137> categoryMatch() {
        return m -> !Boolean.TRUE.equals(m.id185793919().id995128248()) &&
                m.id185793919().id2017611188().equalsIgnoreCase(m.id1986286646());
    }

    /**
     * Accepts every result without reading it; the origin constants use it where page-level CRUX
     * constants use categoryMatch.
     */
    private static Predicate<id142006137> alwaysValidOrigin() {
        return m -> true;
    }

    /**
     * Joins prefix, label and unit. For example, (null, "Time to First Byte", "CrUX", MS) gives
     * "CrUX Time to First Byte (", then MS's id1986286646() text, then ")". With all three
     * optional arguments null, the label is returned unchanged.
     */
    private static String buildUserFacingName(final id2026773759 columnCategory, final String fieldName,
                                              final String dataPrefix, final id906679508 dataUnit) {
        final StringBuilder sb = new StringBuilder();

        // The trailing space separates the prefix from the label, so "CrUX Origin" becomes "CrUX
        // Origin " before the label is appended.
        if (dataPrefix != null)
            sb.append(dataPrefix).append(" ");

        // With a column category, the label is passed through that category's id1986286646 method
        // instead of being appended as given.
        if (columnCategory != null)
            sb.append(columnCategory.id1986286646(fieldName));
        else
            sb.append(fieldName);

        // The unit text is wrapped in a leading space and parentheses. A null unit appends
        // nothing, as with every _SCORE and _CATEGORY name.
        if (dataUnit != null)
            sb.append(" (").append(dataUnit.id1986286646()).append(")");

        return sb.toString();
    }

    /**
     * Follows the same prefix, label and unit layout as buildUserFacingName, but calls id142006137
     * on the column category and on the unit instead of id1986286646. The same arguments can
     * therefore yield a different canonical string.
     */
    private static String buildCanonicalName(final id2026773759 columnCategory, final String fieldName,
                                             final String dataPrefix, final id906679508 dataUnit) {
        final StringBuilder sb = new StringBuilder();

        if (dataPrefix != null)
            sb.append(dataPrefix).append(" ");

        // This is the one point, together with the unit call below, where the canonical name takes
        // a different form from the user-facing name.
        if (columnCategory != null)
            sb.append(columnCategory.id142006137(fieldName));
        else
            sb.append(fieldName);

        if (dataUnit != null)
            sb.append(" (").append(dataUnit.id142006137()).append(")");

        return sb.toString();
    }

    /**
     * Used as the prefix for the page-level CRUX_METRICS names and as the first half of
     * cruxOriginLabel.
     */
    private static String cruxLabel() {
        return "CrUX";
    }

    private static String originLabel() {
        return "Origin";
    }

    /**
     * Returns "CrUX Origin", the prefix shared by every origin constant except
     * ORIGIN_PERFORMANCE_SCORE.
     */
    private static String cruxOriginLabel() {
        return cruxLabel() + " " + originLabel();
    }

}
