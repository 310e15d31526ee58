/*
 * Builds columns for custom JavaScript snippets of extraction type, with one series per snippet
 * and one numbered column per element of a per-link list. registerExtractors walks the snippet
 * config of the chosen crawl session and adds a series for each extraction snippet. Each series
 * creates its columns through getOrCreateField. On save, a series writes the result indexes of its
 * claimed columns as a list, and readFieldIds reads that list back to recreate columns.
 */
package uk.co.mivotor.seospider.columnwrappers;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import lombok.SneakyThrows;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.custom.javascript.SnippetType;
import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.fields.AbstractRowSeries;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.CustomJsSnippet;
import uk.co.mivotor.seospider.columns.CustomJsSnippetColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.fields.AbstractField;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import uk.co.mivotor.utils.fields.FieldId;

public final class CustomJavaScriptSource extends AbstractRowSeries<AbstractLink> {
    private final CrawlContext results;
    private final DiffType scope;
    private final int index;

    public static void registerExtractors(final FieldDomainBuilder<AbstractLink, FieldDefinition<?>> fields,
                                          final CrawlContext results, final DiffType scope)
    {
        // Snippets are indexed from 0 in the config, while series are numbered from 1, so snippet
        // i gets index i + 1.
        final SpiderCustomJavaScriptConfig config = results.getSession(scope).getConfig().getCustomJavaScriptConfig();
        for (int i = 0; i < config.getSnippetCount(); ++i)
            if (config.getSnippet(i).getType() == SnippetType.EXTRACTION)
                fields.addDynamicSeries(new CustomJavaScriptSource(i + 1, results, scope));
    }

    public CustomJavaScriptSource(int index, final CrawlContext results, final DiffType scope) {
        super(new CustomJsSnippet(index, results, scope));
        this.results = results;
        this.scope = scope;
        this.index = index;
    }

    /**
     * Only the size of elements is used. Element i maps to the column titled by this snippet index
     * and i + 1, so a three-element list yields result columns 1, 2 and 3 for the snippet.
     */
    private <K> List<FieldId> createExtractors(final List<K> elements) {
        final List<FieldId> fields = new ArrayList<>();
        for (int i = 0; i < elements.size(); ++i) {
            final int finalI = i;
            final int finalIt = index;
            getOrCreateField(CustomJsSnippetColumn.createTitle(index, i + 1),
                             () -> new CustomJsSnippetColumn(finalIt, finalI + 1, results, scope))
                    .ifPresent(item -> fields.add(item.getFieldId()));
        }

        return fields;
    }

    @Override
    public final List<FieldId> resolveFieldIds(final @Nonnull AbstractLink target) {
        // The map is keyed from 0, hence index - 1; when it has no entry, the empty default yields
        // no columns.
        return createExtractors(target.getHeadingsTextByLevel()
                                        .getOrDefault(index - 1, List.of()));
    }

    @Override @SneakyThrows public final List<FieldId> readFieldIds(@Nonnull ObjectInputStream ois) {
        return createExtractors((List<?>)ois.readObject());
    }

    @Override @SneakyThrows public final void writeSize(@Nonnull ObjectOutputStream oos) {
        // Each claimed field is cast to CustomJsSnippetColumn, so this series must hold only that
        // type. readFieldIds passes the written list to createExtractors, which uses only its
        // length and numbers columns from 1.
        oos.writeObject(getFields().stream().filter(AbstractField::isClaimed).map(CustomJsSnippetColumn.class::cast)
                        .mapToInt(CustomJsSnippetColumn::getResultIndex).boxed().toList());
    }

    @Override public final boolean equals(final Object o) { return (this == o) || (o != null && getClass() == o.getClass() && new EqualsBuilder().appendSuper(super.equals(o)).isEquals()); }

    @Override public final int hashCode() { return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).toHashCode(); }
}
