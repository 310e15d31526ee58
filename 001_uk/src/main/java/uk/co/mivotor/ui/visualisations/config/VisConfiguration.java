package uk.co.mivotor.ui.visualisations.config;

import uk.co.mivotor.ui.visualisations.FontStyle;
import uk.co.mivotor.ui.visualisations.FontWeight2;

/**
 * Common contract for visualisation settings. copy() must return an independent instance, and
 * getConfigName() gives the storage file name.
 */
public interface VisConfiguration
{
	VisConfiguration copy();

	/**
	 * font family. eg "Arial"
	 *
	 * @return font name
	 */
	String getFont();

	void setFont(String font);

	/**
	 * Name of a font weight
	 *
	 * @return font weight
	 */
	FontWeight2 getFontWeight();

	void setFontWeight(FontWeight2 fontWeight);

	/**
	 * Name of a font style
	 *
	 * @return font style
	 */
	FontStyle getFontStyle();

	void setFontStyle(FontStyle fontStyle);

	/**
	 * Must be unique per visualisation type, since it selects the file that loadConfig and
	 * saveConfig use.
	 */
	String getConfigName();
}
