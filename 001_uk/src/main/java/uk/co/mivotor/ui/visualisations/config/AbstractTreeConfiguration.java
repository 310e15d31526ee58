/*
 * Holds the layout settings of a tree graph: transition duration, level width, orientation, node
 * spacing and text rotation. These sit on top of the text, node and link colour settings it
 * inherits. The theme constructor fills a complete default set, taking background and text colour
 * from the theme. The copy constructor leaves the inherited state to the superclass and copies the
 * five fields declared here. toString renders the whole configuration as JSON5 through
 * VisConfigIo.
 */
package uk.co.mivotor.ui.visualisations.config;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.ui.visualisations.FontStyle;
import uk.co.mivotor.ui.visualisations.FontWeight2;
import uk.co.mivotor.utils.ui.ColorUtils;
import uk.co.mivotor.utils.theme.ThemeStyle;

public abstract class AbstractTreeConfiguration extends BaseVisConfiguration {

    /**
     * The duration of transitions
     */
    @SerializedName("duration")
    private int duration;

    /**
     * The width of a level in px
     */
    @SerializedName("levelWidth")
    private int levelWidth;

    /**
     * The orientation (direction) of the graph
     */
    @SerializedName("orientation")
    private Orientation orientation;

    /**
     * The pixel distance between nodes
     */
    @SerializedName("nodeSpacing")
    private int nodeSpacing;

    /**
     * The angle to rotate text (degrees)
     */
    @SerializedName("textRotation")
    protected int textRotation;

    /**
     * Assigns the inherited fields directly after the implicit no-arg super constructor has run,
     * so these values replace whatever that constructor set. Only the background and text colours
     * depend on the theme; every other colour is a fixed hex literal.
     */
    protected AbstractTreeConfiguration(ThemeStyle theme) {
        textSizePx = 12;
        textDisplayDepth = 10;
        expandToLevel = 10;
        backgroundColour = ColorUtils.rgbIntFromColor(theme.backgroundColor());
        textColour = ColorUtils.rgbIntFromColor(theme.textColor());
        linkColour = 0x909090;
        font = "SfRoboto";
        fontWeight = FontWeight2.NORMAL;
        fontStyle = FontStyle.NORMAL;
        showNonIndexable = true;
        useLeafNodeColour = false;
        nodeColour = 0x457118;
        leafNodeColour = 0x2A55B5;
        nonIndexableNodeColour = 0xC92D2D;
        truncatedNodeColour= 0;
        collapsedNodeColour = 0xFCBB31;
        useRegExNodeColour = false;
        nodeColourRegExString = "";
        regExNodeColour = 0xFEFE00;
        duration = 750;
        levelWidth = 200;
        orientation = Orientation.LEFT_TO_RIGHT;
        nodeSpacing = 15;
        textRotation = 0;
        useResponseCodeNodeColour = false;
        useSegmentColour = false;
        nodeColourNoResponse = 0xFF8D8D;
        nodeColour2xx = 0x73B72B;
        nodeColour3xx = 0xFCBB31;
        nodeColour4xx = 0xC92D2D;
        nodeColour5xx = 0x7C1414;
    }

    /**
     * super(other) copies the inherited fields and only the five fields declared here are copied
     * below, so any new field added to this class must also be copied here or copies will lose it.
     */
    protected AbstractTreeConfiguration(AbstractTreeConfiguration other) {
        super(other);
        this.duration = other.duration;
        this.levelWidth = other.levelWidth;
        this.orientation = other.orientation;
        this.nodeSpacing = other.nodeSpacing;
        this.textRotation = other.textRotation;
    }

    public final int getLevelWidth() {
        return levelWidth;
    }

    /**
     * Stored as given with no range check, as with the other setters here.
     */
    public final void setLevelWidth(int levelWidth) {
        this.levelWidth = levelWidth;
    }

    public final Orientation getOrientation() {
        return orientation;
    }

    public final void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public final int getNodeSpacing() {
        return nodeSpacing;
    }

    public final void setNodeSpacing(int nodeSpacing) {
        this.nodeSpacing = nodeSpacing;
    }

    public final int getTextRotation() {
        return textRotation;
    }

    public final void setTextRotation(int textRotation) {
        this.textRotation = textRotation;
    }

    @Override
    public String toString() {
        return VisConfigIo.toJson5(this);
    }
}
