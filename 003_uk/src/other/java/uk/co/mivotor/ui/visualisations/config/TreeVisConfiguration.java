/*
 * Adds tree layout settings (animation duration, level width, orientation and node spacing) on top
 * of the shared settings. Its ColourScheme constructor gives every field a default, so a newly
 * built subclass is complete without loading anything. The copy constructor chains to the shared
 * copy and then copies the four layout fields, and toString renders the whole instance as JSON.
 */
package uk.co.mivotor.ui.visualisations.config;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.ui.visualisations.FontStyle;
import uk.co.mivotor.ui.visualisations.FontWeightOption;
import uk.co.mivotor.utils.colour.ColourConverter;
import uk.co.mivotor.utils.colour.scheme.ColourScheme;

/**
 * Abstract tree implementation of {@link VisConfiguration}.
 */
public abstract class TreeVisConfiguration extends AbstractVisConfiguration {

    @SerializedName("duration")
    private int duration;

    @SerializedName("levelWidth")
    private int levelWidth;

    @SerializedName("orientation")
    private LayoutOrientation orientation;

    @SerializedName("nodeSpacing")
    private int nodeSpacing;


    /**
     * Background and text colours come from the supplied scheme, converted with
     * ColourConverter.toRgb, while every other colour is a fixed int literal. A null scheme throws
     * NullPointerException at the getBackground call.
     */
    protected TreeVisConfiguration(ColourScheme colourScheme) {
        textSizePx = 12;

        textDisplayDepth = 10;
        expandToLevel = 10;

        backgroundColour = ColourConverter.toRgb(colourScheme.getBackground());
        textColour = ColourConverter.toRgb(colourScheme.getForeground());
        linkColour = 0x909090;

        font = "SfRoboto";
        fontWeight = FontWeightOption.NORMAL;
        fontStyle = FontStyle.NORMAL;

        showNonIndexable = true;

        useLeafNodeColour = false;
        nodeColour = 0x457118;
        leafNodeColour = 0x2a55b5;
        nonIndexableNodeColour = 0xc92d2d;
        truncatedNodeColour = 0x000000;
        collapsedNodeColour = 0xfcbb31;
        useRegExNodeColour = false;
        nodeColourRegExString = "";
        regExNodeColour = 0xfefe00;

        duration = 750;
        levelWidth = 200;
        orientation = LayoutOrientation.LEFT_TO_RIGHT;
        nodeSpacing = 15;

        useResponseCodeNodeColour = false;
        useSegmentColour = false;
        nodeColourNoResponse = 0xff8d8d;
        nodeColour2xx = 0x73b72b;
        nodeColour3xx = 0xfcbb31;
        nodeColour4xx = 0xc92d2d;
        nodeColour5xx = 0x7c1414;
    }


    /**
     * The shared fields must be copied first through super(config), and the four layout fields
     * declared here are then copied directly.
     */
    protected TreeVisConfiguration(TreeVisConfiguration config) {
        super(config);

        duration = config.duration;
        levelWidth = config.levelWidth;
        orientation = config.orientation;
        nodeSpacing = config.nodeSpacing;
    }


    public final int getLevelWidth() {
        return levelWidth;
    }


    public final void setLevelWidth(int levelWidth) {
        this.levelWidth = levelWidth;
    }


    public final LayoutOrientation getOrientation() {
        return orientation;
    }


    public final void setOrientation(LayoutOrientation orientation) {
        this.orientation = orientation;
    }


    public final int getNodeSpacing() {
        return nodeSpacing;
    }


    public final void setNodeSpacing(int nodeSpacing) {
        this.nodeSpacing = nodeSpacing;
    }


    /**
     * Gson serialises the runtime object, so the string also includes fields declared by the
     * concrete subclass, such as nodeLabel. Each call builds a new Gson instance.
     */
    @Override
    public String toString() {
        return VisConfigurationStore.toJson(this);
    }


}
