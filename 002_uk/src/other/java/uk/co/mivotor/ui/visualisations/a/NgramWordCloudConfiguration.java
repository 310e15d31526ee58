/*
 * A BaseVisConfiguration that sets the font sizes to 8–80 and the word cap to 100 after the base
 * defaults; D_ returns a new instance from the private copying constructor.
 */
package uk.co.mivotor.ui.visualisations.a;

import uk.co.mivotor.utils.V.k.id185793919;

public final class NgramWordCloudConfiguration extends BaseVisConfiguration {
	public NgramWordCloudConfiguration(id185793919 appSettings) {
		super(appSettings);

		setFontSizeMin(8);
		setFontSizeMax(80);
		setMaxWords(100);
	}

	private NgramWordCloudConfiguration(NgramWordCloudConfiguration c) {
		super(c);
	}

	@Override
	public String E_() {
		return NgramWordCloudConfiguration.class.getSimpleName();
	}

	@Override
	public id284993349 D_() {
		return new NgramWordCloudConfiguration(this);
	}
}
