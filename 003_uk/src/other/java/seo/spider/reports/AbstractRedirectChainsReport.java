/*
 * Base class for redirect chain reports. The constructor keeps the column source and reads the
 * spider mode once from the persisted state. populateTable writes a header whose columns depend on
 * that mode and on whether the source is a loop report. It then gathers the start pages (every
 * response-code URL in list mode; redirect, JavaScript redirect, meta refresh and canonicalised
 * pages in spider mode) and passes them to writeChains, which builds one chain per start page. In
 * spider mode a qualifying chain yields one row per inlink to its start page; in list mode it
 * yields a single row, written only for start pages with no redirects. headerColumnCount must stay
 * in step with the header layout, because rows splice values in at the index it returns.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.results.LinkEntries;
import seo.spider.seoelements.ResponseCodeElement;
import seo.spider.seoelements.CanonicalsElement;
import seo.spider.spider.SpiderTaskUpdate;
import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.Link2;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.report.ReportWriter;

abstract class AbstractRedirectChainsReport extends TypedReport<ReportContext> {

    private static final Logger LOG = LogManager.getLogger(AbstractRedirectChainsReport.class);
    private final ChainColumnSource rowSource;
    private final SpiderMode spiderMode;

    protected AbstractRedirectChainsReport(
        String name,
        ReportContext filter,
        AbstractElementFilter rowSource
    ) {
        super(name, filter);
        this.rowSource = rowSource;
        // Captured once, so a later change to the persisted mode does not affect this report
        // instance.
        this.spiderMode = modeOf(filter);
    }

    protected static SpiderMode modeOf(ReportContext filter) {
        return filter.getResultsManager().getPersistableState().getSpiderMode();
    }

    @Override
    protected final void populateTable(SegmentInfo segmentInfo, ReportWriter writer) {
        List<Object> header = new LinkedList<>();
        header.add(Messages.get("report.chains_reports.heading.chain_type"));
        header.add(rowSource.getChainType());
        header.add(Messages.get("report.chains_reports.heading.loop"));
        if (rowSource.isLoop()) {
            // This extra column is why headerColumnCount adds one for loop sources.
            header.add(Messages.get("report.chains_reports.heading.temp_redirect"));
        }
        header.add(Messages.get("report.chains_reports.heading.address"));
        header.add(Messages.get("report.chains_reports.heading.final_address"));
        header.add(Messages.get("report.chains_reports.heading.final_indexability"));
        header.add(Messages.get("report.chains_reports.heading.final_indexability_status"));
        header.add(Messages.get("report.chains_reports.heading.final_content"));
        header.add(Messages.get("report.chains_reports.heading.final_status_code"));
        header.add(Messages.get("report.chains_reports.heading.final_status"));
        header.add(Messages.get("report.chains_reports.heading.alt_text"));
        header.add(Messages.get("report.chains_reports.heading.anchor_text"));
        header.add(Messages.get("report.chains_reports.heading.link_path"));
        header.add(Messages.get("report.chains_reports.heading.link_position"));
        // Ten numbered groups of five hop columns (content, status code, status, redirect type,
        // redirect URL), giving 50 columns.
        for (int i = 1; i <= 10; ++i) {
            header.add(Messages.format("report.chains_reports.heading.content", i));
            header.add(Messages.format("report.chains_reports.heading.status_code", i));
            header.add(Messages.format("report.chains_reports.heading.status", i));
            header.add(Messages.format("report.chains_reports.heading.redirect_type", i));
            header.add(Messages.format("report.chains_reports.heading.redirect_url", i));
        }

        if (spiderMode == SpiderMode.SPIDER) {
            // Inserted only after the header is complete; addChainRow inserts each row's source at
            // the same index 3.
            header.add(3, Messages.get("report.chains_reports.heading.source"));
        }
        writer.writeHeader(header);
        List<AbstractCacheableData> pages = new ArrayList<>();
        if (spiderMode == SpiderMode.LIST) {
            pages = context.getUrlList(ResponseCodeElement.allKey).getUrls();
        } else {
            // The lists are concatenated without deduplication, so a page in two of them is
            // processed once per list.
            pages.addAll(context.getUrlList(ResponseCodeElement.redirectionKey).getUrls());
            pages.addAll(context.getUrlList(ResponseCodeElement.redirectionJsKey)
                .getUrls());
            pages.addAll(context.getUrlList(ResponseCodeElement.redirectionMetaRefreshKey)
                .getUrls());
            pages.addAll(context.getUrlList(CanonicalsElement.canonicalisedKey)
                .getUrls());
        }

        writeChains(writer, pages);
    }

    protected static String spiderModeLabel(SpiderMode mode) {
        return Messages.format("report.chains_reports.spider_mode", mode.getLabel());
    }


    private void addChainRow(ReportWriter writer, Link inlink, List<Object> values) {
        List<Object> row = new LinkedList<>(values);
        // The source cell inserted at index 3 below shifts later positions by one, which is why
        // spider mode starts the link details at 11 rather than 10.
        int currentIndex = headerColumnCount();
        if (inlink != null) {
            row.add(3, inlink.getSourceAddress());
            Link2 link = Link2.of(inlink);
            // Each pre-increment places the next link value in the following column.
            row.add(currentIndex, link.getAnchorText().orElse(""));
            row.add(++currentIndex, link.getAltText());
            row.add(++currentIndex, link.getUrl());
            row.add(++currentIndex, link.getStatusCode());
        } else {
            row.add(3, "");
            // A blank source and four blank link cells keep later columns aligned when the page
            // has no inlinks.
            row.addAll(currentIndex, Collections.nCopies(4, ""));
        }
        writer.writeRow(row);
        flushWriter(writer);
    }

    public void writeChains(ReportWriter writer, List<AbstractCacheableData> initialPages) {
        for (int i = 0, url_list_size = initialPages.size(); i < url_list_size; i++) {
            context.getTaskQueue().submit(new SpiderTaskUpdate(name, i + 1, url_list_size));
            AbstractCacheableData initialPage = initialPages.get(i);
            // A new builder per start page, resolving chain targets through the context's page
            // lookup.
            RedirectChainBuilder builder = new RedirectChainBuilder(rowSource, context::resolvePage);
            RedirectChain chain = builder.build(initialPage);
            LOG.debug(() -> "Redirect chain for " + initialPage.getUrl() + ": " + chain);
            // In spider mode a chain is written when the start page ends a chain for this source,
            // or when it is a two-URL loop whose first URL sorts before the second, so a loop
            // between a and b is written from a only. The source must also accept the chain, and
            // the chain must have at least the source's redirect count or be a loop.
            if ((spiderMode == SpiderMode.SPIDER && (rowSource.isChainEnd(initialPage) ||
                (chain.isLoop() && chain.getUrls().size() == 2 && chain.getUrls().get(0).compareTo(chain.getUrls().get(1)) < 0))
                && rowSource.isRedirectChain(chain) && (chain.getRedirects() >= rowSource.getRedirectCount() || chain.isLoop()))) {
                List<Object> values = chain.getValues();

                // Inlinks to the start page come from the page's link results; each gives its own
                // row.
                LinkEntries entry = initialPage.getContext()
                    .getLinkResults()
                    .lookup(initialPage.getKey());

                if (!entry.getEntries()
                    .isEmpty()) {
                    for (Link linkEntry : entry.getEntries()) {
                        addChainRow(writer, linkEntry, values);
                    }
                } else {
                    addChainRow(writer, null, values);
                }
            } else if (spiderMode == SpiderMode.LIST && initialPage.getRedirectCount() == 0) {
                if (rowSource.isRedirectChain(chain)) {
                    int currentIndex = headerColumnCount();
                    // List mode has no source column, so only the four blank link cells are
                    // spliced in, at 10, or 11 for a loop source.
                    chain.getValues().addAll(currentIndex, Collections.nCopies(4, ""));
                    writer.writeRow(chain.getValues());
                }
            }
            // Flushed after every start page, including ones that produced no row.
            flushWriter(writer);
        }
    }

    private int headerColumnCount() {
        // 10 in list mode; 11 in spider mode, whose source column at index 3 shifts later columns
        // by one.
        int currentIndex = spiderMode == SpiderMode.LIST ? 10 : 11;
        if (rowSource.isLoop()) {
            currentIndex += 1;
        }
        return currentIndex;
    }
}
