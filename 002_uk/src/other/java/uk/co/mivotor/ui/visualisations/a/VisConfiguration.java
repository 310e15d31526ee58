package uk.co.mivotor.ui.visualisations.a;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.ui.visualisations.id1432038781;
import uk.co.mivotor.ui.visualisations.id1442529552;
import uk.co.mivotor.ui.visualisations.id649765253;
import uk.co.mivotor.utils.V.k.id185793919;

/**
 * Base for the crawl map and directory visualisation settings; adds node layout and scaling fields
 * to the shared label and colour settings, and serialises to JSON through Gson field names.
 */
abstract public class VisConfiguration extends VisConfigurationBase {
  /** The default item from the scale chooser */
  public static final id1432038781 DEFAULT_SCALE_ITEM = id1432038781.DEPTH;

  /**
   * The distance between the lines that link each node to its parent node/root
   */
  @SerializedName("lineDistance")
  private int lineDistance;

  /** The size used for rendering the icons representing the nodes */
  @SerializedName("nodeSize")
  private int nodeSize;

  /** The distance between each node */
  @SerializedName("nodeSeparation")
  private int nodeSeparation;

  /** The amount that nodes may overlap visually */
  @SerializedName("nodeOverlap")
  private float nodeOverlap;

  /** The scaling method used to size the nodes */
  @SerializedName("scaleItem")
  private id1432038781 scaleItem;

  // =========================================================
  //   Initialiser and getters
  // =========================================================

  /** Initialise fields to their default values */
  protected VisConfiguration(id185793919 theme) {
    // Every field is set here, so a config built from a theme never relies on Java defaults; Gson
    // fills only the keys present in stored JSON, so older files keep these values for missing
    // keys.
    textSizePx = 10;
    expandToLevel = 10;
    // Background and text colours come from the theme, so a light and a dark theme give different
    // defaults while all node colours stay fixed.
    this.backgroundColour = uk.co.mivotor.utils.V.id142006137.id142006137(theme.id142006137());
    this.textColour = uk.co.mivotor.utils.V.id142006137.id142006137(theme.id185793919());
    // Colours are packed as 0xRRGGBB ints with no alpha; here 128, 128, 128 gives 0x808080, a mid
    // grey.
    this.linkColour = 128 << 16 | 128 << 8 | 128;
    super.font = "SfRoboto";
    super.fontWeight = id1442529552.NORMAL;
    super.fontStyle = id649765253.NORMAL;
    this.showNonIndexable = true;
    this.useLeafNodeColour = false;
    // Example of the packing: 69 << 16 | 113 << 8 | 24 is 0x457118.
    this.nodeColour = 69 << 16 | 113 << 8 | 24;
    this.leafNodeColour = 42 << 16 | 85 << 8 | 181;
    this.nonIndexableNodeColour = 201 << 16 | 45 << 8 | 45;
    this.truncatedNodeColour = 132 << 16 | 132 << 8 | 132;
    this.collapsedNodeColour = 252 << 16 | 187 << 8 | 49;
    this.useRegExNodeColour = false;
    this.nodeColourRegExString = "";
    this.regExNodeColour = 254 << 16 | 254 << 8 | 0;
    this.lineDistance = 60;
    this.nodeSize = 20;
    // Node separation defaults to a negative value, so code using it must accept values below
    // zero.
    this.nodeSeparation = -120;
    this.nodeOverlap = 0.0f;
    this.textDisplayDepth = 2;
    this.scaleItem = DEFAULT_SCALE_ITEM;
    this.useResponseCodeNodeColour = false;
    this.useSegmentColour = false;
    this.nodeColourNoResponse = 255 << 16 | 141 << 8 | 141;
    this.nodeColour2xx = 115 << 16 | 183 << 8 | 43;
    this.nodeColour3xx = 252 << 16 | 187 << 8 | 49;
    this.nodeColour4xx = 201 << 16 | 45 << 8 | 45;
    this.nodeColour5xx = 124 << 16 | 20 << 8 | 20;
  }

  /**
   * Copy constructor used by copy(); every field added to this class must be copied here too, or
   * copies silently fall back to zero or null.
   */
  protected VisConfiguration(final VisConfiguration rhs) {
    super(rhs);
    this.lineDistance = rhs.lineDistance;
    this.nodeSize = rhs.nodeSize;
    this.nodeSeparation = rhs.nodeSeparation;
    this.nodeOverlap = rhs.nodeOverlap;
    this.scaleItem = rhs.scaleItem;
  }

  /** Get the distance between the lines that link each node to its parent node/root */
  public final int getLineDistance() {
    return lineDistance;
  }

  public final void setLineDistance(final int lineDistance) {
    this.lineDistance = lineDistance;
  }

  /** Get the size used for rendering the icons representing the nodes */
  public final int getNodeSize() {
    return nodeSize;
  }

  public final void setNodeSize(final int nodeSize) {
    this.nodeSize = nodeSize;
  }

  /** Get the distance between each node */
  public final int getNodeSeparation() {
    return nodeSeparation;
  }

  public final void setNodeSeparation(final int nodeSeparation) {
    this.nodeSeparation = nodeSeparation;
  }

  /** Get the amount that nodes may overlap visually */
  public final float getNodeOverlap() {
    return nodeOverlap;
  }

  public final void setNodeOverlap(final float nodeOverlap) {
    this.nodeOverlap = nodeOverlap;
  }

  /** Get the scaling method used to size the nodes */
  public final id1432038781 getScaleItem() {
    return scaleItem;
  }

  public final void setScaleItem(final id1432038781 scaleItem) {
    this.scaleItem = scaleItem;
  }

  @Override
  public String toString() {
    // toString gives the same JSON that is written to disk, which helps when comparing a live
    // config with a stored one.
    return VisConfigStore.toJson(this);
  }
}
