/*
 * Drives a JavaScript chart from Java by building call strings and passing them to an evaluator
 * function given by the caller. Each method sends one call, to a chart method or to runVisFromUrl.
 * Free-text strings go through escapeEcmaScript and are wrapped in single quotes. Numbers and
 * booleans are rendered by Java string concatenation, and structured values are sent as JSON or
 * JSON5. The evaluator's return value is ignored except by the three search methods, which read it
 * as an Integer.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.Gson;

import java.util.function.Function;

import org.apache.commons.text.StringEscapeUtils;

import uk.co.mivotor.ui.visualisations.config.Orientation;
import uk.co.mivotor.ui.visualisations.config.VisConfigIo;
import uk.co.mivotor.ui.visualisations.config.VisConfiguration;
import uk.co.mivotor.utils.colours.ColourPalette;

public final class ChartScript {

    /**
     * Every call goes through this function, which runs a script and returns its result; the class
     * keeps no other state, so it does not check call order.
     */
    private final Function<String,Object> evaluator;

    public ChartScript(Function<String, Object> evaluator){
        this.evaluator = evaluator;
    }

    /**
     * The script is passed through unescaped, so the caller must supply valid JavaScript.
     */
    public final void evalScript(final String js) {
        evaluator.apply(js);
    }

    public final void loadFromUrl(final String url) {
        // Escaping stops a quote in the URL from ending the literal early; for example, it's
        // becomes it\'s inside runVisFromUrl('…').
        final String scrubbed = StringEscapeUtils.escapeEcmaScript(url);
        evaluator.apply("runVisFromUrl('" + scrubbed + "')");
    }

    public final void saveChart() {
        evaluator.apply("chart.save()");
    }

    public final void clearChart(final String title) {
        final String scrubbed = StringEscapeUtils.escapeEcmaScript(title);
        evaluator.apply("chart.clear('" + scrubbed + "')");
    }

    public final void setConfiguration(final VisConfiguration config) {
        // The configuration is inserted as JSON5 text produced by VisConfigIo, so it reaches the
        // chart as an object literal.
        evaluator.apply("chart.configuration(" + VisConfigIo.toJson5(config) + ")");
    }

    public final void enableConfig(final boolean val) {
        // A boolean renders as true or false, which JavaScript reads directly.
        evaluator.apply("chart.enableConfig(" + val + ")");
    }

    public final void setNodeOverlap(final double val) {
        // A double renders through Java's conversion, so 0.5 gives chart.nodeOverlap(0.5).
        evaluator.apply("chart.nodeOverlap(" + val + ")");
    }

    public final void setLeafNodeColour(final int val) {
        // Colours travel as plain decimal int literals, and the chart side interprets them.
        evaluator.apply("chart.leafNodeColour(" + val + ")");
    }

    public final void useLeafNodeColour(final boolean val) {
        evaluator.apply("chart.useLeafNodeColour(" + val + ")");
    }

    public final void setLineDistance(final int val) {
        evaluator.apply("chart.lineDistance(" + val + ")");
    }

    public final void setNodeSeparation(final int val) {
        evaluator.apply("chart.nodeSeparation(" + val + ")");
    }

    public final void scaleItem(final ScaleItem scaleItem) {
        // Enum-derived values are quoted but not escaped, as are the node label, orientation,
        // font, font scale, weight, style and colour mode below.
        evaluator.apply("chart.scaleItem('" + scaleItem.getJsName() + "')");
    }

    public final void setTextDisplayDepth(final int textDisplayDepth) {
        evaluator.apply("chart.textDisplayDepth(" + textDisplayDepth + ")");
    }

    public final void setTextRotation(final int textRotation) {
        evaluator.apply("chart.textRotation(" + textRotation + ")");
    }

    public final void showNonIndexable(final boolean show) {
        evaluator.apply("chart.showNonIndexable(" + show + ")");
    }

    public final void setNodeSize(final int size) {
        evaluator.apply("chart.nodeSize(" + size + ")");
    }

    public final void nodeLabel(final ChartNode chartNode) {
        evaluator.apply("chart.nodeLabel('" + chartNode.devValue + "')");
    }

    public final void setNodeSpacing(final int val) {
        evaluator.apply("chart.nodeSpacing(" + val + ")");
    }

    public final void setLevelWidth(final int val) {
        evaluator.apply("chart.levelWidth(" + val + ")");
    }

    public final void orientation(final Orientation orientation2) {
        evaluator.apply("chart.orientation('" + orientation2.getValue() + "')");
    }

    public final void expandToLevel(final int level) {
        evaluator.apply("chart.expandToLevel(" + level + ")");
    }

    public final void setNodeColour(final int val) {
        evaluator.apply("chart.nodeColour(" + val + ")");
    }

    public final void setCollapsedNodeColour(final int val) {
        evaluator.apply("chart.collapsedNodeColour(" + val + ")");
    }

    public final void setFocussedNodeColour(final int val) {
        evaluator.apply("chart.focussedNodeColour(" + val + ")");
    }

    public final void useResponseCodeNodeColour(final boolean val) {
        evaluator.apply("chart.useResponseCodeNodeColour(" + val + ")");
    }

    public final void useSegmentColour(final boolean val) {
        evaluator.apply("chart.useSegmentColour(" + val + ")");
    }

    public final void setNodeColourNoResponse(final int val) {
        evaluator.apply("chart.nodeColourNoResponse(" + val + ")");
    }

    public final void setNodeColour2xx(final int val) {
        evaluator.apply("chart.nodeColour2xx(" + val + ")");
    }

    public final void setNodeColour3xx(final int val) {
        evaluator.apply("chart.nodeColour3xx(" + val + ")");
    }

    public final void setNodeColour4xx(final int val) {
        evaluator.apply("chart.nodeColour4xx(" + val + ")");
    }

    public final void setNodeColour5xx(final int val) {
        evaluator.apply("chart.nodeColour5xx(" + val + ")");
    }

    public final void setUnsegmentedColour(final int val) {
        evaluator.apply("chart.unsegmentedColour(" + val + ")");
    }

    public final void setBackgroundColour(final int val) {
        evaluator.apply("chart.backgroundColour(" + val + ")");
    }

    public final void setTextColour(final int val) {
        evaluator.apply("chart.textColour(" + val + ")");
    }

    public final void setLinkColour(final int val) {
        evaluator.apply("chart.linkColour(" + val + ")");
    }

    public final void setInlinkColour(final int val) {
        evaluator.apply("chart.inlinkColour(" + val + ")");
    }

    public final void setOutlinkColour(final int val) {
        evaluator.apply("chart.outlinkColour(" + val + ")");
    }

    public final void setNonIndexableNodeColour(final int val) {
        evaluator.apply("chart.nonIndexableNodeColour(" + val + ")");
    }

    public final void useRegExNodeColour(final boolean val) {
        evaluator.apply("chart.useRegExNodeColour(" + val + ")");
    }

    public final void setRegExNodeColour(final int val) {
        evaluator.apply("chart.regExNodeColour(" + val + ")");
    }

    public final void setNodeColourRegExString(final String val) {
        final String scrubbed = StringEscapeUtils.escapeEcmaScript(val);
        evaluator.apply("chart.nodeColourRegExString('" + scrubbed + "')");
    }

    public final void setTextSizePx(final int val) {
        evaluator.apply("chart.textSizePx(" + val + ")");
    }

    public final void visDataType(final VisDataType visDataType) {
        // The string comes from concatenation, so it is whatever visDataType's toString returns.
        evaluator.apply("chart.visDataType('" + visDataType + "')");
    }

    public final int search(final String q) {
        final String scrubbed = StringEscapeUtils.escapeEcmaScript(q);
        // A null result yields 0; a result that is not an Integer makes the cast throw
        // ClassCastException.
        final var result = (Integer)evaluator.apply("chart.search('" + scrubbed + "')");
        return result != null ? result : 0;
    }

    public final int searchNext(final boolean wrap) {
        // The wrap flag goes to the chart as a literal, and the result is handled as in search.
        final var result = (Integer)evaluator.apply("chart.searchNext(" + wrap + ")");
        return result != null ? result : 0;
    }

    public final int searchPrev(final boolean wrap) {
        final var result = (Integer)evaluator.apply("chart.searchPrev(" + wrap + ")");
        return result != null ? result : 0;
    }

    public final void centerSearchNode() {
        evaluator.apply("chart.centerSearchNode()");
    }

    public final void run() {
        evaluator.apply("chart.run()");
    }

    public final void setAngleCount(final int val) {
        evaluator.apply("chart.angleCount(" + val + ")");
    }

    public final void setAngleFrom(final int val) {
        evaluator.apply("chart.angleFrom(" + val + ")");
    }

    public final void setAngleTo(final int val) {
        evaluator.apply("chart.angleTo(" + val + ")");
    }

    public final void setUserColour(final int val) {
        evaluator.apply("chart.userColour(" + val + ")");
    }

    public final void colourPalette(final ColourPalette palette) {
        // Gson turns the palette's fields into a JSON object, which is also a valid JavaScript
        // literal.
        final var gson = new Gson();
        evaluator.apply("chart.colourPalette(" + gson.toJson(palette) + ")");
    }

    public final void fadeOut(final double val) {
        evaluator.apply("chart.fadeOut(" + val + ")");
    }

    public final void font(final FontFamily font) {
        evaluator.apply("chart.font('" + font.getFamily() + "')");
    }

    public final void fontScale(final ScaleType scale) {
        evaluator.apply("chart.fontScale('" + scale.scaleValue + "')");
    }

    public final void setFontSizeMin(final int val) {
        evaluator.apply("chart.fontSizeMin(" + val + ")");
    }

    public final void setFontSizeMax(final int val) {
        evaluator.apply("chart.fontSizeMax(" + val + ")");
    }

    public final void fontWeight(final FontWeight2 val) {
        // Uses the enum's cssValue, so BOLD sends chart.fontWeight('bold').
        evaluator.apply("chart.fontWeight('" + val.cssValue + "')");
    }

    public final void fontStyle(final FontStyle val) {
        evaluator.apply("chart.fontStyle('" + val.devName + "')");
    }

    public final void colourMode(final ColourMode val) {
        evaluator.apply("chart.colourMode('" + val.value + "')");
    }

    public final void setTitle(final String title) {
        // Escaped like the other free-text strings, so a title with quotes or newlines stays one
        // literal.
        final String safeTitle = StringEscapeUtils.escapeEcmaScript(title);
        evaluator.apply("chart.title('" + safeTitle + "')");
    }

    public final void showLegend(final boolean showLegend) {
        evaluator.apply("chart.showLegend(" + showLegend + ")");
    }

}
