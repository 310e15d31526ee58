/*
 * Turns Java calls into script text for a chart object and passes each string to the evaluator
 * given at construction, which is the only state the class holds. Every method builds a call of
 * the form chart.name(argument). Numbers and booleans are appended through Java string conversion.
 * Free text goes through escapeEcmaScript and is then wrapped in single quotes. Option objects
 * contribute one of their fields or methods as a quoted literal. Only search, searchNext and
 * searchPrev read what the evaluator returns; every other method discards it.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.function.Function;

import org.apache.commons.text.StringEscapeUtils;

public final class ChartCommands {

  /**
   * Called once per command method with one complete script string.
   */
  private final Function<String, Object> evaluator;

  public ChartCommands(Function<String, Object> evaluator) {
    this.evaluator = evaluator;
  }

  /**
   * The script is passed on unchanged, with no chart prefix and no escaping, so the caller must
   * supply complete script text.
   */
  public final void execute(String script) {
    evaluator.apply(script);
  }

  /**
   * configSettings is pasted between the parentheses as written, so it must already be a valid
   * script expression such as an object literal; the no-argument run further down sends
   * chart.run() instead.
   */
  public final void run(String configSettings) {
    evaluator.apply("chart.run(" + configSettings + ")");
  }

  public final void save() {
    evaluator.apply("chart.save()");
  }

  public final void clear(String reason) {
    // Escaping before quoting stops a quote or line break in the reason from ending the literal
    // early; for example, it's is sent as it\'s.
    reason = StringEscapeUtils.escapeEcmaScript(reason);
    evaluator.apply("chart.clear('" + reason + "')");
  }

  public final void setConfiguration(uk.co.mivotor.ui.visualisations.a.id284993349 configuration) {
    // The converter's string result is inserted unquoted, so it must form a script value by
    // itself.
    String configJson = uk.co.mivotor.ui.visualisations.a.id995128248.id1986286646(configuration);
    evaluator.apply("chart.configuration(" + configJson + ")");
  }

  public final void setEnableConfig(boolean enabled) {
    evaluator.apply("chart.enableConfig(" + enabled + ")");
  }

  public final void setNodeOverlap(double overlap) {
    // A double goes through Double.toString, so 0.5 is sent as 0.5 and 0.0001 as 1.0E-4, and both
    // parse as numbers in script.
    evaluator.apply("chart.nodeOverlap(" + overlap + ")");
  }

  public final void setLeafNodeColour(int colour) {
    // Colours travel as decimal ints, so 0xFF0000 is sent as chart.leafNodeColour(16711680); the
    // other colour setters work the same way.
    evaluator.apply("chart.leafNodeColour(" + colour + ")");
  }

  public final void setUseLeafNodeColour(boolean enabled) {
    evaluator.apply("chart.useLeafNodeColour(" + enabled + ")");
  }

  public final void setLineDistance(int distance) {
    evaluator.apply("chart.lineDistance(" + distance + ")");
  }

  public final void setNodeSeparation(int separation) {
    evaluator.apply("chart.nodeSeparation(" + separation + ")");
  }

  public final void setScaleItem(id1432038781 item) {
    evaluator.apply("chart.scaleItem('" + item.id185793919() + "')");
  }

  public final void setTextDisplayDepth(int depth) {
    evaluator.apply("chart.textDisplayDepth(" + depth + ")");
  }

  public final void setShowNonIndexable(boolean value) {
    evaluator.apply("chart.showNonIndexable(" + value + ")");
  }

  public final void setNodeSize(int size) {
    evaluator.apply("chart.nodeSize(" + size + ")");
  }

  public final void setNodeLabel(id1879221382 label) {
    evaluator.apply("chart.nodeLabel('" + label.id142006137 + "')");
  }

  public final void setNodeSpacing(int spacing) {
    evaluator.apply("chart.nodeSpacing(" + spacing + ")");
  }

  public final void setLevelWidth(int width) {
    evaluator.apply("chart.levelWidth(" + width + ")");
  }

  public final void setOrientation(uk.co.mivotor.ui.visualisations.a.id185793919 orientation) {
    evaluator.apply("chart.orientation('" + orientation.id185793919() + "')");
  }

  public final void setExpandToLevel(int level) {
    evaluator.apply("chart.expandToLevel(" + level + ")");
  }

  public final void setNodeColour(int colour) {
    evaluator.apply("chart.nodeColour(" + colour + ")");
  }

  public final void setCollapsedNodeColour(int colour) {
    evaluator.apply("chart.collapsedNodeColour(" + colour + ")");
  }

  public final void setUseResponseCodeNodeColour(boolean enabled) {
    evaluator.apply("chart.useResponseCodeNodeColour(" + enabled + ")");
  }

  public final void setUseSegmentColour(boolean enabled) {
    evaluator.apply("chart.useSegmentColour(" + enabled + ")");
  }

  public final void setNodeColourNoResponse(int colour) {
    evaluator.apply("chart.nodeColourNoResponse(" + colour + ")");
  }

  public final void setNodeColour2xx(int colour) {
    evaluator.apply("chart.nodeColour2xx(" + colour + ")");
  }

  public final void setNodeColour3xx(int colour) {
    evaluator.apply("chart.nodeColour3xx(" + colour + ")");
  }

  public final void setNodeColour4xx(int colour) {
    evaluator.apply("chart.nodeColour4xx(" + colour + ")");
  }

  public final void setNodeColour5xx(int colour) {
    evaluator.apply("chart.nodeColour5xx(" + colour + ")");
  }

  public final void setBackgroundColour(int colour) {
    evaluator.apply("chart.backgroundColour(" + colour + ")");
  }

  public final void setTextColour(int colour) {
    evaluator.apply("chart.textColour(" + colour + ")");
  }

  public final void setLinkColour(int colour) {
    evaluator.apply("chart.linkColour(" + colour + ")");
  }

  public final void setNonIndexableNodeColour(int colour) {
    evaluator.apply("chart.nonIndexableNodeColour(" + colour + ")");
  }

  public final void setUseRegExNodeColour(boolean enabled) {
    evaluator.apply("chart.useRegExNodeColour(" + enabled + ")");
  }

  public final void setRegExNodeColour(int colour) {
    evaluator.apply("chart.regExNodeColour(" + colour + ")");
  }

  public final void setNodeColourRegExString(String regEx) {
    regEx = StringEscapeUtils.escapeEcmaScript(regEx);
    // The pattern is escaped like other free text, so the regex a\.b is sent as 'a\\.b' and the
    // script reads it back as a\.b.
    evaluator.apply("chart.nodeColourRegExString('" + regEx + "')");
  }

  public final void setTextSizePx(int size) {
    evaluator.apply("chart.textSizePx(" + size + ")");
  }

  public final void setVisDataType(VisDataType type) {
    // VisDataType does not override toString, so this sends the constant name, for example
    // 'CRAWL_MAP'.
    evaluator.apply("chart.visDataType('" + type + "')");
  }

  public final int search(String query) {
    query = StringEscapeUtils.escapeEcmaScript(query);
    Integer res;
    // The reply is cast to Integer, so null gives 0 and a reply of another type throws
    // ClassCastException; searchNext and searchPrev follow the same rule.
    if ((res = (Integer)evaluator.apply("chart.search('" + query + "')")) != null) {
      return res;
    }
    return 0;
  }

  public final int searchNext(boolean highlight) {
    Integer res;
    if ((res = (Integer)evaluator.apply("chart.searchNext(" + highlight + ")")) != null) {
      return res;
    }
    return 0;
  }

  public final int searchPrev(boolean highlight) {
    Integer res;
    if ((res = (Integer)evaluator.apply("chart.searchPrev(" + highlight + ")")) != null) {
      return res;
    }
    return 0;
  }

  public final void centerSearchNode() {
    evaluator.apply("chart.centerSearchNode()");
  }

  public final void run() {
    evaluator.apply("chart.run()");
  }

  public final void setAngleCount(int angleCount) {
    evaluator.apply("chart.angleCount(" + angleCount + ")");
  }

  public final void setAngleFrom(int angleFrom) {
    evaluator.apply("chart.angleFrom(" + angleFrom + ")");
  }

  public final void setAngleTo(int angleTo) {
    evaluator.apply("chart.angleTo(" + angleTo + ")");
  }

  public final void setUserColour(int userColour) {
    evaluator.apply("chart.userColour(" + userColour + ")");
  }

  public final void setColourScale(id1813236583 scale) {
    // This is the only setter that wraps its value in double quotes instead of single quotes.
    evaluator.apply("chart.colourScale(\"" + scale.id142006137 + "\")");
  }

  public final void fadeOut(double opacity) {
    evaluator.apply("chart.fadeOut(" + opacity + ")");
  }

  public final void setFont(FontChoice font) {
    // Sends the name the FontChoice was created with.
    evaluator.apply("chart.font('" + font.getName() + "')");
  }

  public final void setFontScale(id1114862765 scale) {
    evaluator.apply("chart.fontScale('" + scale.id142006137 + "')");
  }

  public final void setFontSizeMin(int size) {
    evaluator.apply("chart.fontSizeMin(" + size + ")");
  }

  public final void setFontSizeMax(int size) {
    evaluator.apply("chart.fontSizeMax(" + size + ")");
  }

  public final void setFontWeight(id1442529552 weight) {
    evaluator.apply("chart.fontWeight('" + weight.id185793919 + "')");
  }

  public final void setFontStyle(FontStyle style) {
    // Uses cssName rather than toString, so ITALIC is sent as 'italic' and not as its display
    // name, Italic.
    evaluator.apply("chart.fontStyle('" + style.cssName + "')");
  }

  public final void setColourMode(id2105954258 colourMode) {
    evaluator.apply("chart.colourMode('" + colourMode.id406866189 + "')");
  }

  public final void setTitle(String title) {
    title = StringEscapeUtils.escapeEcmaScript(title);
    evaluator.apply("chart.title('" + title + "')");
  }

  public final void showLegend() {
    // The legend is called with two empty array literals.
    evaluator.apply("chart.showLegend([], [])");
  }
}
