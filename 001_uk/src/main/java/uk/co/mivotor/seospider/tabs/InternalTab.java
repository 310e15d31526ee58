/*
 * Builds the column set for the Internal check and picks one of two shapes from the spider mode
 * held in the shared context. In API mode only the third-party integration registrars add columns.
 * In any other mode it adds response and indexability columns first, then repeated title,
 * description, keyword and heading clusters, dynamic series, and many fixed crawl columns. Custom
 * extraction and search columns, the same registrars, and optional PDF and Js console columns come
 * after that. The optional columns depend on the crawl config of the session for the given
 * diffType, and every step writes into the one builder passed in, in call order.
 */
package uk.co.mivotor.seospider.tabs;

import java.util.List;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.results.DiffType;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.columns.*;
import uk.co.mivotor.seospider.columnwrappers.*;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FileBackedFieldSeries;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.seospider.n.registry.*;
import uk.co.mivotor.seospider.ui.cell.CustomSearchUtils;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import uk.co.mivotor.utils.fields.FieldFactory;

public final class InternalTab extends BaseCheck {

    private static final CheckName INTERNAL_NAME = new CheckName("Internal");

    public InternalTab(final CheckContext context) {
        super(INTERNAL_NAME, context);
    }

    @Override
    public DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected void configureRules(final FieldDomainBuilder<AbstractLink, FieldDefinition<?>> checkbuilder,
                                  final DiffType diffType) {
        // The mode comes from the context's config state, not from the per-diff session, so the
        // current and previous sides of one context take the same branch.
        final boolean sitemapCheckbuilder = context.getConfigState().getSpiderMode() == SpiderMode.API;
        if (sitemapCheckbuilder) {
            // API mode runs only the integration registrars, in the same order as in the crawl
            // branch, so no crawl-derived columns such as status code or titles are added.
            GoogleAnalyticsRegistrar.register(checkbuilder, context, diffType);
            Ga4Registrar.register(checkbuilder, context, diffType);
            InspectionRegistrar.register(checkbuilder, context, diffType);
            InspectionRegistrar.registerUrlInspection(checkbuilder, context, diffType);
            PageSpeedRegistrar.registerDesktop(checkbuilder, context, diffType);
            PageSpeedRegistrar.registerMobile(checkbuilder, context, diffType);
            MajesticRegistrar.register(checkbuilder, context, diffType);
            AhrefsRegistrar.register(checkbuilder, context, diffType);
            MozRegistrar.register(checkbuilder, context, diffType);
        } else {
            // Crawl mode opens with the same five response and indexability columns that the
            // Response Codes check starts with.
            checkbuilder
                    .addField(new ContentTypeColumn())
                    .addField(new StatusCodeColumn())
                    .addField(new StatusColumn())
                    .addField(new IndexabilityColumn())
                    .addField(new IndexabilityStatusColumn());
            // Each cluster takes a function that counts entries on a link and a list of factories
            // that build one column per position. The factories add one to the position they
            // receive, so position 0 gives column number 1. Titles get a text, length and pixel
            // width column per entry.
            checkbuilder.addCluster(new FileBackedFieldSeries(2,
                    it -> it.getTitles().size(),
                    List.of(
                            (FieldFactory<FieldDefinition<?>>) (count) -> new PageTitleColumn(count + 1),
                            (FieldFactory<FieldDefinition<?>>) (count) -> new PageTitleLengthIndexColumn(count + 1),
                            (FieldFactory<FieldDefinition<?>>) (count) -> new TitlePixelWidthColumn(count + 1)
                    )));
            // Meta descriptions use the same three-part layout as titles but pass 20 instead of 2
            // as the first argument.
            checkbuilder.addCluster(new FileBackedFieldSeries(20,
                    it -> it.getMetaDescriptions().size(),
                    List.of(
                            (FieldFactory<FieldDefinition<?>>) (count) -> new MetaDescriptionColumn2(count + 1),
                            (FieldFactory<FieldDefinition<?>>) (count) -> new MetaDescriptionLength(count + 1),
                            (FieldFactory<FieldDefinition<?>>) (count) -> new MetaDescriptionPixelWidthColumn2(count + 1)
                    )));
            // Meta keywords get only text and length columns, the same cluster the Meta
            // Description check registers.
            checkbuilder.addCluster(new FileBackedFieldSeries(20,
                    it -> it.getMetaKeywords().size(),
                    List.of(
                            (FieldFactory<FieldDefinition<?>>) (count) -> new MetaKeywordsColumn(count + 1),
                            (FieldFactory<FieldDefinition<?>>) (count) -> new MetaKeywordsLengthColumn(count + 1)
                    )));
            // The H1 and H2 clusters each pair the heading text with its length and pass 2 as the
            // first argument, like titles.
            checkbuilder.addCluster(new FileBackedFieldSeries(2,
                    it -> it.getH1s().size(),
                    List.of(
                            (FieldFactory<FieldDefinition<?>>) (count) -> new H1Column(count + 1),
                            (FieldFactory<FieldDefinition<?>>) (count) -> new H1LengthColumn(count + 1)
                    )));
            checkbuilder.addCluster(new FileBackedFieldSeries(2,
                    it -> it.getH2s().size(),
                    List.of(
                            (FieldFactory<FieldDefinition<?>>) (count) -> new H2Column(count + 1),
                            (FieldFactory<FieldDefinition<?>>) (count) -> new H2LengthColumn(count + 1)
                    )));
            // Four dynamic series sources are added together here, ahead of the fixed rel, size
            // and content columns.
            checkbuilder
                    .addDynamicSeries(new SequenceSource())
                    .addDynamicSeries(new LinkSequenceSource())
                    .addDynamicSeries(new TwoItemColumns())
                    .addDynamicSeries(new SmallSequenceSource());
            // The rel next and prev columns are fixed at index 1 for both the Html and Http
            // variants instead of being expanded through a cluster like titles.
            checkbuilder
                    .addField(new RelNextHtmlColumn(1))
                    .addField(new RelPrevHtmlColumn(1))
                    .addField(new RelNextHttpColumn(1))
                    .addField(new RelPrevHttpColumn(1));
            checkbuilder
                    .addField(new AmpHtmlLinkColumn());
            checkbuilder
                    .addField(new PageSizeColumn())
                    .addField(new PageTransferSizeColumn())
                    .addField(new TotalTransferredColumn());
            checkbuilder
                    .addField(new Co2UsageColumn())
                    .addField(new CarbonRatingColumn());
            checkbuilder
                    .addField(new WordCountColumn())
                    .addField(new SentenceCountColumn())
                    .addField(new AverageWordsPerSentenceColumn())
                    .addField(new ReadabilityScoreColumn())
                    .addField(new ReadabilityColumn());
            checkbuilder
                    .addField(new TextRatioColumn());
            checkbuilder
                    .addField(new CrawlDepth())
                    .addField(new FolderDepthColumn());
            checkbuilder
                    .addField(new LinkScoreColumn());
            // The inlink, outlink and external outlink groups follow one pattern of total, unique
            // and unique Js, and only the inlink side adds a unique percentage column.
            checkbuilder
                    .addField(new InlinksColumn())
                    .addField(new UniqueInlinksColumn())
                    .addField(new UniqueJsInlinks())
                    .addField(new UniqueInlinksPercentColumn());
            checkbuilder
                    .addField(new OutlinksColumn())
                    .addField(new UniqueOutlinksColumn())
                    .addField(new UniqueJsOutlinksColumn());
            checkbuilder
                    .addField(new ExternalOutlinksColumn())
                    .addField(new UniqueExternalOutlinksColumn())
                    .addField(new UniqueExternalJsOutlinksColumn());
            checkbuilder
                    .addField(new ClosestNearDuplicateMatchColumn())
                    .addField(new NearDuplicatesColumn());
            checkbuilder
                    .addField(new SpellingErrorsColumn())
                    .addField(new GrammarErrorsColumn());
            checkbuilder
                    .addField(new HashColumn())
                    .addField(new ResponseTimeColumn())
                    .addField(new LastModifiedColumn());
            checkbuilder
                    .addField(new RedirectUrlColumn())
                    .addField(new RedirectTypeColumn());
            checkbuilder
                    .addField(new CookiesColumn());
            checkbuilder
                    .addField(new LanguageColumn());
            // PDF metadata columns appear only when the crawl config of the session for this
            // diffType has PDF info extraction on, so the current and previous sides can end up
            // with different columns.
            if (context.getSession(diffType).getConfig().getCrawlConfig().getExtractPdfInfo()) {
                checkbuilder
                        .addField(new PdfSubjectColumn())
                        .addField(new PdfAuthorColumn())
                        .addField(new PdfCreatedColumn())
                        .addField(new PdfModifiedColumn())
                        .addField(new PdfPageCountColumn());
            }
            checkbuilder
                    .addField(new HttpVersionColumn());
            // The custom extraction, custom search and custom JavaScript helpers each receive the
            // builder, context and diffType and add their own columns before the response header
            // series.
            CustomExtractionNode.collectNodes(checkbuilder, context, diffType);
            CustomSearchUtils.populateCells(checkbuilder, context, diffType);
            CustomJavaScriptSource.registerExtractors(checkbuilder, context, diffType);
            checkbuilder.addDynamicSeries(new ResponseHeaderNode());
            // The integration registrars run here with the same arguments as in API mode, and the
            // mobile alternate link column sits between the PageSpeed and Majestic registrations.
            GoogleAnalyticsRegistrar.register(checkbuilder, context, diffType);
            Ga4Registrar.register(checkbuilder, context, diffType);
            InspectionRegistrar.register(checkbuilder, context, diffType);
            InspectionRegistrar.registerUrlInspection(checkbuilder, context, diffType);
            PageSpeedRegistrar.registerDesktop(checkbuilder, context, diffType);
            PageSpeedRegistrar.registerMobile(checkbuilder, context, diffType);
            checkbuilder
                    .addField(new MobileAlternateLinkColumn());
            MajesticRegistrar.register(checkbuilder, context, diffType);
            AhrefsRegistrar.register(checkbuilder, context, diffType);
            MozRegistrar.register(checkbuilder, context, diffType);
            // The crawl config is fetched again from the same session used for the PDF check
            // above.
            final SpiderCrawlConfig config = context.getSession(diffType).getConfig().getCrawlConfig();
            final boolean js = config.getCrawlerMode() == CrawlerMode.RENDER;
            final boolean consoleLogs = config.getStoreChromeConsoleLog();
            // The console columns need both conditions: render mode and stored Chrome console
            // logs. Either one alone, for example render mode with logs off, adds none of the
            // five.
            if (js && consoleLogs) {
                checkbuilder
                        .addField(new JsErrorColumn())
                        .addField(new JsWarningColumn())
                        .addField(new JsInfoColumn())
                        .addField(new JsDebugColumn())
                        .addField(new JsIssue());
            }
            // The AI registrar's columns come before the semantic similarity and relevance
            // columns.
            AiRegistrar.register(checkbuilder, context, diffType);
            checkbuilder
                    .addField(new ClosestSimilarAddressColumn())
                    .addField(new SemanticSimilarityScoreColumn())
                    .addField(new SemanticallySimilarCountColumn())
                    .addField(new SemanticRelevanceScoreColumn());
            checkbuilder
                    .addField(new UrlEncodedAddressColumn());
            // The crawl timestamp is the last field added in crawl mode, as it is in the parity
            // checks.
            checkbuilder
                    .addField(new CrawlTimestampColumn());
        }
    }
}
