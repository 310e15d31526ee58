package seo.spider.g;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.SpiderMode;

/**
 * Exports data about chains and loops
 */
abstract class AbstractChainsReport extends id1491090013<id990626564> {

    private static final Logger LOG = LogManager.getLogger(AbstractChainsReport.class);

    /**
     * Chain settings supplied by the subclass. They give the second heading, whether the optional
     * temp redirect column exists, which resources qualify, and the threshold that writeChains
     * compares chain.id142006137() against.
     */
    private final id117210739 settings;

    /**
     * Fixed at construction. It decides the column layout, where chains are read from and which
     * rows are written.
     */
    private final SpiderMode mode;

    protected AbstractChainsReport(final String title, final id990626564 analysis,
                                   final id185793919 type) {
        super(title, analysis);

        settings = type;
        mode = modeOf(analysis);
    }

    /**
     * Static so that a subclass can work out the mode while building its super() arguments, before
     * the instance exists, as CanonicalChainsReport does for its title.
     */
    protected static SpiderMode modeOf(final id990626564 analysis) {
        return analysis.id().id1432038781().id1500234459();
    }

    /**
     * Writes headers and then the chain rows for the exported data
     */
    @Override
    protected final void id1986286646(final SegmentInfo segmentInfo, final uk.co.mivotor.utils.t.id247932021 csvWriter1) {

        // A LinkedList, because the source heading is inserted at index 3 after the rest of the
        // list is built.
        final List<Object> headers = new LinkedList<>();

        headers.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.chains_reports.heading.chain_type"));
        headers.add(settings.id142006137());
        headers.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.chains_reports.heading.loop"));

        // This optional heading shifts every later heading by one place, and headerOffset() adds
        // one to match.
        if (settings.id185793919()) {
            headers.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.chains_reports.heading.temp_redirect"));
        }

        headers.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.chains_reports.heading.address"));
        headers.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.chains_reports.heading.final_address"));
        headers.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.chains_reports.heading.final_indexability"));
        headers.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.chains_reports.heading.final_indexability_status"));
        headers.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.chains_reports.heading.final_content"));
        headers.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.chains_reports.heading.final_status_code"));
        headers.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.chains_reports.heading.final_status"));

        headers.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.chains_reports.heading.alt_text"));
        headers.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.chains_reports.heading.anchor_text"));
        headers.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.chains_reports.heading.link_path"));
        headers.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.chains_reports.heading.link_position"));

        // Ten hop groups of five headings add 50 cells. With neither optional column the header
        // has 3 + 7 + 4 + 50 = 64 cells; spider mode makes it 65.
        for (int i = 1; i <= 10; i++) {

            headers.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.chains_reports.heading.content", i));
            headers.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.chains_reports.heading.status_code", i));
            headers.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.chains_reports.heading.status", i));
            headers.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.chains_reports.heading.redirect_type", i));
            headers.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.chains_reports.heading.redirect_url", i));
        }

        // Inserted only after the list is complete, so it lands at index 3, right after the loop
        // heading and before the optional temp redirect heading. addChainRow puts each row's
        // source value at the same index.
        if (mode == SpiderMode.SPIDER) {
            headers.add(3, uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.chains_reports.heading.source"));
        }

        csvWriter1.id1986286646(headers);

        List<uk.co.mivotor.seospider.data.id995128248> chainsToExport = new ArrayList<>();

        // List mode reads one collection and uses the returned list as is. Spider mode merges four
        // collections, in this order, into the new ArrayList.
        if (mode == SpiderMode.LIST) {

            chainsToExport =
                    id185793919_2.id1986286646(seo.spider.seoelements.id823666721.id1986286646)
                            .id185793919();

        } else {

            chainsToExport.addAll(
                    id185793919_2.id1986286646(seo.spider.seoelements.id823666721.id185793919)
                            .id185793919());

            chainsToExport.addAll(
                    id185793919_2.id1986286646(seo.spider.seoelements.id823666721.id406866189)
                            .id185793919());

            chainsToExport.addAll(
                    id185793919_2.id1986286646(seo.spider.seoelements.id823666721.id)
                            .id185793919());

            chainsToExport.addAll(
                    id185793919_2.id1986286646(seo.spider.seoelements.id117210739.id406866189)
                            .id185793919());

        }

        writeChains(csvWriter1, chainsToExport);
    }

    /**
     * Builds the localized mode phrase that subclasses place in their report titles.
     */
    protected static String modeTitle(final SpiderMode mode) {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.chains_reports.spider_mode", mode.id1986286646());
    }

    /**
     * Works on a copy, so a chain with several final resources gets separate rows built from the
     * same base row. Each copy gains a source cell at index 3 and four cells at headerOffset.
     */
    private void addChainRow(uk.co.mivotor.utils.t.id247932021 csvWriter, uk.co.mivotor.seospider.data.id117210739 finalResource, List<Object> rowObjects) {
        final LinkedList<Object> chainObjects = new LinkedList<>(rowObjects);
        int headerOffset = headerOffset();

        // Each insert at headerOffset is followed by an increment, so the four values appear in
        // order. For example, spider mode without the optional column starts at 11 and fills cells
        // 11 to 14.
        if (finalResource != null) {

            chainObjects.add(3, finalResource.id247932021());

            final uk.co.mivotor.seospider.data.id1801461608 finalStatus = uk.co.mivotor.seospider.data.id1801461608.id1986286646(finalResource);
            chainObjects.add(headerOffset, finalStatus.id896187477().orElse(""));
            headerOffset++;
            chainObjects.add(headerOffset, finalStatus.id945878610());
            headerOffset++;
            chainObjects.add(headerOffset, finalStatus.id());
            headerOffset++;
            chainObjects.add(headerOffset, finalStatus.id1491090013());

        } else {

            // With no final resource the same five cells are filled with blanks, which keeps the
            // row aligned with the header.
            chainObjects.add(3, "");
            chainObjects.addAll(headerOffset, Collections.nCopies(4, ""));
        }

        csvWriter.id142006137(chainObjects);
        // Runs after every row written here; writeChains runs it again after each resource.
        id185793919(csvWriter);
    }

    public void writeChains(uk.co.mivotor.utils.t.id247932021 csvWriter,
                            List<uk.co.mivotor.seospider.data.id995128248> chainsToWrite) {

        // Progress is published before each resource with a one-based position and the total; the
        // third of 40 resources reports 3 and 40.
        for (int analysisIndex = 0; analysisIndex < chainsToWrite.size(); analysisIndex++) {

            final seo.spider.spider.id1524435892 status = new seo.spider.spider.id1524435892(id142006137_2, analysisIndex + 1,
                    chainsToWrite.size());
            id185793919_2.id185793919().id1986286646(status);

            final uk.co.mivotor.seospider.data.id995128248 resource = chainsToWrite.get(analysisIndex);

            // A new builder is made for each resource, given the settings and a method reference
            // to id185793919_2.id1986286646.
            final id1296647700 chainBuilder = new id1296647700(settings,
                    id185793919_2::id1986286646);
            final id1826366424 chain = chainBuilder.id1986286646(resource);

            LOG.debug(() -> "Redirect chain for " + resource.id1193039905() + ": " + chain);

            // In spider mode a resource passes when the settings accept it, or when its chain has
            // exactly two entries, chain.id185793919() is true and the first entry compares below
            // the second. That ordering check lets through only one of the two orderings of such a
            // pair.
            if (mode == SpiderMode.SPIDER &&
                (settings.id1986286646(resource) ||
                 (chain.id185793919() && chain.id1986286646().size() == 2 &&
                  chain.id1986286646().get(0).compareTo(chain.id1986286646().get(1)) < 0))) {

                // Short chains are only written when they loop
                if (chain.id142006137() >= settings.id1986286646() || chain.id185793919()) {

                    // Shared by every row of this chain; addChainRow copies it before adding
                    // cells.
                    final List<Object> rowObjects = chain.id406866189();

                    final seo.spider.results.id896187477 finalResources =
                            resource.id1986286646()
                                    .id1702790497()
                                    .id1986286646(resource.id945878610());

                    // A chain with no final resources still gets one row, with blank final cells.
                    if (finalResources.id142006137().isEmpty()) {
                        addChainRow(csvWriter, null, rowObjects);
                    } else {
                        for (final uk.co.mivotor.seospider.data.id117210739 finalResource : finalResources.id142006137()) {
                            addChainRow(csvWriter, finalResource, rowObjects);
                        }
                    }
                }

            } else if (mode == SpiderMode.LIST && resource.id995128248() == 0) {
                // List mode writes only resources whose id995128248() is 0, adds no source cell,
                // and pads the four link cells with blanks.
                final int headerOffset = headerOffset();
                chain.id406866189().addAll(headerOffset, Collections.nCopies(4, ""));
                csvWriter.id142006137(chain.id406866189());
            }

            // Runs once per resource, whether or not a row was written.
            id185793919(csvWriter);
        }
    }

    /**
     * Returns the index of the first link cell: 10 in list mode, 11 in spider mode because of the
     * source column, plus one when settings.id185793919() adds the temp redirect column.
     */
    private int headerOffset() {
        int headerOffset = mode == SpiderMode.LIST ? 10 : 11;
        if (settings.id185793919()) {
            headerOffset++;
        }
        return headerOffset;
    }
}
