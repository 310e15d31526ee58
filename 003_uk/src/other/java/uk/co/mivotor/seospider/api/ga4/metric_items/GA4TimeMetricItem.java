/*
 * Turns a duration given in seconds into an hh:mm:ss string, and getStringValue turns that string
 * back into a whole-second count. Fractions are dropped on input, so 3725.9 is stored as 01:02:05
 * and read back as 3725.
 */
package uk.co.mivotor.seospider.api.ga4.metric_items;

public class GA4TimeMetricItem extends AbstractGA4MetricItem {

	private static final long serialVersionUID = 1L;

	@Override
	protected final Object parseValue(String value) {
		// truncate to whole seconds
		int time = (int) Float.parseFloat(value);
		int seconds = time % 60;
		int totalMinutes = time / 60;
		int minutes = totalMinutes % 60;
		// Hours are not wrapped into days, so 90000 seconds gives 25:00:00, and %02d simply widens
		// past two digits when needed.
		int hours = totalMinutes / 60;

		StringBuilder sb = new StringBuilder();
		sb.append(String.format("%02d", hours));
		sb.append(":");
		sb.append(String.format("%02d", minutes));
		sb.append(":");
		sb.append(String.format("%02d", seconds));

		return sb.toString();
	}

	@Override
	public final Class<?> getValueType() {
		return String.class;
	}

	@Override
	public final String getStringValue() {
		if (null == mItem) {
			return null;
		}

		String value = (String) mItem;
		String[] times = value.split(":");

		int hours = Integer.parseInt(times[0]);
		int minutes = Integer.parseInt(times[1]);
		int seconds = Integer.parseInt(times[2]);

		// Reverses parseValue: 01:02:05 gives 5 + 2*60 + 1*3600 = 3725.
		return Integer.toString(seconds + minutes * 60 + hours * 3600);
	}

}
