/*
 * Base settings for a word cloud: word count, the angles tried for each word, font and size
 * scaling, spiral layout, fade, colour mode with either a palette or a single user colour, and a
 * background colour. It implements the font accessors that VisConfiguration requires. The no-arg
 * constructor leaves the background at 0, and the theme constructor takes it from the theme.
 * Subclasses can copy a whole configuration through the protected copy constructor. No value here
 * is clamped or validated; getters return what was stored.
 */
package uk.co.mivotor.ui.visualisations.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import uk.co.mivotor.ui.visualisations.ColourMode;
import uk.co.mivotor.ui.visualisations.FontStyle;
import uk.co.mivotor.ui.visualisations.FontWeight2;
import uk.co.mivotor.ui.visualisations.ScaleType;
import uk.co.mivotor.ui.visualisations.SpiralType;
import uk.co.mivotor.utils.ui.ColorUtils;
import uk.co.mivotor.utils.theme.ThemeStyle;
import uk.co.mivotor.utils.colours.ColourPalette;

public abstract class WordCloudConfiguration implements VisConfiguration {

    /**
     * The default canvas size
     */
    private static int defaultCanvasSize = 200;

    /**
     * The default spiral step
     */
    private static int defaultSpiralStep = 1;

    /**
     * Max number of words to display
     */
    @SerializedName("maxWords")
    private int maxWords = 250;

    /**
     * Number of angles to try for each word
     */
    @SerializedName("angleCount")
    private int angleCount = 2;

    /**
     * Together with angleTo it gives the bounds for the angles tried for each word, 0 and 90 by
     * default with angleCount 2. Nothing in this class orders or validates the pair.
     */
    @SerializedName("angleFrom")
    private int angleFrom = 0;

    @SerializedName("angleTo")
    private int angleTo = 90;

    /**
     * A font family name stored as plain text, returned by getFont and replaced unchecked by
     * setFont.
     */
    @SerializedName("font")
    private String font = "Impact";

    @SerializedName("fontScale")
    private ScaleType fontScale = ScaleType.LINEAR;

    @SerializedName("fontWeight")
    private FontWeight2 fontWeight = FontWeight2.NORMAL;

    @SerializedName("fontStyle")
    private FontStyle fontStyle = FontStyle.NORMAL;

    /**
     * Minimum word font size
     */
    @SerializedName("fontSizeMin")
    private int fontSizeMin = 10;

    /**
     * Maximum word font size
     */
    @SerializedName("fontSizeMax")
    private int fontSizeMax = 130;

    /**
     * The spiral type used for layout
     */
    @SerializedName("spiral")
    private SpiralType spiral = SpiralType.ARCHIMEDEAN;

    /**
     * A float stored and returned unchecked. The default is 0.55.
     */
    @SerializedName("fadeOut")
    private float fadeOut = 0.55f;

    /**
     * Defaults to USER_COLOUR. The single userColour and the palette fields are kept side by side,
     * so changing the mode keeps the values of both.
     */
    @SerializedName("colourMode")
    private ColourMode colourMode = ColourMode.USER_COLOUR;

    @SerializedName("colourPalette")
    private ColourPalette colourPalette = ColourPalettes.getCategory10();

    @SerializedName("colourPaletteChoices")
    private List<ColourPalette> colourPaletteChoices = ColourPalettes.getAllPalettes();

    @SerializedName("userColour")
    private int userColour = 0x73B72B;

    /**
     * Has no initialiser, so it stays 0 unless the theme constructor or the setter assigns it.
     */
    @SerializedName("backgroundColour")
    private int backgroundColour;

    /**
     * Applies every field initialiser and leaves backgroundColour at 0.
     */
    protected WordCloudConfiguration() {
    }

    /**
     * Only the background comes from the theme. All other fields keep their initialiser defaults.
     */
    protected WordCloudConfiguration(ThemeStyle theme) {
        this.backgroundColour = ColorUtils.rgbIntFromColor(theme.backgroundColor());
    }

