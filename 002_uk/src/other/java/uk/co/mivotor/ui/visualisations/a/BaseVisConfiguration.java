/*
 * Holds the shared drawing settings for a visualisation (word limit, text angles, font, size
 * range, spiral, fade, colours) and maps each field to a fixed JSON key through Gson. A subclass
 * either starts from defaults via the theme constructor or clones an existing instance via the
 * copy constructor. After that, callers change the values through the final accessors. No method
 * checks values against each other, so keeping them consistent is up to the caller.
 */
package uk.co.mivotor.ui.visualisations.a;

import uk.co.mivotor.ui.visualisations.config.GraphVisConfiguration;
import uk.co.mivotor.ui.visualisations.config.VisConfiguration;
import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.ui.visualisations.id1114862765;
import uk.co.mivotor.ui.visualisations.FontWeight2;
import uk.co.mivotor.ui.visualisations.id1699739783;
import uk.co.mivotor.utils.colours.ColourPalette;
import uk.co.mivotor.ui.visualisations.ColourMode;
import uk.co.mivotor.ui.visualisations.FontStyle;
import uk.co.mivotor.utils.theme.ThemeStyle;

/**
 * base class for configurations, with stuff in common between most of them
 */
public abstract class BaseVisConfiguration
		implements GraphVisConfiguration {

	/**
	 * Static and unused here, so neither value is serialised or copied.
	 */
	private static int sizeLimit = 200;
	private static int scaleStep = 1;
	/**
	 * Each key is spelled out, so renaming a Java field leaves the JSON form unchanged, and
	 * existing saved data keeps loading.
	 */
	@SerializedName("maxWords")
	private int maxWords;
	@SerializedName("angleCount")
	private int angleCount;
	@SerializedName("angleFrom")
	private int angleFrom;
	@SerializedName("angleTo")
	private int angleTo;
	@SerializedName("font")
	private String font;
	@SerializedName("fontScale")
	private id1114862765 fontScale;
	@SerializedName("fontWeight")
	private FontWeight2 fontWeight;
	@SerializedName("fontStyle")
	private FontStyle fontStyle;
	@SerializedName("fontSizeMin")
	private int fontSizeMin;
	@SerializedName("fontSizeMax")
	private int fontSizeMax;
	@SerializedName("spiral")
	private id1699739783 spiral;
	@SerializedName("fadeOut")
	private float fadeOut;
	@SerializedName("colourMode")
	private ColourMode colourMode;
	@SerializedName("colourScale")
	private ColourPalette colourScale;
	@SerializedName("userColour")
	private int userColour;
	@SerializedName("backgroundColour")
	private int backgroundColour;

	/**
	 * Default settings; only the background colour comes from appSettings.
	 */
	protected BaseVisConfiguration(ThemeStyle appSettings) {
		// With these defaults the cloud shows up to 250 words, uses two angles across 0 to 90, and
		// scales fonts from 10 to 130.
		maxWords = 250;
		angleCount = 2;
		angleFrom = 0;
		angleTo = 90;
		font = "Impact";
		fontScale = id1114862765.LINEAR;
		fontWeight = FontWeight2.NORMAL;
		fontStyle = FontStyle.NORMAL;
		fontSizeMin = 10;
		fontSizeMax = 130;
		spiral = id1699739783.ARCHIMEDEAN;
		fadeOut = 0.55f;
		colourMode = ColourMode.USER_COLOUR;
		colourScale = ColourPalette.PAIRED;
		userColour = 0x73B72B;
		// The theme's background colour is stored in converted form through the helper call. Later
		// changes to the theme do not reach this field.
		backgroundColour = uk.co.mivotor.utils.V.id142006137.id142006137(appSettings.backgroundColor());
	}

	/**
	 * Copies every field. Enum and String values are immutable, so the copy shares nothing that
	 * can change.
	 */
	protected BaseVisConfiguration(BaseVisConfiguration c) {
		// The copy reads c's private fields directly, which Java allows within the same class. A
		// null c throws NullPointerException here.
		maxWords = c.maxWords;
		angleCount = c.angleCount;
		angleFrom = c.angleFrom;
		angleTo = c.angleTo;
		font = c.font;
		fontScale = c.fontScale;
		fontWeight = c.fontWeight;
		fontStyle = c.fontStyle;
		fontSizeMin = c.fontSizeMin;
		fontSizeMax = c.fontSizeMax;
		spiral = c.spiral;
		fadeOut = c.fadeOut;
		colourMode = c.colourMode;
		colourScale = c.colourScale;
		userColour = c.userColour;
		backgroundColour = c.backgroundColour;
	}

	/**
	 * Every accessor is final, so subclasses cannot change how any stored value is read or
	 * written.
	 */
	public final int getMaxWords() {
		return maxWords;
	}

	/**
	 * Setters do no range checks; for example fontSizeMin may be set above fontSizeMax.
	 */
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
	public final String id896187477() {
		return font;
	}

	@Override
	public final void id1986286646(String f) {
		font = f;
	}

	@Override
	public final FontWeight2 id945878610() {
		return fontWeight;
	}

	@Override
	public final void id1986286646(FontWeight2 w) {
		fontWeight = w;
	}

	@Override
	public final FontStyle getFontStyle() {
		return fontStyle;
	}

	@Override
	public final void setFontStyle(FontStyle fs) {
		fontStyle = fs;
	}

	public final id1114862765 getFontScale() {
		return fontScale;
	}

	public final void setFontScale(id1114862765 fs) {
		fontScale = fs;
	}

	public final int getFontSizeMin() {
		return fontSizeMin;
	}

	public final void setFontSizeMin(int fs) {
		fontSizeMin = fs;
	}

	public final int getFontSizeMax() {
		return fontSizeMax;
	}

	public final void setFontSizeMax(int fs) {
		fontSizeMax = fs;
	}

	public final float getFadeOut() {
		return fadeOut;
	}

	/**
	 * The value is stored as given. Nothing limits it to a range such as 0 to 1, and the default
	 * is 0.55.
	 */
	public final void setFadeOut(float fo) {
		fadeOut = fo;
	}

	public final ColourMode getColourMode() {
		return colourMode;
	}

	public final void setColourMode(ColourMode cm) {
		colourMode = cm;
	}

	public final ColourPalette getColourScale() {
		return colourScale;
	}

	public final void setColourScale(ColourPalette cs) {
		colourScale = cs;
	}

	public final int getUserColour() {
		return userColour;
	}

	public final void setUserColour(int uc) {
		userColour = uc;
	}

	public final int getBackgroundColour() {
		return backgroundColour;
	}

	public final void setBackgroundColour(int bc) {
		// This replaces the theme-derived default set in the theme constructor. The copy
		// constructor carries the new value into clones.
		backgroundColour = bc;
	}
}
