/*
 * Parses whole-number metric text with Integer.parseInt, so text such as "12.5" throws
 * NumberFormatException.
 */
package seo.spider.googleanalytics.metricitems;

// Integer item
public class GAIntegerMetricItem extends AbstractGaMetricItem {

	private static final long serialVersionUID = 1L;

	@Override
	public final Object parseValue(String aValue) {
		return Integer.parseInt( aValue);
	}

	@Override
	public final Class<?> getValueClass() {
		return Integer.class;
	}
}
