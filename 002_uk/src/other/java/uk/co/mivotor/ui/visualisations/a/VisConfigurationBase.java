package uk.co.mivotor.ui.visualisations.a;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.ui.visualisations.id1442529552;
import uk.co.mivotor.ui.visualisations.id649765253;

/**
 * A base class for a specific vis configuration.
 */
abstract public class VisConfigurationBase implements VisConfig {
  /** The size in pixels of the text used for node labels */
  @SerializedName("textSizePx")
  protected int textSizePx;

  /** The deepest level to display the text for */
  @SerializedName("textDisplayDepth")
  protected int textDisplayDepth;

  /** The tree level to expand to */
  @SerializedName("expandToLevel")
  protected int expandToLevel;

  /** The background colour */
  @SerializedName("backgroundColour")
  protected int backgroundColour;

  /** The text colour */
  @SerializedName("textColour")
  protected int textColour;

  /** The colour of the lines that link each node to its parent node/root */
  @SerializedName("linkColour")
  protected int linkColour;

  /** The font family used for labels */
  @SerializedName("font")
  protected String font = "SfRoboto";

  /** The font weight used for labels */
  @SerializedName("fontWeight")
  protected id1442529552 fontWeight;

  /** The font style used for labels */
  @SerializedName("fontStyle")
  protected id649765253 fontStyle;

  /** Whether to show non-indexable nodes */
  @SerializedName("showNonIndexable")
  protected boolean showNonIndexable;

  /** Whether to use the specific node colour for leaf nodes, or use the same as parents */
  @SerializedName("useLeafNodeColour")
  protected boolean useLeafNodeColour;

  /** The default display colour of the node shape */
  @SerializedName("nodeColour")
  protected int nodeColour;

  /**
   * The default display colour of the node shape for nodes with no child paths, or 'leaf' nodes
   */
  @SerializedName("leafNodeColour")
  protected int leafNodeColour;

  /** The display colour for nodes that are non-indexable */
  @SerializedName("nonIndexableNodeColour")
  protected int nonIndexableNodeColour;

  /** The display colour for nodes that have been truncated */
  @SerializedName("truncatedNodeColour")
  protected int truncatedNodeColour;

  /** The display colour for nodes that have been collapsed */
  @SerializedName("collapsedNodeColour")
  protected int collapsedNodeColour;

  /**
   * Whether to use a specific node colour when the URL matches the regexp colour filter
   */
  @SerializedName("useRegExNodeColour")
  protected boolean useRegExNodeColour;

  /**
   * The URL regexp filter to be used for setting a specific node colour for matching URLs
   */
  @SerializedName("nodeColourRegExString")
  protected String nodeColourRegExString;

  /** The colour used for any nodes that match the URL regexp colour filter */
  @SerializedName("regExNodeColour")
  protected int regExNodeColour;

  /** Whether to use the node colour for a given response code */
  @SerializedName("useResponseCodeNodeColour")
  protected boolean useResponseCodeNodeColour;

  /** Whether to use the segment colour for the nodes */
  @SerializedName("useSegmentColour")
  protected boolean useSegmentColour;

  /** The node colour when no response exists */
  @SerializedName("nodeColourNoResponse")
  protected int nodeColourNoResponse;

  /** The node colour when a response code is 200-299 */
  @SerializedName("nodeColour2xx")
  protected int nodeColour2xx;

  /** The node colour when a response code is 300-399 */
  @SerializedName("nodeColour3xx")
  protected int nodeColour3xx;

  /** The node colour when a response code is 400-499 */
  @SerializedName("nodeColour4xx")
  protected int nodeColour4xx;

  /** The node colour when a response code is 500-599 */
  @SerializedName("nodeColour5xx")
  protected int nodeColour5xx;

  // =========================================================
  //   Initialiser and getters
  // =========================================================

  protected VisConfigurationBase() {}

