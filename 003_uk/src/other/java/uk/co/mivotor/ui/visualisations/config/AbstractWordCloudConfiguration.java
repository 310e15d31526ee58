/*
 * Holds the word-cloud settings that concrete configurations share, each stored under a fixed Gson
 * key from its SerializedName so that renaming a Java field leaves the stored JSON unchanged. A
 * new instance takes its values from the field initialisers and reads only the background colour
 * from a ColourTheme. The copy constructor duplicates an existing instance field by field. Every
 * accessor is final, so subclasses cannot change how a value is read or stored, and no setter
 * checks its argument.
 */
package uk.co.mivotor.ui.visualisations.config;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.ui.visualisations.ColourScheme;
import uk.co.mivotor.ui.visualisations.ScaleType;
import uk.co.mivotor.ui.visualisations.SpiralType;
import uk.co.mivotor.ui.visualisations.ColourMode;
import uk.co.mivotor.ui.visualisations.FontStyle;
import uk.co.mivotor.ui.visualisations.FontWeight2;
import uk.co.mivotor.utils.colour.ColourConverter;
import uk.co.mivotor.utils.colour.theme.ColourTheme;

/**
 * Shared settings for word clouds. Most fields are set by initialisers; only the background colour
 * depends on the theme.
 */
public abstract class AbstractWordCloudConfiguration implements VisConfiguration {

    //Constants
    private static int maxCanvasSize = 200;
    /**
     * Like maxCanvasSize above, this field is static, and Gson by default skips static fields, so
     * neither value appears in the serialised JSON.
     */
    private static int minimumWordCount = 1;

    //Fields
    @SerializedName("maxWords") private int maxWords = 250;
    @SerializedName("angleCount") private int angleCount = 2;
    /**
     * Angles run from 0 to 90 by default, with angleCount 2 giving two orientations. The setters
     * do not check any order or range.
     */
    @SerializedName("angleFrom") private int angleFrom = 0;
    @SerializedName("angleTo") private int angleTo = 90;
    @SerializedName("font") private String font = "Impact";
    @SerializedName("fontScale") private ScaleType fontScale = ScaleType.LINEAR;
    @SerializedName("fontWeight") private FontWeight2 fontWeight = FontWeight2.NORMAL;
    @SerializedName("fontStyle") private FontStyle fontStyle = FontStyle.NORMAL;
    /**
     * The code does not require min to stay below max; neither setter checks the other.
     */
    @SerializedName("fontSizeMin") private int fontSizeMin = 10;
    @SerializedName("fontSizeMax") private int fontSizeMax = 130;
    @SerializedName("spiral") private SpiralType spiral = SpiralType.ARCHIMEDEAN;
    /**
     * Float fraction, 0.55 by default, with no range check on set.
     */
    @SerializedName("fadeOut") private float fadeOut = 0.55f;
    /**
     * The colourMode, colourScale and userColour fields are stored independently, and nothing in
     * this class links which colour field applies to the chosen mode.
     */
    @SerializedName("colourMode") private ColourMode colourMode = ColourMode.USER_COLOUR;
    @SerializedName("colourScale") private ColourScheme colourScale = ColourScheme.PAIRED;
    /**
     * The colour is held as a plain int, in the same form as backgroundColour, which is filled
     * from ColourConverter.toSwingColour.
     */
    @SerializedName("userColour") private int userColour = 7583531;
    /**
     * No initialiser; it always comes from the theme or from a copy.
     */
    @SerializedName("backgroundColour") private int backgroundColour;

    //Constructors
    protected AbstractWordCloudConfiguration(ColourTheme colourTheme) {
        // Field initialisers have already run when this body starts, so every other field keeps
        // its default. The theme is read only once, so a later change to it does not reach this
        // value, and a null theme throws NullPointerException here.
        this.backgroundColour = ColourConverter.toSwingColour(colourTheme.getBackgroundColourId());
    }

