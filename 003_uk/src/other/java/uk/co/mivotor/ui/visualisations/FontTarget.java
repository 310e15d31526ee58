/*
 * Drives a chart script through a bridge function: each method formats one JavaScript call on a
 * chart object and passes the string to the bridge. Numbers and booleans go in as literals, free
 * text is escaped for ECMAScript and put inside single quotes, option objects send one of their
 * fields, and a whole configuration is sent as JSON. Only the three search methods read the
 * bridge's return value. The bridge is the only state held here, so commands reach it in the order
 * the methods are called.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.function.Function;

import org.apache.commons.text.StringEscapeUtils;

import uk.co.mivotor.ui.visualisations.config.Orientation;
import uk.co.mivotor.ui.visualisations.config.VisConfiguration;
import uk.co.mivotor.ui.visualisations.config.VisConfigIo;

public final class FontTarget {

    /**
     * Takes the script text and returns whatever the script produced, which only the search
     * methods use.
     */
    private final Function<String, Object> bridge;

    public FontTarget(Function<String, Object> bridge) {
        this.bridge = bridge;
    }

    /**
     * Sends the command exactly as given, with no chart prefix, and ignores the result.
     */
    public final void execute(String command) {
        this.bridge.apply(command);
    }

    public final void run(String arg) {
        // The argument is spliced in as raw script, so run("true") sends chart.run(true); the
        // no-argument run below sends chart.run().
        this.bridge.apply("chart.run(" + arg + ")");
    }

    public final void save() {
        this.bridge.apply("chart.save()");
    }

    public final void clear(String arg) {
        // Escaping turns a quote into a backslash-quote, so the text it's becomes 'it\'s' and the
        // literal stays closed.
        var escaped = StringEscapeUtils.escapeEcmaScript(arg);
        this.bridge.apply("chart.clear('" + escaped + "')");
    }

    public final void setConfiguration(VisConfiguration config) {
        // The JSON text becomes an object literal argument, for example
        // chart.configuration({...}).
        var json = VisConfigIo.toJson4(config);
        this.bridge.apply("chart.configuration(" + json + ")");
    }

    public final void setEnableConfig(boolean enable) {
        // Java prints booleans as true or false, which the script reads as boolean literals.
        this.bridge.apply("chart.enableConfig(" + enable + ")");
    }

    public final void setNodeOverlap(double value) {
        // Uses Java's double formatting, so 0.25 gives chart.nodeOverlap(0.25) and 0.0001 gives
        // 1.0E-4, which JavaScript also parses as a number.
        this.bridge.apply("chart.nodeOverlap(" + value + ")");
    }

    /**
     * Colour setters pass an int and write it as a decimal literal, so 255 sends
     * chart.leafNodeColour(255).
     */
    public final void setLeafNodeColour(int value) {
        this.bridge.apply("chart.leafNodeColour(" + value + ")");
    }

    public final void setUseLeafNodeColour(boolean value) {
        this.bridge.apply("chart.useLeafNodeColour(" + value + ")");
    }

    public final void setLineDistance(int value) {
        this.bridge.apply("chart.lineDistance(" + value + ")");
    }

    public final void setNodeSeparation(int value) {
        this.bridge.apply("chart.nodeSeparation(" + value + ")");
    }

    public final void setScaleItem(ScaleType2 scale) {
        // The scale option's dev name is quoted as given, without escaping.
        var key = scale.getDevName();
        this.bridge.apply("chart.scaleItem('" + key + "')");
    }

    public final void setTextDisplayDepth(int depth) {
        this.bridge.apply("chart.textDisplayDepth(" + depth + ")");
    }

    public final void setShowNonIndexable(boolean show) {
        this.bridge.apply("chart.showNonIndexable(" + show + ")");
    }

    public final void setNodeSize(int value) {
        this.bridge.apply("chart.nodeSize(" + value + ")");
    }

    public final void setNodeLabel(TreeLabelField field) {
        // Sends the field's value string, not its enum name.
        var value = field.value;
        this.bridge.apply("chart.nodeLabel('" + value + "')");
    }

    public final void setNodeSpacing(int value) {
        this.bridge.apply("chart.nodeSpacing(" + value + ")");
    }

    public final void setLevelWidth(int value) {
        this.bridge.apply("chart.levelWidth(" + value + ")");
    }

    public final void setOrientation(Orientation orientation) {
        // The orientation's own value string is sent, not its constant name.
        var value = orientation.getValue();
        this.bridge.apply("chart.orientation('" + value + "')");
    }

    public final void setExpandToLevel(int value) {
        this.bridge.apply("chart.expandToLevel(" + value + ")");
    }

    public final void setNodeColour(int value) {
        this.bridge.apply("chart.nodeColour(" + value + ")");
    }

    public final void setCollapsedNodeColour(int value) {
        this.bridge.apply("chart.collapsedNodeColour(" + value + ")");
    }

    public final void setFocussedNodeColour(int value) {
        this.bridge.apply("chart.focussedNodeColour(" + value + ")");
    }

    public final void setUseResponseCodeNodeColour(boolean value) {
        this.bridge.apply("chart.useResponseCodeNodeColour(" + value + ")");
    }

    public final void setUseSegmentColour(boolean value) {
        this.bridge.apply("chart.useSegmentColour(" + value + ")");
    }

    public final void setNodeColourNoResponse(int value) {
        this.bridge.apply("chart.nodeColourNoResponse(" + value + ")");
    }

    /**
     * Each response-code class from 2xx to 5xx has its own colour command, separate from the
     * no-response colour above.
     */
    public final void setNodeColour2xx(int value) {
        this.bridge.apply("chart.nodeColour2xx(" + value + ")");
    }

    public final void setNodeColour3xx(int value) {
        this.bridge.apply("chart.nodeColour3xx(" + value + ")");
    }

    public final void setNodeColour4xx(int value) {
        this.bridge.apply("chart.nodeColour4xx(" + value + ")");
    }

    public final void setNodeColour5xx(int value) {
        this.bridge.apply("chart.nodeColour5xx(" + value + ")");
    }

    public final void setBackgroundColour(int value) {
        this.bridge.apply("chart.backgroundColour(" + value + ")");
    }

    public final void setTextColour(int value) {
        this.bridge.apply("chart.textColour(" + value + ")");
    }

    public final void setLinkColour(int value) {
        this.bridge.apply("chart.linkColour(" + value + ")");
    }

    public final void setInlinkColour(int value) {
        this.bridge.apply("chart.inlinkColour(" + value + ")");
    }

    public final void setOutlinkColour(int value) {
        this.bridge.apply("chart.outlinkColour(" + value + ")");
    }

    public final void setNonIndexableNodeColour(int value) {
        this.bridge.apply("chart.nonIndexableNodeColour(" + value + ")");
    }

    public final void setUseRegExNodeColour(boolean value) {
        this.bridge.apply("chart.useRegExNodeColour(" + value + ")");
    }

    public final void setRegExNodeColour(int value) {
        this.bridge.apply("chart.regExNodeColour(" + value + ")");
    }

    public final void setNodeColourRegExString(String value) {
        var escaped = StringEscapeUtils.escapeEcmaScript(value);
        // The pattern is escaped, so backslashes in a regular expression reach the script doubled
        // and come out as single backslashes inside the string literal.
        this.bridge.apply("chart.nodeColourRegExString('" + escaped + "')");
    }

    public final void setTextSizePx(int value) {
        this.bridge.apply("chart.textSizePx(" + value + ")");
    }

    public final void setVisDataType(VisDataType type) {
        // The type's toString result is what goes inside the quotes.
        this.bridge.apply("chart.visDataType('" + type + "')");
    }

    public final int search(String query) {
        var escaped = StringEscapeUtils.escapeEcmaScript(query);
        // The bridge must return an Integer or null; null is read as zero matches, and any other
        // type fails the cast.
        var count = (Integer) this.bridge.apply("chart.search('" + escaped + "')");
        if (count != null) {
            return count;
        } else {
            return 0;
        }
    }

    public final int searchNext(boolean force) {
        // The force flag is passed through as a boolean literal; a null result comes back as 0.
        var currentMatch = (Integer) this.bridge.apply("chart.searchNext(" + force + ")");
        if (currentMatch != null) {
            return currentMatch;
        } else {
            return 0;
        }
    }

    public final int searchPrev(boolean force) {
        var currentMatch = (Integer) this.bridge.apply("chart.searchPrev(" + force + ")");
        if (currentMatch != null) {
            return currentMatch;
        } else {
            return 0;
        }
    }

    public final void centerSearchNode() {
        this.bridge.apply("chart.centerSearchNode()");
    }

    public final void run() {
        this.bridge.apply("chart.run()");
    }

    public final void setAngleCount(int value) {
        this.bridge.apply("chart.angleCount(" + value + ")");
    }

    public final void setAngleFrom(int value) {
        this.bridge.apply("chart.angleFrom(" + value + ")");
    }

    public final void setAngleTo(int value) {
        this.bridge.apply("chart.angleTo(" + value + ")");
    }

    public final void setUserColour(int value) {
        this.bridge.apply("chart.userColour(" + value + ")");
    }

    public final void setColourScale(ColourScheme option) {
        // Unlike the other string commands, the scheme field goes inside double quotes.
        this.bridge.apply("chart.colourScale(\"" + option.scheme + "\")");
    }

    public final void setFadeOut(double value) {
        this.bridge.apply("chart.fadeOut(" + value + ")");
    }

    public final void setFont(FontFamily family) {
        var name = family.getFamily();
        this.bridge.apply("chart.font('" + name + "')");
    }

    public final void setFontScale(ScaleType option) {
        // Sends the option's localized name as the scale key.
        this.bridge.apply("chart.fontScale('" + option.localizedName + "')");
    }

    public final void setFontSizeMin(int value) {
        this.bridge.apply("chart.fontSizeMin(" + value + ")");
    }

    public final void setFontSizeMax(int value) {
        this.bridge.apply("chart.fontSizeMax(" + value + ")");
    }

    public final void setFontWeight(FontWeight2 option) {
        // The weight's CSS value, such as a weight keyword or number, is what the chart receives.
        var value = option.cssValue;
        this.bridge.apply("chart.fontWeight('" + value + "')");
    }

    public final void setFontStyle(FontStyle style) {
        this.bridge.apply("chart.fontStyle('" + style.devName + "')");
    }

    public final void setColourMode(ColourMode mode) {
        // For example USER_COLOUR sends chart.colourMode('user').
        this.bridge.apply("chart.colourMode('" + mode.value + "')");
    }

    public final void setTitle(String title) {
        // Titles are free text, so they are escaped like search queries.
        var escaped = StringEscapeUtils.escapeEcmaScript(title);
        this.bridge.apply("chart.title('" + escaped + "')");
    }

    public final void showLegend() {
        // Two empty array literals are passed as the legend arguments.
        this.bridge.apply("chart.showLegend([], [])");
    }
}
