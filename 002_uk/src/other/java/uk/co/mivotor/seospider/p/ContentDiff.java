/*
 * Passes the old and new HTML through the same context and conf steps, splits each result into
 * lines and diffs them word by word. Removed words are wrapped in del tags and added words in ins
 * tags. All the work happens in the constructor; getLines only joins the stored rows for one side.
 */
package uk.co.mivotor.seospider.p;

import com.github.difflib.text.DiffRow;
import com.github.difflib.text.DiffRowGenerator;

import java.util.List;
import java.util.function.Supplier;

import seo.spider.results.id1801461608;

public final class ContentDiff implements DiffLines {

    private final id1801461608 context;
    private final Supplier<seo.spider.results.id> resultsSupplier;
    private final List<DiffRow> diffRows;

    public ContentDiff(id1801461608 context,
                       Supplier<seo.spider.results.id> resultsSupplier,
                       String oldHtml,
                       String newHtml) {
        this.context = context;
        this.resultsSupplier = resultsSupplier;

        this.diffRows = DiffRowGenerator.create()
                .showInlineDiffs(true)
                .inlineDiffByWord(true)
                .ignoreWhiteSpaces(true)
                .oldTag(f -> Boolean.TRUE.equals(f) ? "<del>" : "</del>")
                .newTag(f -> Boolean.TRUE.equals(f) ? "<ins>" : "</ins>")
                .build()
                .generateDiffRows(lines(oldHtml), lines(newHtml));
    }

    private List<String> lines(String html) {
        // The supplier is called once per side, so construction fetches results twice.
        var page = context.id1986286646(html, resultsSupplier.get());
        var conf = context.id406866189();
        var finalHtml = seo.spider.util.id142006137
                .id1986286646(page.id1879221382(), conf.id247932021().id2127871556(), conf.id2017611188().id142006137(), conf.id2017611188().id1986286646());

        // String.lines splits on any line terminator and drops a final empty line; the list is
        // unmodifiable.
        return finalHtml.lines().toList();
    }

    @Override
    public final String getLines(boolean old) {
        StringBuilder builder = new StringBuilder();

        this.diffRows.forEach(diff -> {
            builder.append(old ? diff.getOldLine() : diff.getNewLine());
            // Every row, including the last, is followed by a break: rows "a" and "b" give
            // "a<br>b<br>".
            builder.append("<br>");
        });

        return builder.toString();
    }
}
