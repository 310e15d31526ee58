/*
 * Metric cell for durations in seconds, stored as an "hh:mm:ss" string while getText converts it
 * back to whole seconds.
 */
package seo.spider.googleanalytics.metricitems;

public class GATimeMetricItem extends AbstractGaMetricItem
{
	private static final long serialVersionUID = 1L;
	
	@Override
	final protected Object parse(String _value)
	{
		// The int cast drops fractions: "3725.6" becomes 3725, giving 5 s, then 62 min mod 60 = 2,
		// then 1 h, so "01:02:05".
		int totalTime = (int)Float.parseFloat(_value);
		int sec = totalTime % 60;
		int min = (totalTime /= 60) % 60;
		int hrs = totalTime / 60;
		
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("%02d", hrs));
		sb.append(":");
		sb.append(String.format("%02d", min));
		sb.append(":");
		sb.append(String.format("%02d", sec));
		return sb.toString();
	}

	@Override
	final public Class<?> getValueType()
	{
		return String.class;
	}

	@Override
	final public String getText()
	{
		String result = null;
		if(mItem != null)
		{
			// Reverses parse: "01:02:05" gives 3600 + 120 + 5 = 3725, returned as text.
			String[] strItems = ((String) mItem).split(":");
			int hrs  = Integer.parseInt(strItems[0]);
			int min  = Integer.parseInt(strItems[1]);
			int sec  = Integer.parseInt(strItems[2]);
			int time = 3600 * hrs + 60 * min + sec;
			result = Integer.toString(time);
		}
		return result;
	}
}