    /**
     * Copies every field one by one. A field added to this class must be added here too, or copies
     * reset it to its initialiser.
     */
    protected AbstractWordCloudConfiguration(AbstractWordCloudConfiguration wordCloudConfiguration) {
        // The field initialisers run first and are then overwritten. Each copied value is a
        // primitive, an enum constant or a String, so references are shared rather than cloned. A
        // null source throws NullPointerException on this line.
        this.maxWords = wordCloudConfiguration.maxWords;
        this.angleCount = wordCloudConfiguration.angleCount;
        this.angleFrom = wordCloudConfiguration.angleFrom;
        this.angleTo = wordCloudConfiguration.angleTo;
        this.font = wordCloudConfiguration.font;
        this.fontScale = wordCloudConfiguration.fontScale;
        this.fontWeight = wordCloudConfiguration.fontWeight;
        this.fontStyle = wordCloudConfiguration.fontStyle;
        this.fontSizeMin = wordCloudConfiguration.fontSizeMin;
        this.fontSizeMax = wordCloudConfiguration.fontSizeMax;
        this.spiral = wordCloudConfiguration.spiral;
        this.fadeOut = wordCloudConfiguration.fadeOut;
        this.colourMode = wordCloudConfiguration.colourMode;
        this.colourScale = wordCloudConfiguration.colourScale;
        this.userColour = wordCloudConfiguration.userColour;
        this.backgroundColour = wordCloudConfiguration.backgroundColour;
    }

    //****Getters and Setters//

    public final int getMaxWords() {
        return this.maxWords;
    }

    /**
     * Subclasses call this from their constructors to override the default of 250.
     */
    public final void setMaxWords(int maxWords) {
        this.maxWords = maxWords;
    }

    public final int getAngleCount() {
        return this.angleCount;
    }

    public final void setAngleCount(int angleCount) {
        this.angleCount = angleCount;
    }

    public final int getAngleFrom() {
        return this.angleFrom;
    }

    public final void setAngleFrom(int angleFrom) {
        this.angleFrom = angleFrom;
    }

    public final int getAngleTo() {
        return this.angleTo;
    }

    public final void setAngleTo(int angleTo) {
        this.angleTo = angleTo;
    }

    /**
     * The font accessors implement VisConfiguration, so code that holds only the interface reads
     * and writes this same font field.
     */
    @Override
    public final String getFont() {
        return this.font;
    }

    @Override
    public final void setFont(String font) {
        this.font = font;
    }

    @Override
    public final FontWeight2 getFontWeight() {
        return this.fontWeight;
    }

    @Override
    public final void setFontWeight(FontWeight2 fontWeight) {
        this.fontWeight = fontWeight;
    }

    @Override
    public final FontStyle getFontStyle() {
        return this.fontStyle;
    }

    @Override
    public final void setFontStyle(FontStyle fontStyle) {
        this.fontStyle = fontStyle;
    }

    public final ScaleType getFontScale() {
        return this.fontScale;
    }

    public final void setFontScale(ScaleType fontScale) {
        this.fontScale = fontScale;
    }

    public final int getFontSizeMin() {
        return this.fontSizeMin;
    }

    public final void setFontSizeMin(int fontSizeMin) {
        this.fontSizeMin = fontSizeMin;
    }

    public final int getFontSizeMax() {
        return this.fontSizeMax;
    }

    public final void setFontSizeMax(int fontSizeMax) {
        this.fontSizeMax = fontSizeMax;
    }

    /**
     * The value is returned exactly as stored, so a value set outside the 0 to 1 range comes back
     * unchanged.
     */
    public final float getFadeOut() {
        return this.fadeOut;
    }

    public final void setFadeOut(float fadeOut) {
        this.fadeOut = fadeOut;
    }

    public final ColourMode getColourMode() {
        return this.colourMode;
    }

    public final void setColourMode(ColourMode colourMode) {
        this.colourMode = colourMode;
    }

    public final ColourScheme getColourScale() {
        return this.colourScale;
    }

    public final void setColourScale(ColourScheme colourScale) {
        this.colourScale = colourScale;
    }

    public final int getUserColour() {
        return this.userColour;
    }

    public final void setUserColour(int userColour) {
        this.userColour = userColour;
    }

    /**
     * The returned value is the theme colour captured at construction, unless the setter below or
     * a copy has replaced it since.
     */
    public final int getBackgroundColour() {
        return this.backgroundColour;
    }

    /**
     * Setting the colour replaces the theme-derived value, and copies made afterwards carry the
     * new value, because the copy constructor copies this field directly.
     */
    public final void setBackgroundColour(int backgroundColour) {
        this.backgroundColour = backgroundColour;
    }
}
