/*
 * Shows a URL's response time in seconds, converted from the stored milliseconds, when the
 * rendering filter enables it.
 */
package seo.spider.columndata;

public final class ResponseTimeColumn extends ColumnDefinition {

    private static String key = Messages.getString("table.column.response_time");

    public ResponseTimeColumn() {
        super("Response Time", key, 100);
    }

    @Override
    public final String formatValue(Object value) {
        return Formats.FORMAT.format(value);
    }

    @Override
    public final Class<?> getType() {
        return Double.class;
    }

    @Override
    protected final Object getValue(UrlData urlData) {

        Double value = null;

        // The value -1 marks a time that was not measured and gives null, as does a disabled
        // filter; 1250 ms becomes 1.25.
        if (urlData.getCrawlConfig().getRendering().getFilter().isResponseTimeEnabled() && urlData
                .getResponseTimeMillis() != -1) {
            value = urlData.getResponseTimeMillis() / 1000.0d;
        }

        return value;
    }
}
