/*
 * Duration metric item: parseValue turns a seconds count into an "HH:MM:SS" string kept in mItem,
 * and getValue converts that string back into total seconds. It reports itself as non-numeric
 * because the stored value is text.
 */
package uk.co.mivotor.seospider.api.ga4.metric_items;

public class GA4TimeMetricItem extends AbstractGA4MetricItem {

    private static final long serialVersionUID = 1L;

    @Override
    protected final Object parseValue(String rawValue) {

        // The cast drops any fraction, and float values beyond the int range saturate at the int
        // limits; for example, "3725.9" becomes 3725, which gives 5 seconds, 2 minutes and 1 hour,
        // or "01:02:05".
        int time = (int)Float.parseFloat(rawValue);
        int seconds = time % 60;
        int minutes = (time / 60) % 60;
        // Hours do not wrap at 24, so 90000 seconds formats as "25:00:00".
        int hours = (time / 3600) ;

        StringBuilder formattedTime = new StringBuilder();
        formattedTime.append(String.format("%02d", hours));
        formattedTime.append(":");
        formattedTime.append(String.format("%02d", minutes));
        formattedTime.append(":");
        formattedTime.append(String.format("%02d", seconds));

        return formattedTime.toString();
    }

    @Override
    public final boolean isNumeric() {
        return false;
    }

    /**
     * Reverses the formatting: "01:02:05" gives 5 + 2*60 + 1*3600 = 3725. The result is whole
     * seconds because parseValue already dropped the fraction, and it is null while no value is
     * set.
     */
    @Override
    public final String getValue() {

        String seconds = null;
        if (mItem != null) {
            String formattedTime = (String)mItem;
            String[] hms = formattedTime.split(":");
            int hours = Integer.parseInt(hms[0]);
            int minutes = Integer.parseInt(hms[1]);
            seconds = Integer.toString(Integer.parseInt(hms[2])+(minutes*60)+(hours*3600));
        }
        return seconds;
    }
}
