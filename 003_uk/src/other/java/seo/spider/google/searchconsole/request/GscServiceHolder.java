/*
 * Pairs a search console client with an inspection client so the two travel as one object; both
 * are set in the constructor and only read back through the getters.
 */
package seo.spider.google.searchconsole.request;

import com.google.api.services.searchconsole.v1.SearchConsole;

public final class GscServiceHolder {
    private SearchConsole console;
    private uk.co.mivotor.seospider.api.inspection.client.InspectionClient inspection;

    public GscServiceHolder(SearchConsole console, uk.co.mivotor.seospider.api.inspection.client.InspectionClientImpl inspectionClient) {
        this.console = console;
        this.inspection = inspectionClient;
    }

    public final SearchConsole getConsole() {
        return this.console;
    }

    public final uk.co.mivotor.seospider.api.inspection.client.InspectionClient getInspection() {
        return this.inspection;
    }

}
