/*
 * Exports crawled HTML pages as Markdown files. Each page gets a pair of files, one for the
 * original HTML and one for the rendered HTML. Both are named from the page URL, with different
 * prefixes and a .md extension. The static export method builds the task with the HTML filter and
 * a named thread factory, then starts it. The overrides supply the file pair and the
 * HTML-to-Markdown conversion, driven by the crawl settings.
 */
package seo.spider.reports;

import java.io.File;

import javafx.util.Pair;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.util.HtmlUtil;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.filters.InternalTabFilter;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.threading.NamedThreadFactory;

public final class PageMarkdownExporter extends ExportTask {
  private static final String MARKDOWN_EXTENSION = ".md";

  /**
   * Crawl settings captured at construction; render reads the crawler mode and content settings
   * from them for every page.
   */
  private final SpiderConfig config2;

  private PageMarkdownExporter (final ReportVisitor visitor,
                                final File outDir,
                                final CrawlSessionResults results,
                                final CrawlDiffType crawlDiffType) {
    super(visitor, outDir, results, crawlDiffType, InternalTabFilter.html,
          new NamedThreadFactory("Page Markdown Exporter"));
    config2 = results.getSpiderConfig();
  }

  public static void export (final ReportVisitor visitor,
                             final File outDir,
                             final CrawlSessionResults results,
                             final CrawlDiffType crawlDiffType) {
    // The constructor is private, so callers must go through this method, which also starts the
    // task.
    new PageMarkdownExporter(visitor, outDir, results, crawlDiffType).start();
  }

  @Override
  final Pair<File, File> outputFiles (final AbstractLink link) {
    // The first file takes the original-HTML prefix and the second the rendered-HTML prefix, so
    // the two versions of one URL never get the same name.
    return new Pair<>(
            fileFor(FileUtils2.sanitizeFileName(link.getUrl(),
                                        Messages.translate("export.page_source.filename_prefix.original_html"),
                                        MARKDOWN_EXTENSION)),
            fileFor(FileUtils2.sanitizeFileName(link.getUrl(),
                                        Messages.translate("export.page_source.filename_prefix.rendered_html"),
                                        MARKDOWN_EXTENSION)));
  }

  @Override
  final String render (final String html, final AbstractLink link) {
    // The crawler mode, element lists and Markdown settings decide which part of the HTML becomes Markdown.
    return HtmlUtil.toMarkdown(
            html,
            config2.getCrawlConfig().getCrawlerMode(),
            config2.getContentConfig().getHtmlElementsLists(),
            config2.getContentConfig().getMarkdown(),
            link.getUrl());
  }
}
