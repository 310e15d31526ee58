/*
 * Produces readable source views of two pages without any diffing. Each text goes through the same
 * context and conf steps as ContentDiff, is HTML-escaped so tags show as plain text, and has its
 * lines joined with br tags. Both sides are built once, in the constructor.
 */
package uk.co.mivotor.seospider.p;

import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.results.id1801461608;

public final class EscapedContentDiff implements DiffLines {

    private final id1801461608 context;
    private final Supplier<seo.spider.results.id> resultsSupplier;
    private final String oldHtml;
    private final String newHtml;

    public EscapedContentDiff(id1801461608 context,
                              Supplier<seo.spider.results.id> resultsSupplier,
                              String oldText,
                              String newText) {
        this.context = context;
        this.resultsSupplier = resultsSupplier;

        this.oldHtml = toEscapedHtml(oldText);
        this.newHtml = toEscapedHtml(newText);
    }

    private String toEscapedHtml(String html) {
        var page = context.id1986286646(html, resultsSupplier.get());
        var conf = context.id406866189();
        var finalHtml = seo.spider.util.id142006137
                .id1986286646(page.id1879221382(), conf.id247932021().id2127871556(), conf.id2017611188().id142006137(), conf.id2017611188().id1986286646());
        // Escaping before joining matters: escaping afterwards would turn the inserted br tags
        // into visible text too.
        var escapedHtml = StringEscapeUtils.escapeHtml4(finalHtml);
        // Unlike ContentDiff, this adds no trailing break: "<p>\nx" becomes "&lt;p&gt;<br>x".
        return escapedHtml.lines().collect(Collectors.joining("<br>"));
    }

    @Override
    public final String getLines(boolean old) {

        return old ? oldHtml : newHtml;
    }
}
