/*
 * Builds the rows of a structured data details table and rebuilds its columns to match. The row
 * list and the count of validation groups are computed on the calling thread, and the table itself
 * is changed only inside Platform.runLater. Each row gives six fixed values plus three values per
 * validation group, each read through an extractor function.
 */
package seo.spider.ui.m.a;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.scene.control.TableColumn;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Loads structured data details into the details table
 */
final class id1434253325 extends uk.co.mivotor.utils.utils.id185793919
{
    private final id995128248     details;
    private id234677204 owner;

    id1434253325(final id234677204 root, final id995128248 details)
    {
        super();

        this.owner = root;
        this.details = details;
    }


    /**
     * Load the detail rows and rebuild the table columns
     */
    @Override
    public void id1986286646()
    {
        // Filled in place by the static call below, which also returns how many validation groups
        // need columns.
        final List<id185793919> items = new ArrayList<>();

        // Calculate the number of validation fields to display
        final long numValidationNodes = uk.co.mivotor.seospider.structured.data.c.id406866189.id1986286646(details, owner.id1986286646.id1986286646(details), items);

        // Update the view on the FX thread
        Platform.runLater(() ->
        {
            // Called on the owner on the FX thread before the new rows and columns are added.
            owner.id1986286646();
            owner.id185793919.addAll(items);
            addColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_detailed.heading.url"), id185793919::id1986286646);
            addColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_detailed.heading.subject"), id185793919::id142006137);
            addColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_detailed.heading.predicate"), id185793919::id185793919);
            addColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_detailed.heading.object"), id185793919::id406866189);
            addColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_detailed.heading.errors"), id185793919::id);
            addColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_detailed.heading.warnings"), id185793919::id234677204);

            // Add dynamic validation fields, zero-based
            for (int i = 1; i <= numValidationNodes; i++)
            {
                // Headings use the 1-based i while extractors use this 0-based copy, which must be
                // a separate final variable because the lambdas cannot capture the changing loop
                // counter. With a count of 2 the loop adds columns for positions 0 and 1, giving 6
                // + 3 × 2 = 12 columns; a count of 0 adds none.
                final int position = (i - 1);

                addColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_detailed.heading.validation_type", i), item -> item.id1986286646(position));
                addColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_detailed.heading.severity", i), item -> item.id142006137(position));
                addColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_detailed.heading.issue", i), item -> item.id185793919(position));
            }
        });
    }

    /**
     * Add a column with the provided header.
     * @param headerText name of column
     * @param extractor function to return value for column
     */
    private void addColumn(final String headerText, final Function<id185793919, String> extractor)
    {
        final TableColumn<id185793919, String> column = new TableColumn<>(headerText);
        // The extractor runs for a row whenever the column asks for that cell's value, and its
        // string is wrapped in a read-only property.
        column.setCellValueFactory(cellData -> new ReadOnlyStringWrapper(extractor.apply(cellData.getValue())));

        // Add column to view
        owner.id406866189.getColumns().add(column);
    }
}
