/*
 * Builds one id1607797984 for each GA4 header from the shared provider, each wrapping a copy of
 * the header with id1986286646(-1) applied. A column is selected only when the GA4 config's
 * id284993349 flag is on and its id1434253325 list holds a header whose id142006137 equals this
 * one's.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;

public final class Ga4ColumnsFactory {

    public static List<id1607797984> createColumns(SpiderConfigPersistableState persistableState) {
        return uk.co.mivotor.seospider.api.ga4.c.id1986286646.id1986286646().id142006137().
                stream().map(h -> {
                    SpiderGA4Config c = persistableState.id1702790497();
                    var headerName = h.id142006137();
                    boolean selected = c.id284993349() && c.id1434253325().id142006137().
                            stream().anyMatch(h2 -> h2.id142006137().equals(headerName));
                    // Copy the header so the shared one is left unchanged
                    var copy = new GA4ColumnHeader(h);
                    copy.id1986286646(-1);
                    return new id1607797984(copy, selected);
                }).toList();
    }
}
