package seo.spider.reports;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javafx.util.Pair;

import seo.spider.config.SegmentInfo;
import seo.spider.results.InboundLinkCounts;
import seo.spider.results.LinkEntries;
import seo.spider.spider.TaskUpdate;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkElement;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * A report of custom extraction results. An extractor index of zero writes the columns of all
 * custom extractors; a positive index writes only the columns of that (one-based) extractor.
 */
final class CustomExtractionReport extends ReportWriter<SpiderReportContext> {

  private final SeoElementFilter options;
  private final int extractorIndex;

  /**
   * The list of results that will be written to file. This is built as the first step as it is
   * necessary for custom column counting.
   */
  private final List<Pair<LinkElement, Boolean>> resultPairs = new ArrayList<>();

  /**
   * Column counts for custom extractions, as a mapping from (one-based) extractor index to maximum
   * column count in use over all records written out.
   * <p>
   * This mapping incorporates ALL enabled custom extractors if {@link #extractorIndex} is zero.
   * Otherwise, only the column count for the given {@link #extractorIndex custom extractor index}
   * will be contained.
   */
  private final Map<Integer, Integer> columnCounts = new HashMap<>();

  /**
   * Creates a new instance of {@link CustomExtractionReport}
   *
   * @param context  The spider report context
   * @param label    Label defining the name and options of this custom extraction report
   * @param extractorIndex  The one-based index of the custom extractor to write out results for or
   *                        zero to write out <em>all</em> custom extractors
   */
  CustomExtractionReport(SpiderReportContext context, PrefixedLabel label, int extractorIndex) {
    super(label.getLocalizedName(), context);
    options = label.getItem();
    this.extractorIndex = extractorIndex;
  }