  /**
   * Copies every shared field; a new field added to this class needs a line here, or copy() drops
   * it. The regexp string and font are shared references, which is fine as strings cannot change.
   */
  protected VisConfigurationBase(final VisConfigurationBase rhs) {
    // Fields are protected so subclass constructors can set defaults directly, bypassing the
    // setters.
    this.textSizePx = rhs.textSizePx;
    this.textDisplayDepth = rhs.textDisplayDepth;
    this.expandToLevel = rhs.expandToLevel;
    this.backgroundColour = rhs.backgroundColour;
    this.textColour = rhs.textColour;
    this.font = rhs.font;
    this.fontWeight = rhs.fontWeight;
    this.fontStyle = rhs.fontStyle;
    this.linkColour = rhs.linkColour;
    this.showNonIndexable = rhs.showNonIndexable;
    this.useLeafNodeColour = rhs.useLeafNodeColour;
    this.nodeColour = rhs.nodeColour;
    this.leafNodeColour = rhs.leafNodeColour;
    this.nonIndexableNodeColour = rhs.nonIndexableNodeColour;
    this.truncatedNodeColour = rhs.truncatedNodeColour;
    this.collapsedNodeColour = rhs.collapsedNodeColour;
    this.useRegExNodeColour = rhs.useRegExNodeColour;
    this.nodeColourRegExString = rhs.nodeColourRegExString;
    this.regExNodeColour = rhs.regExNodeColour;
    this.useResponseCodeNodeColour = rhs.useResponseCodeNodeColour;
    this.useSegmentColour = rhs.useSegmentColour;
    this.nodeColourNoResponse = rhs.nodeColourNoResponse;
    this.nodeColour2xx = rhs.nodeColour2xx;
    this.nodeColour3xx = rhs.nodeColour3xx;
    this.nodeColour4xx = rhs.nodeColour4xx;
    this.nodeColour5xx = rhs.nodeColour5xx;
  }

  /** Get the size of the text used for node label */
  public final int getTextSizePx() {
    return textSizePx;
  }

  /**
   * No range checks are made on any setter here; values reach the renderer as given.
   */
  public final void setTextSizePx(final int text_size_px) {
    this.textSizePx = text_size_px;
  }

  /** Get the deepest level to display the text for */
  public final int getTextDisplayDepth() {
    return textDisplayDepth;
  }

  public final void setTextDisplayDepth(final int text_display_depth) {
    this.textDisplayDepth = text_display_depth;
  }

  /** Get the tree level to expand to */
  public final int getExpandToLevel() {
    return expandToLevel;
  }

  public final void setExpandToLevel(final int expand_to_level) {
    this.expandToLevel = expand_to_level;
  }

  /** Get the background colour */
  public final int getBackgroundColour() {
    return backgroundColour;
  }

  public final void setBackgroundColour(final int background_colour) {
    // Colour setters take packed 0xRRGGBB ints, matching the defaults set in the subclass
    // constructors.
    this.backgroundColour = background_colour;
  }

  /** Get the text colour */
  public final int getTextColour() {
    return textColour;
  }

  public final void setTextColour(final int text_colour) {
    this.textColour = text_colour;
  }

  /** Get the colour of the lines that link each node to its parent node/root */
  public final int getLinkColour() {
    return linkColour;
  }

  public final void setLinkColour(final int link_colour) {
    this.linkColour = link_colour;
  }

  /** Get the font family used for labels */
  public final String getFont() {
    return font;
  }

  public final void setFont(final String font) {
    this.font = font;
  }

  /** Get the font weight used for labels */
  public final id1442529552 getFontWeight() {
    return fontWeight;
  }

  public final void setFontWeight(final id1442529552 font_weight) {
    this.fontWeight = font_weight;
  }

  /** Get the font style used for labels */
  public final id649765253 getFontStyle() {
    return fontStyle;
  }

  public final void setFontStyle(final id649765253 font_style) {
    this.fontStyle = font_style;
  }

  /** Get the default display colour of the node shape */
  public final int getNodeColour() {
    return nodeColour;
  }

  public final void setNodeColour(final int default_node_colour) {
    this.nodeColour = default_node_colour;
  }

  /** Get the default display colour of the node shape for leaf nodes */
  public final int getLeafNodeColour() {
    return leafNodeColour;
  }

  public final void setLeafNodeColour(final int leaf_node_colour) {
    this.leafNodeColour = leaf_node_colour;
  }

  /**
   * Set whether to use the specific node colour for leaf nodes, or use the same as parents
   */
  public final void setUseLeafNodeColour(final boolean use_leaf_node_colour) {
    this.useLeafNodeColour = use_leaf_node_colour;
  }

