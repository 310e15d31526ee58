/*
 * Stores a seconds count as an hh:mm:ss string and converts it back to whole seconds in
 * getValueAsString.
 */
package seo.spider.googleanalytics.metricitems;

// Time item
public class GATimeMetricItem extends AbstractGaMetricItem {

	private static final long serialVersionUID = 1L;

	@Override
	protected final Object parseValue(String aValue) {
		// The fraction is dropped: "3725.9" becomes 3725, giving h=1, m=2, s=5 and "01:02:05".
		int seconds = (int) Float.parseFloat(aValue);
		int s = seconds % 60;
		int m = (seconds / 60) % 60;
		// Hours are not wrapped at 24, so 90000 seconds gives "25:00:00".
		int h = (seconds / 60) / 60;
		StringBuilder result = new StringBuilder();
		result.append(String.format("%02d", h));
		result.append(":");
		result.append(String.format("%02d", m));
		result.append(":");
		result.append(String.format("%02d", s));
		return result.toString();
	}

	@Override
	public final Class<?> getValueClass() {
		return String.class;
	}

	@Override
	public final String getValueAsString() {
		String result = null;
		if (mItem != null) {
			String[] tokens = ((String) mItem).split(":");
			int hours = Integer.parseInt(tokens[0]);
			int minutes = Integer.parseInt(tokens[1]);
			int seconds = Integer.parseInt(tokens[2]);
			// Reverses the formatting, so "01:02:05" yields "3725", with the dropped fraction not
			// recovered.
			result = Integer.toString((hours * 3600) + (minutes * 60) + seconds);
		}
		return result;
	}
}
