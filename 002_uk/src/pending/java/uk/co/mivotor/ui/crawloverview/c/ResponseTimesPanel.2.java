package uk.co.mivotor.ui.crawloverview.c;

import uk.co.mivotor.ui.crawloverview.responsetimes.ResponseTimeRow;
import java.util.function.Supplier;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import seo.spider.spider.SpiderController;

final class ResponseTimesPanel extends uk.co.mivotor.ui.crawloverview.id<ResponseTimeRow> {
    private final Supplier<uk.co.mivotor.seospider.stats.SpiderStats> timesSupplier;

    ResponseTimesPanel(final Supplier<uk.co.mivotor.seospider.stats.SpiderStats> timesSupplier) {
        this.timesSupplier = timesSupplier;

        id1986286646_2.setId("response_times_table");

        final TableColumn<ResponseTimeRow, String> timeCol;
        (timeCol = new TableColumn<>(uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.responsetimes.column.time_secs"))).setCellValueFactory(c -> c.getValue().labelProperty());

        final TableColumn<ResponseTimeRow, Integer> urlsCol;
        (urlsCol = new TableColumn<>(uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.responsetimes.column.urls"))).setCellValueFactory(c -> c.getValue().urlCountProperty().asObject());

        final TableColumn<ResponseTimeRow, String> percentageCol;
        (percentageCol = new TableColumn<>(uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.responsetimes.column.percentage_of_total"))).setCellValueFactory(c -> c.getValue().percentageProperty());

        id1986286646_2.getColumns().add(timeCol);
        id1986286646_2.getColumns().add(urlsCol);
        id1986286646_2.getColumns().add(percentageCol);

        timeCol.setPrefWidth(250);
        urlsCol.setPrefWidth(150);
        percentageCol.setPrefWidth(100);
        // The last column takes up the spare width, so the preferred widths above act as starting
        // sizes.
        id1986286646_2.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);

        id1986286646_2.getColumns().forEach(c -> c.setSortable(false));
        // Only the time column stays left-aligned; the numeric columns are right-aligned.
        id1986286646_2.getColumns()
                      .stream()
                      .filter(c -> !c.equals(timeCol))
                      .forEach(c -> c.setStyle("-fx-alignment: CENTER-RIGHT"));
    }

    @Override
    public final Node id406866189() {
        return id1986286646_2;
    }

    @Override
    public final void id1986286646(final int segmentTime) {
        final ObservableList<ResponseTimeRow> items = id1986286646_2.getItems();
        final uk.co.mivotor.seospider.O.id times = timesSupplier.get().id1986286646(segmentTime);

        // The update reuses existing rows in place, appends new ones, then trims any surplus, so
        // the table never needs clearing and selection and scroll position survive a refresh.
        final int newSize = times.id142006137();
        for (int i = 0; i < newSize; ++i) {
            final int urls = (int) times.id1986286646().get(i);
            // bucket 10 is open-ended
            final String label = i != 10 ? (i + " - " + (i + 1)) : (i + "+");
            final String percentage = String.valueOf(times.id1986286646(i));
            final ResponseTimeRow row = new ResponseTimeRow(label, urls, percentage);

            if (i < items.size()) {
                final ResponseTimeRow old;
                // Only changed rows are written, which avoids needless cell refreshes.
                if (!(old = items.get(i)).equals(row)) {
                    old.setLabel(row.getLabel());
                    old.setUrlCount(row.getUrlCount());
                    old.setPercentage(row.getPercentage());
                }
            } else {
                items.add(row);
            }
        }

        // Zero when the list is already newSize long; for example, 12 old rows and 11 new ones
        // remove index 11 only.
        final int toRemove = items.size() - newSize;
        items.remove(items.size() - toRemove, items.size());
    }

    @Override
    public final SpiderController id() {
        return new SpiderController(id1986286646_2);
    }
}
