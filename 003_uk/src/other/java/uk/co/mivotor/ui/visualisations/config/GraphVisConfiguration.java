/*
 * Shared base for graph-style visualisation settings. It adds layout values (line distance, node
 * size, separation, overlap, scale item) and focussed, inlink and outlink colours to the fields
 * inherited from BaseVisConfiguration. The bare constructor leaves the layout ints at 0 and
 * scaleItem null. The ColourTheme constructor sets a complete default look, including inherited
 * fields. The copy constructor, which subclasses reach from copy(), duplicates another instance.
 * toString renders the object through VisConfigIo.toJson5.
 */
package uk.co.mivotor.ui.visualisations.config;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.ui.visualisations.FontStyle;
import uk.co.mivotor.ui.visualisations.FontWeight2;
import uk.co.mivotor.ui.visualisations.ScaleItem;
import uk.co.mivotor.utils.colour.ColourConverter;
import uk.co.mivotor.utils.colour.theme.ColourTheme;

public abstract class GraphVisConfiguration extends BaseVisConfiguration {

    //Constants
    public static final ScaleItem defaultScaleItem = ScaleItem.DEPTH;
    /**
     * Used by both the field initializer and the theme constructor, so both construction paths
     * start with the same focussed node colour.
     */
    private static int defaultFocussedNodeColour = 8408448;

    @SerializedName("lineDistance") private int lineDistance;
    @SerializedName("nodeSize") private int nodeSize;
    @SerializedName("nodeSeparation") private int nodeSeparation;
    @SerializedName("nodeOverlap") private float nodeOverlap;
    @SerializedName("focussedNodeColour") private int focussedNodeColour = defaultFocussedNodeColour;
    @SerializedName("inlinkColour") private int inlinkColour = 11253720;
    @SerializedName("outlinkColour") private int outlinkColour = 16747917;
    /**
     * Without the theme or copy constructor this stays null; only the theme constructor assigns
     * defaultScaleItem.
     */
    @SerializedName("scaleItem") private ScaleItem scaleItem;

    //Constructors
    protected GraphVisConfiguration() {
    }

    /**
     * Builds the full default look: background and text come from the theme through
     * ColourConverter, and every other value is fixed. It writes inherited BaseVisConfiguration
     * fields directly as well as this class's own. Some colours are reused, for example 13184301
     * for both nonIndexableNodeColour and nodeColour4xx, and 16562993 for both collapsedNodeColour
     * and nodeColour3xx.
     */
    protected GraphVisConfiguration(ColourTheme colourTheme) {
        this.textSizePx = 10;
        this.expandToLevel = 10;
        this.backgroundColour = ColourConverter.toSwingColour(colourTheme.getBackgroundColourId());
        this.textColour = ColourConverter.toSwingColour(colourTheme.getTextColourId());
        this.linkColour = 8421504; //0x808080
        this.font = "SfRoboto";
        this.fontWeight = FontWeight2.NORMAL;
        this.fontStyle = FontStyle.NORMAL;
        this.showNonIndexable = true;
        this.useLeafNodeColour = false;
        this.nodeColour = 4550936; //0x457118
        this.leafNodeColour = 2774453; //0x2A55B5
        this.nonIndexableNodeColour = 13184301; //0xC92D2D
        this.truncatedNodeColour = 8684676; //0x848484
        this.collapsedNodeColour = 16562993; //0xFCBB31
        this.focussedNodeColour = defaultFocussedNodeColour;
        this.useRegExNodeColour = false;
        this.nodeColourRegExString = "";
        this.regExNodeColour = 16711168;
        this.lineDistance = 60;
        this.nodeSize = 20;
        this.nodeSeparation = -120;
        this.nodeOverlap = 0;
        this.textDisplayDepth = 2;
        this.scaleItem = defaultScaleItem;
        this.useResponseCodeNodeColour = false;
        this.useSegmentColour = false;
        this.nodeColourNoResponse = 16747917;
        this.nodeColour2xx = 7583531;
        this.nodeColour3xx = 16562993;
        this.nodeColour4xx = 13184301;
        this.nodeColour5xx = 8131604;

        this.inlinkColour =11253720;
        this.outlinkColour =16747917;
    }

    /**
     * Copies the eight fields declared in this class after handing the inherited part to the
     * parent constructor. A field added here must also be copied here, otherwise copies get its
     * initializer value, or 0 or null, instead of the source's value.
     */
    protected GraphVisConfiguration(GraphVisConfiguration graphVisConfiguration) {
        super(graphVisConfiguration);

        this.lineDistance = graphVisConfiguration.lineDistance;
        this.nodeSize = graphVisConfiguration.nodeSize;
        this.nodeSeparation = graphVisConfiguration.nodeSeparation;
        this.nodeOverlap = graphVisConfiguration.nodeOverlap;
        this.scaleItem = graphVisConfiguration.scaleItem;
        this.focussedNodeColour = graphVisConfiguration.focussedNodeColour;
        this.inlinkColour = graphVisConfiguration.inlinkColour;
        this.outlinkColour = graphVisConfiguration.outlinkColour;
    }

    //****Getters and Setters //

    public final int getLineDistance() {
        return this.lineDistance;
    }

    public final void setLineDistance(int lineDistance) {
        this.lineDistance = lineDistance;
    }

    public final int getNodeSize() {
        return this.nodeSize;
    }

    public final void setNodeSize(int nodeSize) {
        this.nodeSize = nodeSize;
    }

    public final int getNodeSeparation() {
        return this.nodeSeparation;
    }

    public final void setNodeSeparation(int nodeSeparation) {
        this.nodeSeparation = nodeSeparation;
    }

    public final float getNodeOverlap() {
        return this.nodeOverlap;
    }

    public final void setNodeOverlap(float nodeOverlap) {
        this.nodeOverlap = nodeOverlap;
    }

    public final ScaleItem getScaleItem() {
        return this.scaleItem;
    }

    public final void setScaleItem(ScaleItem scaleItem) {
        this.scaleItem = scaleItem;
    }

    public final int getFocussedNodeColour() {
        return this.focussedNodeColour;
    }

    public final void setFocussedNodeColour(int focussedNodeColour) {
        this.focussedNodeColour = focussedNodeColour;
    }

    public final int getInlinkColour() {
        return this.inlinkColour;
    }

    public final void setInlinkColour(int inlinkColour) {
        this.inlinkColour = inlinkColour;

    }

    public final int getOutlinkColour() {
        return this.outlinkColour;
    }

    public final void setOutlinkColour(int outlinkColour) {
        this.outlinkColour = outlinkColour;
    }

    @Override
    public String toString() {
        // Returns the JSON5 text built by VisConfigIo rather than a list of fields, so the output
        // depends on that serializer.
        return VisConfigIo.toJson5(this);
    }

}
