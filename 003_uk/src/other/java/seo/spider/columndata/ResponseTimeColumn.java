/*
 * Shows a link's response time in seconds as a Double, formatted with DisplayFormats.DECIMAL. The
 * value is null when response-time collection is disabled or no time was recorded.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fx.DisplayFormats;

public final class ResponseTimeColumn extends AbstractColumnData
{
    private static String responseTimeTitle = Messages.translate("table.column.response_time");

    public ResponseTimeColumn()
    {
        super("Response Time", responseTimeTitle, 100);
    }

    @Override
    public final String format(final Object val)
    {
        return DisplayFormats.DECIMAL.format(val);
    }

    @Override
    public final Class<?> getValueType()
    {
        return Double.class;
    }

    /**
     * A stored time of -1 means none was recorded and gives null; otherwise, for example, 1250
     * becomes 1.25.
     */
    @Override
    protected final Object computeValue(final AbstractLink url)
    {
        // Response time is stored in milliseconds and shown in seconds
        return url.getOwner().getConfig().getExcludeManager().isResponseTimeEnabled()
            && url.getResponseTime() != -1
            ? url.getResponseTime() / 1000d : null;
    }
}
