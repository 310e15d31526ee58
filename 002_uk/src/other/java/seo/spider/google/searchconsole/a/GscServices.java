/*
 * Bundles a Search Console client with an inspection client passed in alongside it and exposes
 * both through getters; the fields are set only in the constructor.
 */
package seo.spider.google.searchconsole.a;

import com.google.api.services.searchconsole.v1.SearchConsole;

public final class GscServices {

	private SearchConsole sc;
	private uk.co.mivotor.seospider.api.inspection.a.id234677204 ic;

	public GscServices(SearchConsole pSearchConsole, uk.co.mivotor.seospider.api.inspection.a.id142006137 pInspectionClient) {
		this.sc = pSearchConsole;
		this.ic = pInspectionClient;
	}

	public final SearchConsole getSearchConsole() {
		return this.sc;
	}

	public final uk.co.mivotor.seospider.api.inspection.a.id234677204 getInspectionClient() {
		return this.ic;
	}

}