  public final boolean isUseLeafNodeColour() {
    return useLeafNodeColour;
  }

  /**
   * Set whether to show non-indexable nodes in the visualisation
   */
  public final void setShowNonIndexable(final boolean show_non_indexable) {
    this.showNonIndexable = show_non_indexable;
  }

  public final boolean isShowNonIndexable() {
    return showNonIndexable;
  }

  /** Get the display colour for nodes that are non-indexable */
  public final int getNonIndexableNodeColour() {
    return nonIndexableNodeColour;
  }

  public final void setNonIndexableNodeColour(final int non_indexable_node_colour) {
    this.nonIndexableNodeColour = non_indexable_node_colour;
  }

  /** Get the display colour for nodes that have been collapsed */
  public final int getCollapsedNodeColour() {
    return collapsedNodeColour;
  }

  public final void setCollapsedNodeColour(final int collapsed_node_colour) {
    this.collapsedNodeColour = collapsed_node_colour;
  }

  /** Get the display colour for nodes that have been truncated */
  public final int getTruncatedNodeColour() {
    // The truncated node colour has a getter but no setter, so it can change only through the
    // constructor, the copy or stored JSON.
    return truncatedNodeColour;
  }

  /**
   * Get the URL regexp filter to be used for setting a specific node colour for matching URLs
   */
  public final String getNodeColourRegExString() {
    return nodeColourRegExString;
  }

  public final void setNodeColourRegExString(final String nodeColourRegExString) {
    // An empty string is the default; null is also accepted as is, since nothing here checks the
    // value.
    this.nodeColourRegExString = nodeColourRegExString;
  }

  /** Whether to use a specific node colour when the URL matches the regexp colour filter */
  public final boolean isUseRegExNodeColour() {
    return useRegExNodeColour;
  }

  public final void setUseRegExNodeColour(final boolean useRegExNodeColour) {
    this.useRegExNodeColour = useRegExNodeColour;
  }

  /** The colour used for any nodes that match the URL regexp colour filter */
  public final int getRegExNodeColour() {
    return regExNodeColour;
  }

  public final void setRegExNodeColour(final int regExNodeColour) {
    this.regExNodeColour = regExNodeColour;
  }

  /** Whether to use the node colour for a given response code */
  public final boolean isUseResponseCodeNodeColour() {
    return useResponseCodeNodeColour;
  }

  public final void setUseResponseCodeNodeColour(final boolean useResponseCodeNodeColour) {
    this.useResponseCodeNodeColour = useResponseCodeNodeColour;
  }

  /** Whether to use the segment colour for the nodes */
  public final boolean isUseSegmentColour() {
    return useSegmentColour;
  }

  public final void setUseSegmentColour(final boolean useSegmentColour) {
    this.useSegmentColour = useSegmentColour;
  }

  /** The node colour when no response exists */
  public final int getNodeColourNoResponse() {
    return nodeColourNoResponse;
  }

  public final void setNodeColourNoResponse(final int nodeColourNoResponse) {
    this.nodeColourNoResponse = nodeColourNoResponse;
  }

  /** The node colour when a response code is 200-299 */
  public final int getNodeColour2xx() {
    return nodeColour2xx;
  }

  public final void setNodeColour2xx(final int nodeColour2xx) {
    this.nodeColour2xx = nodeColour2xx;
  }

  /** The node colour when a response code is 300-399 */
  public final int getNodeColour3xx() {
    return nodeColour3xx;
  }

  public final void setNodeColour3xx(final int nodeColour3xx) {
    this.nodeColour3xx = nodeColour3xx;
  }

  /** The node colour when a response code is 400-499 */
  public final int getNodeColour4xx() {
    return nodeColour4xx;
  }

  public final void setNodeColour4xx(final int nodeColour4xx) {
    this.nodeColour4xx = nodeColour4xx;
  }

  /** The node colour when a response code is 500-599 */
  public final int getNodeColour5xx() {
    return nodeColour5xx;
  }

  public final void setNodeColour5xx(final int nodeColour5xx) {
    this.nodeColour5xx = nodeColour5xx;
  }
}
