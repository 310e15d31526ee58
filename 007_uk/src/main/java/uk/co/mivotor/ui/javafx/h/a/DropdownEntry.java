/*
 * A dropdown choice that builds one field from one or more source columns. It renders a preview
 * value from the current line's tokens and validates that value with the field's filter. It builds
 * a tooltip naming each source column. When applied, it writes its column-to-type mapping into the
 * shared list of field types.
 */
package uk.co.mivotor.ui.javafx.h.a;

import java.util.List;
import java.util.function.Consumer;

import uk.co.mivotor.analyser.g.b.FieldType;
import uk.co.mivotor.analyser.g.b.FieldTypes;
import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;
import uk.co.mivotor.analyser.g.d.LogColumn;
import uk.co.mivotor.analyser.g.LogFileParser;
import uk.co.mivotor.analyser.g.PathStatus;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.utils.Outcome;

/**
 * Dropdown entry that maps source columns to a field.
 */
final class DropdownEntry extends ImportRule {

    private final LogFileParser source;

    DropdownEntry(
            LogFileParser source,
            LogColumn field,
            LogLineComponentTuple mappings) {
        // The entry counts as required only when its mappings match the field types of the
        // source's own format.
        super(field, matchesSource(source, mappings));
        this.source = source;
        this.mappings = mappings;
    }

    private String render(Consumer<LogFileLineBuilder> consumer) {
        // Returns an empty preview when no line tokens have been set, since there is nothing to
        // parse.
        if (kind.tokens().isEmpty()) {
            return "";
        }
        var value = new LogFileLineBuilder();
        // The consumer runs before the mapped tokens are parsed, so parsed tokens can overwrite
        // the values it sets.
        consumer.accept(value);
        for (var mapping : mappings) {
            // Mappings that point past the end of the tokens are skipped. For example, with two
            // tokens a mapping for index 3 adds nothing, while index 1 parses the second token.
            if (mapping.fieldIdx() < kind.tokens().size()) {
                String sourceValue = kind.tokens().get(mapping.fieldIdx());
                mapping.fieldType().parse(sourceValue, value);
            }
        }
        uk.co.mivotor.analyser.g.d.LogFileLine mapped = value.build();
        return field.value(mapped)
                .toString();
    }

    @Override
    public final String toString() {
        return render(valueSetter);
    }

    @Override
    protected final Outcome validate() {
        return field.filter(toString());
    }

    @Override
    final String tooltip() {
        var tooltip = new StringBuilder();
        tooltip.append(Translations.translate("dialog.confirm_format.dropdown_entry.tooltip.line1",
                field.label()));
        if (field == LogColumn.URL) {
            appendProtocolHint(tooltip);
        }
        for (var mapping : mappings) {
            String text = Translations.translate("dialog.confirm_format.dropdown_entry.tooltip.from_field",
                    mapping.fieldType().getLabel(),
                    uk.co.mivotor.a.ColumnNames.toColumnName(mapping.fieldIdx())
            );
            tooltip.append(text);
            String name = "";
            if (mapping.fieldIdx() < source.keys().size()) {
                name = source.keys().get(mapping.fieldIdx());
            }
            if (!name.isBlank()) {
                String from = Translations.translate("dialog.confirm_format.dropdown_entry.tooltip.field_name", name);
                tooltip.append(", ")
                        .append(from);
            }
            tooltip.append("\n");
        }

        return tooltip.toString();
    }

    @Override
    protected final void apply(List<FieldType> values) {
        var matching = field.fieldKeys();
        for (int i = 0; i < values.size(); i++) {
            var lang = values.get(i);
            // Any position already holding a type that belongs to this field is reset first, so
            // the field is never mapped from two places at once.
            if(matching.contains(lang.getColumnType())){
                values.set(i, FieldTypes.UNKNOWN_FIELD_TYPE);
            }
        }

        // This loop runs after the clearing loop, so its writes are not undone by it. Target
        // indices beyond the list are ignored rather than growing it.
        for (int i = 0; i < mappings.size(); i++) {
            int to = mappings.fieldIdx(i);
            var skip = mappings.component(i);
            if (to < values.size()) {
                values.set(to, skip);
            }
        }
    }

    private static boolean matchesSource(LogFileParser source, LogLineComponentTuple mappings) {
        return mappings.matches(source.fieldTypes());
    }

    private void appendProtocolHint(StringBuilder tooltip) {
        // Renders with a no-op consumer, so only the mapped tokens decide the protocol hint. A
        // blank result adds no hint line.
        String str = render(v -> {});
        if(!str.isBlank()){
            PathStatus protocol = PathStatus.classify(str);
            if(protocol == PathStatus.PROTOCOL_MISSING){
                tooltip.append(Translations.translate("dialog.confirm_format.dropdown_entry.tooltip.siteurl_protocol"));
            }else if(protocol == PathStatus.PROTOCOL_AND_DOMAIN_MISSING){
                tooltip.append(Translations.translate("dialog.confirm_format.dropdown_entry.tooltip.siteurl_protocol_domain"));
            }
            tooltip.append("\n");
        }

    }

}
