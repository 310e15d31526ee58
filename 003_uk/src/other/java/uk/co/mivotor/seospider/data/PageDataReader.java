/*
 * Rebuilds one crawled page result from a fixed sequence of stream reads, then cleans up and
 * derives counts in postProcess. Each read must match the exact order and type the writer used,
 * because one shifted read corrupts every later field. In RENDER mode the word count, titles, h1s
 * and meta tags go to both the primary and the secondary view, and both views share the same list
 * objects.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.List;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;
import seo.spider.results.LinkEntries;
import seo.spider.results.OutboundLinkCounts;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.utils.serialisation.ByteArraySerialiser;
import uk.co.mivotor.utils.serialisation.ListSerialiser;
import uk.co.mivotor.utils.serialisation.MapSerialiser;
import uk.co.mivotor.utils.serialisation.Serialisers;

public final class PageDataReader extends ResultLoaderBase {

  PageDataReader(ObjectInputStream input, SpiderConfig config,
      CrawlSession owner, long version) {
    super(input, config, owner, version);
  }

  @Override
  final AmpResult readResult(ObjectInputStream input)
      throws IOException, ClassNotFoundException {

    // The first string read goes to the constructor together with the shared results, before any
    // other field is read.
    var page = new AmpResult(input.readUTF(), this.results);
    page.displayUrl = input.readUTF();
    page.rootUrl = input.readUTF();
    page.internal = input.readBoolean();
    page.responseCode = input.readInt();
    page.responseMessage = input.readUTF();
    page.responseTimeMs = input.readLong();
    page.crawlInEscapedFragmentForm = input.readBoolean();
    page.blockedByRobotsTxt = input.readBoolean();
    page.matchedRobotsTxtLine = input.readUTF();
    page.md5sum = input.readUTF();
    page.pageSize = input.readInt();
    page.lastModifiedDate = input.readUTF();
    page.level = input.readInt();
    page.contentType = input.readUTF();
    page.contentBytes = ByteArraySerialiser.readBytes(input);
    page.renderedContentBytes = ByteArraySerialiser.readBytes(input);
    // Read once and stored on the primary view, and also on the secondary view when the crawler
    // runs in RENDER mode.
    int wordCount = input.readInt();
    page.getPrimary().setWordCount(wordCount);
    if (this.config.getCrawlerConfig().getMode() == CrawlerMode.RENDER) {
      page.getSecondary().setWordCount(wordCount);
    }
    page.crawlCount = input.readInt();
    page.redirectCount = input.readInt();
    page.textToHtmlRatio = input.readFloat();

    // In RENDER mode the same list object is assigned to both views, so a change made through one
    // is seen through the other. Other modes leave the secondary titles untouched.
    List<String> titles = ListSerialiser.readList(input, Serialisers.stringUnserialiser());
    page.getPrimary().titles = titles;
    if (this.config.getCrawlerConfig().getMode() == CrawlerMode.RENDER) {
      page.getSecondary().titles = titles;
    }

    List<Heading> h1s = readHeadings(input);
    page.getPrimary().h1s = h1s;
    if (this.config.getCrawlerConfig().getMode() == CrawlerMode.RENDER) {
      page.getSecondary().h1s = h1s;
    }
    // The h2s are stored on the page itself, not per view.
    page.h2s = readHeadings(input);

    List<MetaTag> metaTags = ListSerialiser.readList(input, MetaTag::readFrom);
    page.getPrimary().metas = metaTags;
    if (this.config.getCrawlerConfig().getMode() == CrawlerMode.RENDER) {
      page.getSecondary().metas = metaTags;
    }
    page.metaRefreshes = ListSerialiser.readList(input, MetaRefresh::readFrom);
    page.xRobotsTags = ListSerialiser.readList(input, Serialisers.stringUnserialiser());

    page.outboundLinkEntries = LinkEntries.read(input);

    page.outboundLinkCounts = OutboundLinkCounts.read(input);

    // customMatches maps integers to integers. customExtraction maps integer keys to string lists
    // in a HashMap, and postProcess may later set it to null.
    page.customMatches =
        MapSerialiser.readMap(input, Serialisers.integerUnserialiser(), Serialisers.integerUnserialiser());
    page.customExtraction = MapSerialiser.readMapInto(input, HashMap::new,
        Serialisers.integerUnserialiser(),
        stream -> ListSerialiser.readList(stream, Serialisers.byteStringUnserialiser()));
    page.loadedAsAResource = input.readBoolean();
    page.loadedResources =
        ListSerialiser.readList(input, Serialisers.stringUnserialiser());

    page.ampHtml = input.readBoolean();
    page.ampHtmlValidationData = AmpData.read(input);

    // Structured data is read with the configuration's structured data settings, and its parse
    // error message string follows it.
    page.rawStructuredData = RawStructuredData.readFrom(input, config.getStructuredDataConfig());
    page.structuredDataParseErrorMessage = input.readUTF();

    return page;
  }

  @Override
  final void postProcess(AmpResult page) {
    // empty or all-blank extraction results are kept as null
    if (page.customExtraction != null && (page.customExtraction.isEmpty() || page
        .customExtraction.values().stream().allMatch(strings -> strings.stream().allMatch(
            String::isBlank)))) {
      // For example, {1: [" ", ""], 2: []} counts as all blank and becomes null, because an empty
      // list passes allMatch. A map such as {1: ["x"]} is kept.
      page.customExtraction = null;
    }

    // Called after the extraction cleanup, so applyFlags is handed the cleaned customExtraction.
    applyFlags(page);

    // Each h1 count comes from its list size, and a null list leaves the count unchanged. In
    // RENDER mode both views hold one shared list, so both get the same count.
    if (page.getPrimary().h1s != null) {
      page.getPrimary().setH1Count(page.getPrimary().h1s.size());
    }
    if (page.getSecondary().h1s != null) {
      page.getSecondary().setH1Count(page.getSecondary().h1s.size());
    }
    // h2ActualCount is set only when getH2s returns a non-null list.
    if (page.getH2s() != null) {
      page.h2ActualCount = page.getH2s().size();
    }
  }
}
