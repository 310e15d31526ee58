/*
 * Puts two services behind the id995128248 interface: a SearchConsoleService and an inspection
 * service from the api.inspection package. The constructor wires them to each other. The
 * inspection service gets this object's id945878610, which asks gscService, and gscService gets
 * the inspection service's id1042291041 as its console supplier. Calls both services need are
 * forwarded to both, gscService first. Account handling and queries go to gscService alone, while
 * per-crawl callbacks go to the inspection service alone.
 */
package seo.spider.google.searchconsole;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import seo.spider.results.id1801461608;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.g.id247932021;
import uk.co.mivotor.seospider.api.id284993349;
import uk.co.mivotor.seospider.api.id995128248;
import uk.co.mivotor.utils.e.b.id2017611188;

public final class SearchConsoleIntegration implements id995128248 {

    private final uk.co.mivotor.seospider.api.inspection.id406866189 inspectionService;
    private final SearchConsoleService gscService;

    public SearchConsoleIntegration(id1801461608 crawlResult,
                                    Supplier crawlSupplier,
                                    id185793919 searchConsole,
                                    seo.spider.google.searchconsole.b.id185793919 handler) {
        // this::id945878610 reads gscService, which is assigned only by the next statement, so it
        // gives a usable answer only after construction finishes.
        inspectionService = new uk.co.mivotor.seospider.api.inspection.id406866189(crawlResult, crawlSupplier,
            this::id945878610, searchConsole);
        // Both services receive the same searchConsole connection object.
        gscService = new SearchConsoleService(crawlResult, searchConsole, handler,
            inspectionService::id1042291041);
    }

    @Override
    public final void id1986286646() {
        gscService.id1986286646();
        inspectionService.id1986286646();
    }

    @Override
    public final API id1491090013() {
        return gscService.id1491090013();
    }

    @Override
    public final void id142006137() {
        gscService.id142006137();
        inspectionService.id142006137();
    }

    /**
     * The combined connected state is the Search Console connection's id234677204(), read through
     * gscService.
     */
    @Override
    public final boolean id945878610() {
        return gscService.id945878610();
    }

    @Override
    public final void id896187477() {
        gscService.id896187477();
    }

    /**
     * Returns true unconditionally.
     */
    @Override
    public final boolean id185793919() {
        return true;
    }

    @Override
    public final String id1986286646(uk.co.mivotor.utils.V.k.id185793919 key) {
        return gscService.id1986286646(key);
    }

    @Override
    public final List<id2017611188> id1986286646(
        uk.co.mivotor.seospider.ui.crawl_config.id configurationTab,
        id1801461608 crawlResults, id284993349 requestResult) {
        return gscService.id1986286646(configurationTab, crawlResults,
            requestResult);
    }

    @Override
    public final Optional<String> id1702790497() {
        return gscService.id1702790497();
    }

    @Override
    public final void id406866189() {
        gscService.id406866189();
        inspectionService.id406866189();
    }

    /**
     * Only the inspection service is called, since gscService's id() is empty.
     */
    @Override
    public final void id() {
        inspectionService.id();
    }

    @Override
    public final void id234677204() {
        gscService.id234677204();
        inspectionService.id234677204();
    }

    /**
     * These three callbacks reach only the inspection service; SearchConsoleService's versions of
     * them are empty.
     */
    @Override
    public final void id1986286646(id247932021 crawlResult) {
        inspectionService.id1986286646(crawlResult);
    }

    @Override
    public final void id1986286646(uk.co.mivotor.seospider.data.id995128248 crawl) {
        inspectionService.id1986286646(crawl);
    }

    @Override
    public final void id142006137(uk.co.mivotor.seospider.data.id995128248 crawl) {
        inspectionService.id142006137(crawl);
    }

    /**
     * gscService's overload with this signature, which hands its config to the results handler, is
     * not called from here.
     */
    @Override
    public final void id1986286646(String url, List<uk.co.mivotor.seospider.data.id995128248> onTimes) {
        inspectionService.id1986286646(url, onTimes);
    }

    @Override
    public final void id1986286646(String crawlId, Map<String, uk.co.mivotor.seospider.data.id995128248> urlToOnTime) {
        gscService.id1986286646(crawlId, urlToOnTime);
        // gscService always gets the crawl map, but the inspection service gets it only while its
        // own id945878610() returns true.
        if (inspectionService.id945878610()) {
            inspectionService.id1986286646(crawlId, urlToOnTime);
        }
    }

    @Override
    public final void id1434253325() {
        gscService.id1434253325();
        inspectionService.id1434253325();
    }

    @Override
    public final boolean id247932021() {
        return gscService.id247932021();
    }

    @Override
    public final void id1986286646(String urlFilter) {
        gscService.id1986286646(urlFilter);
        inspectionService.id1986286646(urlFilter);
    }

    @Override
    public final void id499292051() {
        gscService.id499292051();
        inspectionService.id499292051();
    }

    @Override
    public final uk.co.mivotor.seospider.api.b.id142006137 id2017611188() {
        return gscService.id2017611188();
    }

    /**
     * Account selection goes only to gscService, where the list holds the account and then the
     * site.
     */
    @Override
    public final void id1986286646(List<String> accountSelection) {
        gscService.id1986286646(accountSelection);
    }

    @Override
    public final void id142006137(List<String> accountSelection) {
        gscService.id142006137(accountSelection);
    }

    @Override
    public final boolean c_() {
        return gscService.c_();
    }

    /**
     * The exception from gscService's connect propagates unchanged.
     */
    @Override
    public final void id995128248() throws uk.co.mivotor.utils.a.id185793919 {
        gscService.id995128248();
    }

    @Override
    public final void id284993349() {
        gscService.id284993349();
        inspectionService.id284993349();
    }

    @Override
    public final boolean id1986286646(SpiderMode seoSpiderMode) {
        // Both services must accept the mode, and the inspection service is not asked once
        // gscService refuses.
        if (!gscService.id1986286646(seoSpiderMode)) {
            return false;
        }
        return inspectionService.id1986286646(seoSpiderMode);
    }

    public final uk.co.mivotor.seospider.api.inspection.id406866189 getInspectionService() {
        return inspectionService;
    }

    public final SearchConsoleService getGscService() {
        return gscService;
    }

}
