package seo.spider.columndata;

import uk.co.mivotor.seospider.api.h.id1986286646;
import uk.co.mivotor.seospider.api.majestic.id1491090013;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * Column for a link count from the source; the value type comes from the source, not a fixed
 * String.
 */
public final class ExactUrlColumn extends id406866189 {

    private final id1277451959 mSource;

    public ExactUrlColumn(final id1277451959 newSource) {
        super(newSource.id185793919(), newSource.id142006137(), newSource.id142006137(), 300, true);
        mSource = newSource;
    }


    @Override
    public final Class<?> id1986286646() {
        return mSource.id234677204();
    }


    @Override
    protected final Object id1986286646(final id995128248 data) {
        final Object result;

        // This mode adds the exact URL count to the HTTP/HTTPS count, e.g. 12 and 5 give 17.
        if (mSource.id1986286646() == id1491090013.EXACT_HTTP_HTTPS_URL) {

            // combine the exact URL count with the HTTP/HTTPS count
            final Long exactUrl  = (Long) getCount(data, id1491090013.EXACT_URL);
            final Long httpsUrl  = (Long) getCount(data, id1491090013.EXACT_HTTP_HTTPS_URL);

            if (exactUrl != null && httpsUrl != null) {
                result = exactUrl + httpsUrl;
            } else {
                // When only one lookup finds data, that count is used alone; when neither does,
                // the result is null.
                result = exactUrl != null ? exactUrl : httpsUrl;
            }

        } else {
            result = getCount(data, mSource.id1986286646());
        }

        return result;
    }



    /**
     * Builds the lookup URL from the page URL for the given mode; returns null when no stored
     * resource matches.
     */
    private Object getCount(final id995128248 data, final id1491090013 mode) {
        Object result = null;
        final String pageUrl = mode.id1986286646(data.id945878610());
        final id1986286646 resource;

        if ((resource = data.id1986286646().id2017611188().id406866189().id142006137(pageUrl)) != null) {
            result = resource.id1986286646(mSource.id406866189());
        }

        return result;
    }

}
