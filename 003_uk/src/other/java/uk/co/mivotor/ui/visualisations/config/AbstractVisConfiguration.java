/*
 * Holds the display settings shared by the visualisation configurations as plain fields that Gson
 * reads and writes, each tied to a fixed JSON key by its annotation. Subclass constructors assign
 * defaults straight into the protected fields. The copy constructor carries every field across so
 * that a subclass copy() can duplicate a configuration. The final getters and setters give read
 * and write access that subclasses cannot override. Colours are held as int values, and the text
 * and font options as primitives, a String and two enums, so copying and serialising need no
 * special handling.
 */
package uk.co.mivotor.ui.visualisations.config;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.ui.visualisations.FontStyle;
import uk.co.mivotor.ui.visualisations.FontWeightOption;

/**
 * Abstract implementation of common functionality for {@link VisConfiguration}s.
 */
public abstract class AbstractVisConfiguration implements VisConfiguration {

    /**
     * The annotation fixes the JSON key, so renaming the Java field keeps saved files loadable.
     * Changing the annotated name would leave keys already written unread, and the field would
     * then keep whatever value construction gave it.
     */
    @SerializedName("textSizePx")
    protected int textSizePx;

    @SerializedName("textDisplayDepth")
    protected int textDisplayDepth;


    @SerializedName("expandToLevel")
    protected int expandToLevel;


    @SerializedName("backgroundColour")
    protected int backgroundColour;

    @SerializedName("textColour")
    protected int textColour;

    @SerializedName("linkColour")
    protected int linkColour;


    /**
     * This initialiser is the only default declared in this class, and it runs whenever an
     * instance is created, including when Gson builds one through a no-arg constructor. The other
     * fields here have no initialiser and start at 0, false or null until a constructor or setter
     * assigns them.
     */
    @SerializedName("font")
    protected String font = "SfRoboto";

    @SerializedName("fontWeight")
    protected FontWeightOption fontWeight;

    @SerializedName("fontStyle")
    protected FontStyle fontStyle;


    @SerializedName("showNonIndexable")
    protected boolean showNonIndexable;


    /**
     * The flag and leafNodeColour are stored independently, so setting one never changes the
     * other. A colour can be configured while the flag is off and kept for when it is turned on.
     */
    @SerializedName("useLeafNodeColour")
    protected boolean useLeafNodeColour;

    @SerializedName("nodeColour")
    protected int nodeColour;

    @SerializedName("leafNodeColour")
    protected int leafNodeColour;

    @SerializedName("nonIndexableNodeColour")
    protected int nonIndexableNodeColour;

    @SerializedName("truncatedNodeColour")
    protected int truncatedNodeColour;

    @SerializedName("collapsedNodeColour")
    protected int collapsedNodeColour;

    /**
     * The pattern in nodeColourRegExString is held as plain text. Nothing in this class compiles
     * or checks it, so an invalid expression is stored and serialised exactly as given.
     */
    @SerializedName("useRegExNodeColour")
    protected boolean useRegExNodeColour;

    @SerializedName("nodeColourRegExString")
    protected String nodeColourRegExString;

    @SerializedName("regExNodeColour")
    protected int regExNodeColour;

    /**
     * This flag and the five colours after useSegmentColour form one group: a colour for no
     * response and one per status class. Like the other flags, it is stored apart from the colours
     * it goes with.
     */
    @SerializedName("useResponseCodeNodeColour")
    protected boolean useResponseCodeNodeColour;

    @SerializedName("useSegmentColour")
    protected boolean useSegmentColour;

    @SerializedName("nodeColourNoResponse")
    protected int nodeColourNoResponse;

    @SerializedName("nodeColour2xx")
    protected int nodeColour2xx;

    @SerializedName("nodeColour3xx")
    protected int nodeColour3xx;

    @SerializedName("nodeColour4xx")
    protected int nodeColour4xx;

    @SerializedName("nodeColour5xx")
    protected int nodeColour5xx;


    // Gson only!
    protected AbstractVisConfiguration() {

    }

    /**
     * Assigns every field declared above, in groups matching the declarations. The font String and
     * the enum values are shared by reference, which causes no coupling because Strings and enum
     * constants cannot change. A new field must be assigned here too, or copies made through
     * copy() get 0, false or null for it. A null config throws NullPointerException at the first
     * assignment.
     */
    protected AbstractVisConfiguration(AbstractVisConfiguration config) {
        textSizePx = config.textSizePx;
        textDisplayDepth = config.textDisplayDepth;
        expandToLevel = config.expandToLevel;

        backgroundColour = config.backgroundColour;
        textColour = config.textColour;
        font = config.font;
        fontWeight = config.fontWeight;
        fontStyle = config.fontStyle;
        linkColour = config.linkColour;

        showNonIndexable = config.showNonIndexable;

        useLeafNodeColour = config.useLeafNodeColour;
        nodeColour = config.nodeColour;
        leafNodeColour = config.leafNodeColour;
        nonIndexableNodeColour = config.nonIndexableNodeColour;
        truncatedNodeColour = config.truncatedNodeColour;
        collapsedNodeColour = config.collapsedNodeColour;

        useRegExNodeColour = config.useRegExNodeColour;
        nodeColourRegExString = config.nodeColourRegExString;
        regExNodeColour = config.regExNodeColour;

        useResponseCodeNodeColour = config.useResponseCodeNodeColour;
        useSegmentColour = config.useSegmentColour;
        nodeColourNoResponse = config.nodeColourNoResponse;
        nodeColour2xx = config.nodeColour2xx;
        nodeColour3xx = config.nodeColour3xx;
        nodeColour4xx = config.nodeColour4xx;
        nodeColour5xx = config.nodeColour5xx;
    }


