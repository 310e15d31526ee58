/*
 * Serves Sheets POST requests; the three patterns have distinct endings, so at most one matches.
 */
package uk.co.mivotor.utils.U.a.a;

import java.util.List;

final class SpreadsheetsRoute
        extends Route {

    SpreadsheetsRoute(final SheetStore store) {
        super(List.of(new GetByDataFilterEndpoint(), new BatchUpdateEndpoint(), new AppendEndpoint(store)));
    }
}
