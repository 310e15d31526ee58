/*
 * Builds a text column that shows one stored AI prompt result per crawled link, picked by the
 * provider and a zero-based index. resultText finds the provider's result storage for the link's
 * URL store and reads the metrics entry for the link URL. It parses that entry into prompt results
 * and applies a converter to the result at the column's index; extractText maps error results to
 * null. getId reads the prompt label from the config of the session chosen by resultFilter, while
 * resultForRow reads the config of each row's own owner.
 */
package uk.co.mivotor.seospider.columns;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.Nullable;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiInfo;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.results.MediaStore;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.ui.cell.PreviewPopOverHandler;
import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.fields.FieldSeriesId;
import uk.co.mivotor.utils.ui.cells.CellBehavior;

public final class AiPromptColumn extends FieldDefinition {
  private final AiProvider<?> prompt;
  /**
   * Zero-based position of the prompt within the provider; every displayed name shows it as index
   * + 1.
   */
  private final int index;
  /**
   * The crawl context and diff type are read only by getId, to choose the session whose config
   * supplies the header label.
   */
  private final CrawlContext resultStore;
  private final DiffType resultFilter;

  public AiPromptColumn(AiProvider<?> prompt, int index, CrawlContext resultStore, DiffType resultFilter) {
    // The series id is the provider name alone, so all columns built from one provider share a
    // series and differ only in the numbered field id.
    super(labelFor(prompt, index), configurableColumn(prompt));

    this.prompt = prompt;
    this.index = index;
    this.resultStore = resultStore;
    this.resultFilter = resultFilter;
  }

  public static FieldId labelFor(AiProvider<?> prompt, int index) {
    // A provider named "Summary" at index 0 gives the field id "Summary 1".
    return new FieldId("%s %d".formatted(prompt.getName(), index + 1));
  }

  public static ConfigurableColumnName configurableColumn(AiProvider prompt) {
    return new ConfigurableColumnName(seriesLabel(prompt), prompt);
  }

  private static FieldSeriesId seriesLabel(AiProvider<?> prompt) {
    return new FieldSeriesId(prompt.getName());
  }

  private @Nullable String extractText(AbstractLink link) {
    // An errored result is returned as null, the same value as a link with no stored result, so
    // error text never reaches the cell.
    return resultText(link, prompt, index, r -> {
      if (r.isError()) {
        return null;
      } else {
        return r.getContent();
      }
    });
  }

  @Override
  public boolean isNumeric() {
    return false;
  }

  @Override
  public int getWidth() {
    return 200;
  }

  @Override
  public @Nonnull String getId() {
    // The header is resolved against the session picked by resultFilter, not against any row, so
    // it reflects that session's prompt config.
    SpiderConfigPersistableState configState = resultStore.getSession(resultFilter).getConfig();
    AiInfo info = prompt.getInfoAt(index, configState);
    if (info != null) {
      return info.getLabel();
    }
    // Fallback when that config has no prompt at this index; "Summary" at index 0 gives "Summary:
    // 1", with a colon unlike the field id.
    return "%s: %d".formatted(prompt.getName(), index + 1);
  }

  @Override
  public @Nonnull String toDisplayString() {
    // "Summary" at index 0 with label "Tone" gives "Summary 1: Tone".
    String description = "%s %d".formatted(prompt.getName(), index + 1);
    return "%s: %s".formatted(description, getId());
  }

  @Override
  public @Nonnull Collection<CellBehavior<AbstractLink, String>> getDefaultFilters() {
    return List.of(new PreviewPopOverHandler<>(prompt, index, this::resultForRow));
  }

  /**
   * Like getId, gives null when the row's config has no prompt at this index.
   */
  private MediaStore resultForRow(AbstractLink record) {
    // Uses the row owner's config, so each row resolves against the crawl it belongs to rather
    // than the session getId reads.
    AiInfo info = prompt.getInfoAt(index, record.getOwner().getConfig());
    return info == null ? null : info.getSource().formatMetrics(record.getOwner());
  }

  public static String resultText(AbstractLink link, AiProvider<?> prompt, int index, Function<PromptResult, String> converter) {
    String text = null;
    EntryStore entries = prompt.getResultStorage(link.getOwner().getUrlStore());
    // No entry for the URL, or no result at this index, leaves text null; the converter runs only
    // on a found result.
    ApiMetrics metrics = entries.get(link.getUrl());
    if (metrics != null) {
      List<PromptResult> results = PromptResult.fromResponse(metrics);
      Optional<PromptResult> result = PromptResult.findByIndex(results, index);

      if (result.isPresent()) {
        text = converter.apply(result.get());
      }
    }
    return text;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Equality and hash rely only on the superclass state; prompt, index and the other fields here
    // are not compared.
    if (o == null || getClass() != o.getClass()) return false;


    return new EqualsBuilder()
        .appendSuper(super.equals(o))
        .isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37)
        .appendSuper(super.hashCode())
        .toHashCode();
  }

  @Nullable @Override
  public Object extractValue(AbstractLink link) {
    return extractText(link);
  }

  @Override
  public @Nullable Object computeValue(Object object) {
    // The argument is cast directly, so anything other than an AbstractLink throws
    // ClassCastException.
    return extractText((AbstractLink) object);
  }
}