  @Override
  protected final void writeSegment(SegmentInfo ignored, uk.co.mivotor.utils.export.ReportWriter writer) {
    // The callback lets extraction call checkCancelled(writer) while it runs, not only once per page
    // afterwards.
    final List<AbstractLink> pages = options.extractLinks(context.getResults(), context.getReportKey(),
        () -> {
          checkCancelled(writer);
        });
    final int max = pages.size();

    int i = 0;
    for (final AbstractLink nof : pages) {
      context.getProgressListener().visit(new TaskUpdate(jobName, ++i, max));
      // The no-links flag is worked out once per page and stored with each of its pairs, so the
      // rows written later carry the flag of the page the link came from.
      final InboundLinkCounts record = nof.getOwner().getResultStore().getCounts(nof.getUrl());
      // True only when hyperlink, image and JavaScript inlink counts are all zero.
      final boolean hasNoLinks = record.getHyperLinks() == 0 && record.getImageLinks() == 0
          && record.getJsUniqueHyperLinks() == 0;

      final LinkEntries entries = nof.getOwner().getFilterStore().getResults(nof.getUrl());
      for (final LinkType2 tab : LinkType2.values()) {
        if (options.hasTab(tab)) {
          final ReportFilter extractor = tab.getExtractor();
          final List<? extends Link> links = extractor.extract(entries);
          // Self links are dropped unless the options are enabled, the same rule as
          // ElementLinksReport.filterExcluded.
          if (!options.isEnabled()) {
            links.removeIf(Link::isSelfLink);
          }
          for (final Link link : links) {
            if (options.matches(context.getResults(), context.getReportKey(), link)) {
              final LinkElement element = LinkElement.of(link);
              resultPairs.add(new Pair<>(element, hasNoLinks));
            }
          }
        }
      }
      checkCancelled(writer);
    }

    // This first pass fixes the column counts, because the headings below need one column per
    // value slot. For example, if extractor 1 yields 2 values on one page and 3 on another, its
    // count is 3 and it gets three headings.
    for (final Pair<LinkElement, Boolean> item : resultPairs) {
      final PageRecord page = (PageRecord) findPage(item.getKey().getEncodedSource());

      if (extractorIndex == 0) {
        // Compute the column structure for all custom extractors
        page.getHeadingsByLevel().forEach((k, v) -> addColumnCount(k + 1, v));
      } else if (extractorIndex > 0) {
        // Compute the column structure for just the requested extractor
        final List<String> extractedValues = page.getHeadingsByLevel().get(extractorIndex - 1);
        // The values may be null; addColumnCount ignores null and empty lists, so an extractor
        // with no values on any page gets no columns.
        addColumnCount(extractorIndex, extractedValues);
      }

      checkCancelled(writer);
    }

    final List<String> headings = new LinkedList<>();
    for (final ElementType2 column : ElementType2.values()) {
      if (options.hasColumn(column)) {
        headings.add(column.getLocalizedName());
      }
    }

    // The map is not changed between here and the row loop, so both walk it in the same order and
    // the values line up under their headings.
    for (final Map.Entry<Integer, Integer> entry : columnCounts.entrySet()) {
      final Integer k = entry.getKey();
      final Integer v = entry.getValue();

      final String baseName =
          Messages.translate("tab.custom_extraction.extractor", k);
      // Column numbers in the headings are one-based.
      for (int columnNumber = 1; columnNumber <= v; ++columnNumber) {
        final String result =
            Messages.translate("table.column.custom_extraction.display_base_name",
                baseName, columnNumber);
        headings.add(result);
      }
    }

    writer.writeRow(headings);

    checkCancelled(writer);

    final int max2 = resultPairs.size();
    i = 0;
    for (final Pair<LinkElement, Boolean> result : resultPairs) {
      context.getProgressListener().visit(new TaskUpdate(jobName, ++i, max2));
      final List<Object> record = new LinkedList<>();

      for (final ElementType2 column : ElementType2.values()) {
        if (options.hasColumn(column)) {
          record.add(column.render(result.getKey(), this::findPage, FlagValue.fromBoolean(result.getValue())));
        }
      }

      // Collect the custom extraction columns associated with this record
      final PageRecord target = (PageRecord) findPage(result.getKey().getEncodedSource());
      // Each extractor's values are padded with empty cells up to its column count, so every row
      // has as many cells as there are headings.
      if (extractorIndex == 0) {
        final Map<Integer, List<String>> measurementDimensions = target.getHeadingsByLevel();
        // Pad each extractor's values to the column count computed for it
        columnCounts.forEach((k, v) -> {
          // NOTE: significantly, the 'k' column index is shifted DOWN to become
          // a zero-based (as opposed to one-based) custom extractor index
          final List<String> data = measurementDimensions.get(k - 1);

          // An extractor with no values for this page fills all of its columns with empty cells.
          final int end = data != null ? data.size() : 0;
          for (int valueIndex = 0; valueIndex < v.intValue(); ++valueIndex) {
            if (valueIndex < end) {
              record.add(data.get(valueIndex));
            } else {
              record.add("");
            }
          }
        });
      } else if (extractorIndex > 0) {
        final List<String> data = target.getHeadingsByLevel().get(extractorIndex - 1);
        // Values are appended as they are, without padding to the column count.
        if (data != null && !data.isEmpty()) {
          record.addAll(data);
        }
      }

      writer.appendRow(record);
      checkCancelled(writer);
    }
  }

  @Override
  protected final ValidationResult createFinalTask() {
    // The report is refused with a translated error when custom extraction is not enabled in the
    // spider config.
    if (context.getResults().getSpiderConfig().getCustomExtractionConfig().hasFilters()) {
      return ValidationResult.valid();
    } else {
      return ValidationResult
          .invalid(Messages.translate("report.custom_extraction.not_configured"));
    }
  }

  /**
   * Keeps, for each one-based extractor index, the largest value count seen. Null or empty lists
   * are not recorded.
   */
  private void addColumnCount(final int i, final List<String> data) {
    // Ignore empty sets
    if (data == null || data.isEmpty()) {
      return;
    }

    // The first list for an index stores its size; later lists replace it only if they are larger.
    columnCounts.merge(i, data.size(), (old, ignored) -> Math.max(old, data.size()));
  }

  private AbstractLink findPage(String path) {
    return context.getSpiderUrl(path);
  }

}
