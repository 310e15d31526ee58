package uk.co.mivotor.seospider.api.ga4.metric_items;

/**
 * A time, in HH:MM:SS format.
 */
public class GA4TimeMetricItem extends AbstractGA4MetricItem {
    private static final long serialVersionUID = 1L;

    /**
     * Converts a number of seconds into HH:MM:SS
     */
    @Override
    protected Object doParse(String value) {
        // Fractional seconds are truncated, so 3725.9 becomes 01:02:05.
        int time = (int) Float.parseFloat(value);

        int seconds = time % 60;
        int minutes = (time / 60) % 60;
        // Hours are not capped at 24 and can exceed two digits, which breaks lexicographic sorting
        // beyond 99 hours.
        int hours = (time / 60) / 60;

        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%02d", hours));
        sb.append(":");
        sb.append(String.format("%02d", minutes));
        sb.append(":");
        sb.append(String.format("%02d", seconds));

        return sb.toString();
    }

    /**
     * We'll sort this as a String type, since this format is lexicographically sortable.
     * 
     * @return String class type.
     */
    @Override
    public Class<?> getSortClass() {
        return String.class;
    }

    /**
     * To store in the DB, we'll just convert the time info into seconds
     * 
     * @return The time in seconds as a String
     */
    @Override
    public String getDbString() {
        String dbValue = null;
        if (mItem != null) {
            String time = (String) mItem;
            String[] tokens = time.split(":");
            int hours = Integer.parseInt(tokens[0]);
            int minutes = Integer.parseInt(tokens[1]);
            int seconds = Integer.parseInt(tokens[2]);
            // Reverses doParse, so 01:02:05 gives 3725; the fraction lost in parsing is not
            // recovered.
            int val = (hours * 3600) + (minutes * 60) + seconds;
            dbValue = Integer.toString(val);
        }

        return dbValue;
    }
}
