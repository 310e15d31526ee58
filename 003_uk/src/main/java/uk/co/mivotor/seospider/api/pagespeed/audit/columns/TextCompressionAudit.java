/*
 * Defines an insights column that shows whether text compression is applied. It reads the
 * uses-compression value from the document latency insight of a Lighthouse result, shows that
 * value as a string, and decides whether a row matches the filter through a check defined on
 * RedirectsAudit.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.RedirectsAudit;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

public final class TextCompressionAudit extends BaseColumn {

  @Override
  public final String title() {
    return "Applies Text Compression";
  }

  @Override
  public final ColumnValueType valueType() {
    return ColumnValueType.STRING;
  }

  @Override
  public final PageSpeedCategory category() {
    return PageSpeedCategory.INSIGHTS;
  }

  @Nullable
  @Override
  protected final Object extractValue(final LighthouseResult report) {
    // Each link of the chain is dereferenced without a null check, and the value is returned as it
    // is, so the string later handed to matchesFilter is whatever the insight holds.
    return report.getAudits()
            .getDocumentLatencyInsight()
            .getUsesCompression();
  }

  @Override
  public final String localizedName() {
    return Messages.translate("pagespeed.column.insight.applies_text_compression");
  }

  @Override
  public final int position() {
    return 200;
  }

  @Override
  public final boolean matchesFilter(@Nullable final Object value,
                               final ApiMetrics metrics) {
    // The cast to String relies on extractValue yielding a string or null, and the metrics
    // argument is not consulted here.
    return RedirectsAudit.isNotCompressionApplied((String) value);
  }
}