    /**
     * Copies every instance field one by one, so a field added to this class must also be added
     * here or copies will lose it. colourPalette and colourPaletteChoices are copied as
     * references, so the new instance shares the same palette object and list with the original.
     */
    protected WordCloudConfiguration(WordCloudConfiguration other) {
        this.maxWords = other.maxWords;
        this.angleCount = other.angleCount;
        this.angleFrom = other.angleFrom;
        this.angleTo = other.angleTo;
        this.font = other.font;
        this.fontScale = other.fontScale;
        this.fontWeight = other.fontWeight;
        this.fontStyle = other.fontStyle;
        this.fontSizeMin = other.fontSizeMin;
        this.fontSizeMax = other.fontSizeMax;
        this.spiral = other.spiral;
        this.fadeOut = other.fadeOut;
        this.colourMode = other.colourMode;
        this.colourPalette = other.colourPalette;
        this.colourPaletteChoices = other.colourPaletteChoices;
        this.userColour = other.userColour;
        this.backgroundColour = other.backgroundColour;
    }

    /**
     * Returned as stored. Unlike the embeddings settings, nothing here clamps to a range.
     */
    public final int getMaxWords() {
        return maxWords;
    }

    public final void setMaxWords(int maxWords) {
        this.maxWords = maxWords;
    }

    public final int getAngleCount() {
        return angleCount;
    }

    public final void setAngleCount(int angleCount) {
        this.angleCount = angleCount;
    }

    public final int getAngleFrom() {
        return angleFrom;
    }

    public final void setAngleFrom(int angleFrom) {
        this.angleFrom = angleFrom;
    }

    public final int getAngleTo() {
        return angleTo;
    }

    public final void setAngleTo(int angleTo) {
        this.angleTo = angleTo;
    }

    @Override
    public final String getFont() {
        return font;
    }

    @Override
    public final void setFont(String font) {
        this.font = font;
    }

    @Override
    public final FontWeight2 getFontWeight() {
        return fontWeight;
    }

    @Override
    public final void setFontWeight(FontWeight2 fontWeight) {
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

    public final ScaleType getFontScale() {
        return fontScale;
    }

    public final void setFontScale(ScaleType fontScale) {
        this.fontScale = fontScale;
    }

    public final int getFontSizeMin() {
        return fontSizeMin;
    }

    /**
     * Stored without comparing it to fontSizeMax, so a minimum above the maximum is kept as given.
     */
    public final void setFontSizeMin(int fontSizeMin) {
        this.fontSizeMin = fontSizeMin;
    }

    public final int getFontSizeMax() {
        return fontSizeMax;
    }

    /**
     * Stored without comparing it to fontSizeMin.
     */
    public final void setFontSizeMax(int fontSizeMax) {
        this.fontSizeMax = fontSizeMax;
    }

    public final float getFadeOut() {
        return fadeOut;
    }

    public final void setFadeOut(float fadeOut) {
        this.fadeOut = fadeOut;
    }

    public final ColourMode getColourMode() {
        return colourMode;
    }

    public final void setColourMode(ColourMode colourMode) {
        this.colourMode = colourMode;
    }

    public final int getUserColour() {
        return userColour;
    }

    public final void setUserColour(int userColour) {
        this.userColour = userColour;
    }

    public final int getBackgroundColour() {
        return backgroundColour;
    }

    public final void setBackgroundColour(int backgroundColour) {
        this.backgroundColour = backgroundColour;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this
     * configuration and in any copy sharing it.
     */
    public final List<ColourPalette> getColourPaletteChoices() {
        return colourPaletteChoices;
    }

    public final void setColourPaletteChoices(List<ColourPalette> colourPaletteChoices) {
        this.colourPaletteChoices = colourPaletteChoices;
    }

    public final ColourPalette getColourPalette() {
        return colourPalette;
    }

    public final void setColourPalette(ColourPalette colourPalette) {
        this.colourPalette = colourPalette;
    }
}