    /**
     * Each getter and setter returns or stores the value unchanged, with no range checks, so any
     * int is accepted, including a negative text size or depth. Being final, they behave the same
     * in every subclass.
     */
    public final int getTextSizePx() {
        return textSizePx;
    }


    public final void setTextSizePx(int textSizePx) {
        this.textSizePx = textSizePx;
    }


    public final int getTextDisplayDepth() {
        return textDisplayDepth;
    }


    public final void setTextDisplayDepth(int textDisplayDepth) {
        this.textDisplayDepth = textDisplayDepth;
    }


    public final int getExpandToLevel() {
        return expandToLevel;
    }


    public final void setExpandToLevel(int expandToLevel) {
        this.expandToLevel = expandToLevel;
    }


    public final int getBackgroundColour() {
        return backgroundColour;
    }


    public final void setBackgroundColour(int backgroundColour) {
        this.backgroundColour = backgroundColour;
    }


    public final int getTextColour() {
        return textColour;
    }


    public final void setTextColour(int textColour) {
        this.textColour = textColour;
    }


    public final int getLinkColour() {
        return linkColour;
    }


    public final void setLinkColour(int linkColour) {
        this.linkColour = linkColour;
    }



    @Override
    public final String getFont() {
        return font;
    }


    @Override
    public final void setFont(String font) {
        // Null is accepted and replaces the "SfRoboto" default, and it is then what Gson writes
        // out.
        this.font = font;
    }


    @Override
    public final FontWeightOption getFontWeight() {
        return fontWeight;
    }


    @Override
    public final void setFontWeight(FontWeightOption fontWeight) {
        this.fontWeight = fontWeight;
    }


    @Override
    public final FontStyle getFontStyle() {
        return fontStyle;
    }


    @Override
    public final void setFontStyle(FontStyle fontStyle) {
        this.fontStyle = fontStyle;
    }


    public final int getNodeColour() {
        return nodeColour;
    }


    public final void setNodeColour(int nodeColour) {
        this.nodeColour = nodeColour;
    }


    public final int getLeafNodeColour() {
        return leafNodeColour;
    }


    public final void setLeafNodeColour(int leafNodeColour) {
        this.leafNodeColour = leafNodeColour;
    }


    /**
     * The boolean accessors use the is prefix, matching the field names' use prefix, such as
     * isUseLeafNodeColour for useLeafNodeColour.
     */
    public final void setUseLeafNodeColour(boolean useLeafNodeColour) {
        this.useLeafNodeColour = useLeafNodeColour;
    }


    public final boolean isUseLeafNodeColour() {
        return useLeafNodeColour;
    }


    public final void setShowNonIndexable(boolean showNonIndexable) {
        this.showNonIndexable = showNonIndexable;
    }


    public final boolean isShowNonIndexable() {
        return showNonIndexable;
    }


    public final int getNonIndexableNodeColour() {
        return nonIndexableNodeColour;
    }


    public final void setNonIndexableNodeColour(int nonIndexableNodeColour) {
        this.nonIndexableNodeColour = nonIndexableNodeColour;
    }


    public final int getCollapsedNodeColour() {
        return collapsedNodeColour;
    }


    public final void setCollapsedNodeColour(int collapsedNodeColour) {
        this.collapsedNodeColour = collapsedNodeColour;
    }


    public final int getTruncatedNodeColour() {
        return truncatedNodeColour;
    }


    public final String getNodeColourRegExString() {
        return nodeColourRegExString;
    }


    public final void setNodeColourRegExString(String nodeColourRegExString) {
        this.nodeColourRegExString = nodeColourRegExString;
    }


    public final boolean isUseRegExNodeColour() {
        return useRegExNodeColour;
    }


    public final void setUseRegExNodeColour(boolean useRegExNodeColour) {
        this.useRegExNodeColour = useRegExNodeColour;
    }


    public final int getRegExNodeColour() {
        return regExNodeColour;
    }


    public final void setRegExNodeColour(int regExNodeColour) {
        this.regExNodeColour = regExNodeColour;
    }

    public final boolean isUseResponseCodeNodeColour() {
        return useResponseCodeNodeColour;
    }


    public final void setUseResponseCodeNodeColour(boolean useResponseCodeNodeColour) {
        this.useResponseCodeNodeColour = useResponseCodeNodeColour;
    }


    public final boolean isUseSegmentColour() {
        return useSegmentColour;
    }


    public final void setUseSegmentColour(boolean useSegmentColour) {
        this.useSegmentColour = useSegmentColour;
    }


    public final int getNodeColourNoResponse() {
        return nodeColourNoResponse;
    }


    public final void setNodeColourNoResponse(int nodeColourNoResponse) {
        this.nodeColourNoResponse = nodeColourNoResponse;
    }


    /**
     * The four status-class colours each have a plain getter and setter. Setting one leaves
     * useResponseCodeNodeColour untouched, so the colours can be prepared before the flag is
     * switched on.
     */
    public final int getNodeColour2xx() {
        return nodeColour2xx;
    }


    public final void setNodeColour2xx(int nodeColour2xx) {
        this.nodeColour2xx = nodeColour2xx;
    }


    public final int getNodeColour3xx() {
        return nodeColour3xx;
    }


    public final void setNodeColour3xx(int nodeColour3xx) {
        this.nodeColour3xx = nodeColour3xx;
    }


    public final int getNodeColour4xx() {
        return nodeColour4xx;
    }


    public final void setNodeColour4xx(int nodeColour4xx) {
        this.nodeColour4xx = nodeColour4xx;
    }


    public final int getNodeColour5xx() {
        return nodeColour5xx;
    }


    public final void setNodeColour5xx(int nodeColour5xx) {
        this.nodeColour5xx = nodeColour5xx;
    }
}
