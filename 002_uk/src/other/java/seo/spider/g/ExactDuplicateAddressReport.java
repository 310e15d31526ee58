/*
 * Writes the duplicates of each page in one content tab list, searching that same list for them.
 * Each page gets its own list and two lambdas handed to a multi-threaded worker: one fills the
 * list with the duplicates found, the other writes them and posts progress.
 */
package seo.spider.g;

import seo.spider.reports.SpiderReportContext;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

/** List of all exact duplicate page addresses */
public final class ExactDuplicateAddressReport extends id {

    public ExactDuplicateAddressReport(final String tabCode, final SpiderReportContext context) {
        super(tabCode, context, uk.co.mivotor.seospider.i18n.Messages.translate("report.duplicate_content.exact_duplicate_address"));
    }

    @Override
    final void id142006137(final uk.co.mivotor.utils.export.ReportWriter writer) {
        final uk.co.mivotor.seospider.urllist.UrlListView pages = id185793919_2.id1986286646(uk.co.mivotor.seospider.filters.ContentTab.id185793919_3);
        // A local int cannot be changed inside a lambda, so the counter lives in a property
        // object; it starts at 0, so the first update reports 0 of total.
        IntegerProperty i = new SimpleIntegerProperty(0);
        final int total = pages.size();

        // The worker is closed by try-with-resources when the loop ends.
        try (uk.co.mivotor.util.MultiThreadedWorker executor = new uk.co.mivotor.util.MultiThreadedWorker()) {
            for (final uk.co.mivotor.seospider.data.AbstractLink page : pages) {
                // A fresh list per page keeps the lambdas of different pages from sharing results.
                final List<uk.co.mivotor.seospider.data.AbstractLink> duplicates = new ArrayList<>();
                executor.id1986286646(() -> {
                    duplicates.addAll(uk.co.mivotor.seospider.g.id1986286646.id1986286646(page, pages));
                }, () -> {
                    id1986286646(writer, duplicates);

                    seo.spider.spider.TaskUpdate progress = new seo.spider.spider.TaskUpdate(id142006137_2, i.get(), total);
                    id185793919_2.id185793919().id1986286646(progress);

                    i.set(i.get() + 1);
                });
            }
        }
    }

}
