/*
 * Column showing a metric for a link's URL, configured entirely from the wrapped source column:
 * names, value type, request level and metric key all come from it. Counts are looked up per
 * request level in the owner's URL store. For the combined exact plus HTTP/HTTPS level, both
 * counts are fetched and summed.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.majestic.MajesticRequestLevel;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class ExactUrlColumn extends AbstractColumnData {

    private final MajesticColumn mSource;

    public ExactUrlColumn(final MajesticColumn newSource) {
        // Width 300, visible at start; the same source value fills both title slots.
        super(newSource.id185793919(), newSource.id142006137(), newSource.id142006137(), 300, true);
        mSource = newSource;
    }


    @Override
    public final Class<?> getValueType() {
        return mSource.id234677204();
    }


    @Override
    protected final Object setVisible(final AbstractLink data) {
        final Object result;

        // Example: exact URL count 12 and HTTP/HTTPS count 5 give 17. If only one is present it is
        // returned alone, and if neither is present the result is null.
        if (mSource.id1986286646() == MajesticRequestLevel.EXACT_HTTP_HTTPS_URL) {

            // combine the exact URL count with the HTTP/HTTPS count
            final Long exactUrl  = (Long) getCount(data, MajesticRequestLevel.EXACT_URL);
            final Long httpsUrl  = (Long) getCount(data, MajesticRequestLevel.EXACT_HTTP_HTTPS_URL);

            if (exactUrl != null && httpsUrl != null) {
                result = exactUrl + httpsUrl;
            } else {
                result = exactUrl != null ? exactUrl : httpsUrl;
            }

        } else {
            result = getCount(data, mSource.id1986286646());
        }

        return result;
    }



    /**
     * Turns the link's URL into the form for the given level, then looks up that URL's metrics.
     * Returns null when the store has no entry for it.
     */
    private Object getCount(final AbstractLink data, final MajesticRequestLevel mode) {
        Object result = null;
        final String pageUrl = mode.id1986286646(data.id945878610());
        final ApiMetrics resource;

        if ((resource = data.getOwner().getUrlStore().id406866189().id142006137(pageUrl)) != null) {
            result = resource.id1986286646(mSource.id406866189());
        }

        return result;
    }

}
