package uk.co.mivotor.seospider.tables;

import org.sqlite.Function;

import uk.co.mivotor.utils.urlops.HostExtractor;

/**
 * SQLite scalar function that maps a URL argument to its host.
 */
final class UrlSqlFunction extends Function {

    //-----------------------------------------------------------------------

    @Override
    protected final void xFunc() {
        String url = value_text(0);
        String host = HostExtractor.extractHost(url);
        result(host);
    }//end xFunc()

}
