/*
 * Pairs an accent hue with its CSS declarations: of computes the CSS through toCss, while tint
 * rotates other colours by how far the hue lies from the default.
 */
package uk.co.mivotor.utils.theme;

import javafx.scene.paint.Color;

import uk.co.mivotor.utils.ui.ColorUtils;

public record AccentColor(Double hue, String css)
{
	private final static double DEFAULT_SATURATION = 0.77;
	private final static double DEFAULT_BRIGHTNESS = 0.72;
	private final static double ALPHA = 0.2f;
	public final static double DEFAULT_HUE = 89.0;

	/**
	 * Built through the canonical constructor, so its css is not derived from toCss.
	 */
	public final static AccentColor DEFAULT = new AccentColor(DEFAULT_HUE, "");

	public static AccentColor of(Double hue)
	{
		return new AccentColor(hue);
	}

	private AccentColor(Double hue)
	{
		this(hue, toCss(hue));
	}

	public Color tint(Color baseColor)
	{
		// Only the hue changes: a hue of 200 rotates the base colour by 111 degrees and keeps
		// saturation, brightness and opacity.
		return baseColor.deriveColor(hue - DEFAULT_HUE, 1.0, 1.0, 1.0);
	}

	public static String toCss(Double hue)
	{
		Color accent = Color.hsb(hue, DEFAULT_SATURATION, DEFAULT_BRIGHTNESS);
		String accentColor = ColorUtils.colorToCssString(accent);
		String accentAlphaColor = ColorUtils.toRgbaString(accent, (float) ALPHA);

		return """
				-fx-accent: %s; -sf-accent-alpha: %s""".formatted(accentColor, accentAlphaColor);
	}

	public final String getCss()
	{
		return css;
	}
}
