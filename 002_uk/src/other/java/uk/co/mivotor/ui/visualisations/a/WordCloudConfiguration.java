/*
 * A BaseVisConfiguration built from a ThemeStyle with no defaults of its own; D_ returns a new
 * instance from the private copying constructor, typed as GraphVisConfiguration, and E_ returns
 * the simple class name.
 */
package uk.co.mivotor.ui.visualisations.a;

import uk.co.mivotor.ui.visualisations.config.GraphVisConfiguration;
import uk.co.mivotor.ui.visualisations.config.VisConfiguration;
import uk.co.mivotor.utils.theme.ThemeStyle;

public final class WordCloudConfiguration extends BaseVisConfiguration {
	public WordCloudConfiguration(ThemeStyle appSettings) {
		super(appSettings);
	}

	private WordCloudConfiguration(WordCloudConfiguration c) {
		super(c);
	}

	@Override
	public String E_() {
		return WordCloudConfiguration.class.getSimpleName();
	}

	@Override
	public GraphVisConfiguration D_() {
		return new WordCloudConfiguration(this);
	}
}
