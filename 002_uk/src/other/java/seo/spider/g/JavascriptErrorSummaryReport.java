/*
 * Summarises JavaScript errors, warnings and issues as one row per distinct issue. Pages from
 * three filters are unioned, then each page runs as a task on an id406866189 pool, and the tasks
 * merge per-issue tallies into one shared concurrent map. After the try block, the map entries
 * become id387761128 values, which are sorted and written as level, description, affected count
 * and sample rows.
 */
package seo.spider.g;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.spider.id1524435892;
import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.d.id117210739;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.util.id406866189;

public final class JavascriptErrorSummaryReport extends id247932021 {

    public JavascriptErrorSummaryReport(id990626564 crawl) {
        super("Javascript Errors, Warnings and Issues Summary Report", crawl);
    }

    @Override
    protected final void id1986286646(uk.co.mivotor.utils.t.id247932021 printWriter) {
        List<String> headers = Arrays.asList(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.javascript_error_summary.heading.level"),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.javascript_error_summary.heading.description"),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.javascript_error_summary.heading.no_affected"),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.javascript_error_summary.heading.sample_affected")
        );

        printWriter.id1986286646(headers);
        id185793919(printWriter);

        id234677204 javascriptErrorsFilter = id185793919_2.id1986286646(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_JS_ERRORS);
        id234677204 javascriptWarningsFilter = id185793919_2.id1986286646(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_JS_WARNINGS);
        id234677204 chromeIssuesFilter = id185793919_2.id1986286646(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_CHROME_ISSUES);

        // The HashSet drops repeats across filters, so a page with both errors and warnings is
        // read once.
        Set<id995128248> affectedPages = new HashSet<>();
        affectedPages.addAll(javascriptErrorsFilter.id185793919());
        affectedPages.addAll(javascriptWarningsFilter.id185793919());
        affectedPages.addAll(chromeIssuesFilter.id185793919());

        IntegerProperty completed = new SimpleIntegerProperty(0);
        int total = affectedPages.size();
        // ConcurrentHashMap lets pool tasks merge into it concurrently. Each key is built from two
        // values of a log entry.
        ConcurrentMap<id256155793, id1885630128> issueMap = new ConcurrentHashMap<>();

        try (id406866189 pool = new id406866189()) {
            for (id995128248 p : affectedPages) {
                  pool.id1986286646(() -> {
                    id117210739 data = uk.co.mivotor.seospider.d.id1575041401.id1986286646(p);
                    // each issue is counted at most once per page
                    Set<id256155793> keys = new HashSet<>();
                    for (uk.co.mivotor.seospider.d.id990626564 ex : data.id1986286646()) {
                        id256155793 key = new id256155793(ex.id1986286646(), ex.id142006137());
                        // For example, a page logging the same key three times contributes one
                        // merge, not three. A new key starts as id1885630128 with count 1 and the
                        // page's id1193039905 value, and an existing key is combined through
                        // id1885630128::id1986286646.
                        if (!keys.contains(key)) {
                            issueMap.merge(key,
                                    new id1885630128(1, p.id1193039905()),
                                    id1885630128::id1986286646
                            );
                        }
                        keys.add(key);
                    }
                }, () -> {
                    // Progress is published from the shared counter before it is incremented, so
                    // the first update reports 0 of total.
                    id1524435892 progress = new id1524435892(id142006137_2, completed.get(), total);
                    id185793919_2.id185793919().id1986286646(progress);
                    completed.set(completed.get() + 1);
                });
            }
        }

        // Orders by level ascending, then by the id185793919 count descending, then by
        // description, so the most widespread issue comes first within a level. The TreeSet treats
        // entries equal on all three as one.
        Comparator<id387761128> cmp = (a, b) -> {
            int d = a.id1986286646.compareTo(b.id1986286646);
            if (d == 0) {
                d = Integer.compare(b.id185793919, a.id185793919);
            }
            if (d == 0) {
                d = a.id142006137.compareTo(b.id142006137);
            }
            return d;
        };

        Set<id387761128> sorted = issueMap.entrySet().stream()
                .map(e -> id387761128.id1986286646(e.getKey(), e.getValue()))
                .collect(Collectors.toCollection(() -> new TreeSet<>(cmp)));
        for (id387761128 issue : sorted) {
            printWriter.id142006137(Arrays.asList(
                    issue.id1986286646().id1986286646(),
                    issue.id142006137(),
                    issue.id185793919(),
                    issue.id406866189()
            ));
            id185793919(printWriter);
        }

    }
}
