package seo.spider.reports;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.spider.TaskUpdate;
import seo.spider.ui.SpiderMode;
import seo.spider.results.LinkEntries;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkElement;
import uk.co.mivotor.seospider.filters.CanonicalsFilter;
import uk.co.mivotor.seospider.filters.ResponseCodeFilter;
import uk.co.mivotor.utils.export.ReportWriter;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Writes one row per reported redirect chain; in spider mode the same chain is written once for
 * every inlink to its start address.
 */
abstract class RedirectChainsReport2 extends seo.spider.reports.ReportWriter<SpiderReportContext> {

  private static final Logger LOG = LogManager.getLogger(RedirectChainsReport2.class);
  /**
   * Also the number of hop column groups written in the headers, each with five columns.
   */
  private static final int MAX_LIST_CHAIN_ELEMENTS = 10;
  /**
   * One more than the list value because spider rows carry the extra source column at index 3.
   */
  private static final int MAX_SPIDER_CHAIN_ELEMENTS = 11;

  /**
   * Alt text, anchor text, link path and link position: the four link columns left blank when
   * there is no inlink.
   */
  private static final int REQUIRED_BLANK_ELEMENTS = 4;

  private final ChainFilterDetail chainConfig;
  private final SpiderMode spiderMode;

  protected RedirectChainsReport2(String jobName, SpiderReportContext context, AbstractRedirectRule chainFilterDetail) {
    super(jobName, context);
    this.chainConfig = chainFilterDetail;
    // The mode is read once here, so headers, offsets and row layout all follow the same mode.
    this.spiderMode = spiderModeOf(context);
  }

  protected static SpiderMode spiderModeOf(SpiderReportContext context) {
    return context
        .getResults()
        .getSpiderConfig()
        .getMode();
  }

  protected static String getSpiderModeName(SpiderMode mode) {
    return translate("report.chains_reports.spider_mode", mode.getLocalizedName());
  }

  /**
   * Only reached in spider mode. The source goes in at index 3 first because the offset already
   * counts that column; if the order were reversed, the link columns would land one place early.
   */
  private void addRowData(ReportWriter writer, Link inlink, List<Object> chainData) {
    /*
     * Copy the chain data so we don't modify the source.
     */
    List<Object> rowData = new LinkedList<Object>(chainData);

    /*
     * The link columns are inserted at the column offset.
     */
    int chainDataSize = columnOffset();
    if (inlink != null) {
      // Add the source after the chain type, count and loop columns
      rowData.add(3, inlink.getDecodedSource());

      LinkElement linkElement = LinkElement.of(inlink);

      /*
       * Insert the link details at the column offset.
       */
      rowData.add(chainDataSize++, linkElement.getAltText().orElse(""));
      rowData.add(chainDataSize++, linkElement.getLinkText());
      rowData.add(chainDataSize++, linkElement.getElementPath());
      rowData.add(chainDataSize, linkElement.getElementPosition());
    } else {
      // Empty source after the chain type, count and loop columns
      rowData.add(3, "");

      // blank link columns, as there is no inlink
      rowData.addAll(chainDataSize, Collections.nCopies(REQUIRED_BLANK_ELEMENTS, ""));
    }

    writer.appendRow(rowData);
    checkCancelled(writer);
  }

  @Override
  protected final void writeSegment(SegmentInfo segmentInfo, ReportWriter writer) {
    List<Object> headers = new LinkedList<Object>();

    headers.add(translate("report.chains_reports.heading.chain_type"));
    headers.add(chainConfig.getHeading());

    headers.add(translate("report.chains_reports.heading.loop"));
    if (chainConfig.isVisible()) {
      headers.add(translate("report.chains_reports.heading.temp_redirect"));
    }

    headers.add(translate("report.chains_reports.heading.address"));
    headers.add(translate("report.chains_reports.heading.final_address"));
    headers.add(translate("report.chains_reports.heading.final_indexability"));
    headers.add(translate("report.chains_reports.heading.final_indexability_status"));
    headers.add(translate("report.chains_reports.heading.final_content"));
    headers.add(translate("report.chains_reports.heading.final_status_code"));
    headers.add(translate("report.chains_reports.heading.final_status"));
    headers.add(translate("report.chains_reports.heading.alt_text"));
    headers.add(translate("report.chains_reports.heading.anchor_text"));
    headers.add(translate("report.chains_reports.heading.link_path"));
    headers.add(translate("report.chains_reports.heading.link_position"));

    for (int i = 1; i <= MAX_LIST_CHAIN_ELEMENTS; i++) {
      headers.add(translate("report.chains_reports.heading.content", i));
      headers.add(translate("report.chains_reports.heading.status_code", i));
      headers.add(translate("report.chains_reports.heading.status", i));
      headers.add(translate("report.chains_reports.heading.redirect_type", i));
      headers.add(translate("report.chains_reports.heading.redirect_url", i));
    }

    if (spiderMode == SpiderMode.SPIDER) {
      // Source column after the chain type, count and loop columns
      headers.add(3, translate("report.chains_reports.heading.source"));
    }

    writer.appendRow(headers);

    // In spider mode an address found in more than one of these lists is added once per list.
    List<AbstractLink> urlStrings = new ArrayList<>();
    if (spiderMode == SpiderMode.LIST) {
      // For LIST mode we are interested only in the URLs in the filter
      urlStrings = context.getFilteredItems(ResponseCodeFilter.responseCodeAll).urls();
    } else {
      // For SPIDER mode the redirect filters and the canonicalised URLs are collected
      urlStrings.addAll(context.getFilteredItems(ResponseCodeFilter.redirection).urls());
      urlStrings.addAll(context.getFilteredItems(ResponseCodeFilter.redirectionJs).urls());
      urlStrings.addAll(context.getFilteredItems(ResponseCodeFilter.redirectionMetaRefresh).urls());
      urlStrings.addAll(context.getFilteredItems(CanonicalsFilter.canonicalised).urls());
    }
    addChainRows(writer, urlStrings);
  }

