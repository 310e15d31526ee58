/*
 * Turns a page's structured data into report rows and rebuilds the report table. PositionAssigner
 * fills the row list and returns a position count. The UI work is then queued with
 * Platform.runLater: the view is cleared, rows are added, and six fixed columns are built,
 * followed by three columns for each position.
 */
package seo.spider.ui.structureddata;

import java.util.ArrayList;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.CellDataFeatures;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.structured.data.schema.PositionAssigner;
import uk.co.mivotor.utils.utils.StoppableFxTask;

final class StructuredDataReportTask extends StoppableFxTask {
    private final AbstractCacheableData data;
    private StructuredDataTable view;

    StructuredDataReportTask(StructuredDataTable view, AbstractCacheableData data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public final void finish() {
        ArrayList list = new ArrayList();
        // The returned count decides how many groups of three per-position columns are built
        // below.
        long positions = PositionAssigner.assignPositions(this.data, this.view.structuredData.getStructuredData(this.data), list);
        Platform.runLater(() -> {
            this.view.clear();
            // The list is filled before runLater is called, and only read inside the lambda.
            this.view.items.addAll(list);
            this.addColumn(Messages.get("report.structured_data_detailed.heading.url"), StructuredDataDetails::getUrl);
            this.addColumn(Messages.get("report.structured_data_detailed.heading.subject"), StructuredDataDetails::getSubject);
            this.addColumn(Messages.get("report.structured_data_detailed.heading.predicate"), StructuredDataDetails::getPredicate);
            this.addColumn(Messages.get("report.structured_data_detailed.heading.object"), StructuredDataDetails::getObject);
            this.addColumn(Messages.get("report.structured_data_detailed.heading.errors"), StructuredDataDetails::getErrors);
            this.addColumn(Messages.get("report.structured_data_detailed.heading.warnings"), StructuredDataDetails::getWarnings);

            // Headings are numbered from 1, while the getters index from 0. With two positions,
            // the headings use 1 and 2, the getters use 0 and 1, and the table ends up with 6 + 6
            // = 12 columns.
            for(int i = 1; (long)i <= positions; ++i) {
                // The copy gives each lambda its own effectively final index; the loop variable
                // itself cannot be captured.
                int position = i - 1;
                this.addColumn(Messages.format("report.structured_data_detailed.heading.validation_type", i), (detail) -> {
                    return detail.getIssueObject(position);
                });
                this.addColumn(Messages.format("report.structured_data_detailed.heading.severity", i), (detail) -> {
                    return detail.getIssueSeverity(position);
                });
                this.addColumn(Messages.format("report.structured_data_detailed.heading.issue", i), (detail) -> {
                    return detail.getIssueText(position);
                });
            }

        });
    }

    /**
     * Adds a column whose cell value is the getter's string for that row, wrapped read-only.
     */
    private void addColumn(String name, Function<StructuredDataDetails, String> getter) {
        TableColumn column = new TableColumn(name);
        column.setCellValueFactory((features) -> {
            return new ReadOnlyStringWrapper((String)getter.apply((StructuredDataDetails)((CellDataFeatures)features).getValue()));
        });
        this.view.tableView.getColumns().add(column);
    }
}
