package uk.co.mivotor.ui.visualisations.a;

import uk.co.mivotor.utils.V.k.id185793919;

public final class WordCloudConfiguration extends BaseVisConfiguration {
	public WordCloudConfiguration(id185793919 appSettings) {
		// Uses the base defaults unchanged.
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
	public id284993349 D_() {
		// Returns an independent copy through the private copy constructor.
		return new WordCloudConfiguration(this);
	}
}
