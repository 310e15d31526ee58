/*
 * SQLite user-defined function that returns the host of the URL passed as its first argument.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.SQLException;

import org.sqlite.Function;

import uk.co.mivotor.utils.urlops.UrlUtils;

final class UrlSqlFunction extends Function {

    //-----------------------------------------------------------------------

    @Override
    protected final void xFunc() throws SQLException {
        String url = value_text(0);
        // A URL with no host yields an empty string rather than SQL NULL.
        String host = UrlUtils.getHost(url).orElse("");
        result(host);
    }//end xFunc()

}