  /**
   * Given a set of addresses, which may or may not be redirecting, add entries to the report for the
   * redirect chains of each item.
   *
   * @param writer the writer the rows are added to
   * @param urls the addresses to analyse
   */
  public void addChainRows(ReportWriter writer, List<AbstractLink> urls) {
    // Progress is reported 1-based, before each address is analysed.
    for (int i = 0; i < urls.size(); i++) {
      TaskUpdate taskUpdate = new TaskUpdate(jobName, i + 1, urls.size());
      context.getProgressListener().visit(taskUpdate);
      AbstractLink url = urls.get(i);

      RedirectChainAnalyzer chainBuilder = new RedirectChainAnalyzer(chainConfig,
          context::getSpiderUrl);
      RedirectChain chain = chainBuilder.analyze(url);
      LOG.debug(() -> "Redirect chain for " + url.getDisplayUrl() + ": " + chain);

      // Because && binds tighter than ||, a loop of exactly two URLs passes only when its first
      // URL compares lower than its second. This keeps the two orderings of such a pair from both
      // being reported.
      if (spiderMode == SpiderMode.SPIDER && (chainConfig.isAllowed(url) || chain.isLoop() && chain.getUrls().size() == 2
          && chain.getUrls().get(0).compareTo(chain.getUrls().get(1)) < 0)) {
        // The same chain is reported once for every inlink to the address
        if (chainConfig.accepts(chain) &&
            (chain.getRedirectCount() >= chainConfig.getMaxRedirects() || chain.isLoop())) {
          List<Object> chainData = chain.getValues();

          // The inlinks are looked up by address in the owner's link store. If there are none, a
          // single row with blank link columns is written.
          LinkEntries entries = url.getOwner().getFilterStore().getResults(url.getUrl());
          if (!entries.getLinks().isEmpty()) {
            for (Link inlink : entries.getLinks()) {
              addRowData(writer, inlink, chainData);
            }
          } else {
            addRowData(writer, null, chainData);
          }
        }
      } else if (spiderMode == SpiderMode.LIST && url.getRedirectCount() == 0 && chainConfig.accepts(chain)) {
        // In list mode a URL without redirects is still reported, with blank link columns
        int chainDataSize = columnOffset();
        chain.getValues().addAll(chainDataSize, Collections.nCopies(REQUIRED_BLANK_ELEMENTS, ""));
        writer.appendRow(chain.getValues());
      }
      // Runs for every address, including those for which no row was written.
      checkCancelled(writer);
    }
  }

  /**
   * Index of the alt text column. There are ten fixed columns before it, plus one for the source
   * in spider mode and one for the temp redirect column when visible. For example, spider mode
   * with a visible column gives 12.
   */
  private int columnOffset() {
    int index = spiderMode == SpiderMode.LIST ? MAX_LIST_CHAIN_ELEMENTS : MAX_SPIDER_CHAIN_ELEMENTS;
    if (chainConfig.isVisible()) {
      index += 1;
    }
    return index;
  }

  @Override
  protected final ValidationResult createFinalTask() {
    // The report is refused unless canonicals are both crawled and stored, since spider mode also
    // reads the canonicalised list.
    SpiderCrawlConfig crawlConfig = context.getResults().getSpiderConfig().getCrawlConfig();
    if (!crawlConfig.getCrawlCanonicals() || !crawlConfig.getStoreCanonicals()) {
      return ValidationResult
          .invalid(translate("report.canonicals.not_configured"));
    }
    return ValidationResult.valid();
  }
}
