/*
 * Fluent builder that collects a column's display text, tooltip, summary and cell formatter, then
 * packs them into a new Report in getSource. Each setter returns the same instance so calls chain,
 * and a later call overwrites values set by an earlier one.
 */
package seo.spider.reports;

import java.util.function.BiFunction;

import seo.spider.config.SegmentInfo;
import uk.co.mivotor.seospider.i18n.Messages;

final class ColumnBuilder implements SourceProvider {

    /**
     * Default used until mapWith is called; it yields the literal text "null" for any segment and
     * report.
     */
    private BiFunction<SegmentInfo, ColumnSelectionReport, String> formatter = (info, columns) -> "null";
    private String text;
    private String tooltip;
    private String summary;

    @Override
    public final ColumnBuilder mapWith(
            final BiFunction<SegmentInfo, ColumnSelectionReport, String> formatter) {
        this.formatter = formatter;
        return this;
    }

    @Override
    public final ColumnBuilder column(final String value) {
        // Text is the translated key, while tooltip and summary both take the raw translation of
        // that same key.
        text = Messages.translate(value);
        tooltip = Messages.translateRaw(value);
        summary = Messages.translateRaw(value);
        return this;
    }

    @Override
    public final ColumnBuilder columnWithArgs(final String value, final Object... args) {
        text = Messages.translate(value, args);
        tooltip = Messages.translateRaw(value, args);
        summary = Messages.translateRaw(value, args);
        return this;
    }

    @Override
    public final ColumnBuilder columnWithTexts(final String text, final String tooltip, final String summary) {
        this.text = text;
        this.tooltip = tooltip;
        this.summary = summary;
        return this;
    }

    @Override
    public final Report getSource() {
        // Reads the fields at call time, so any text left unset reaches the Report as null.
        return new Report(text, tooltip, summary, formatter);
    }
}
