/*
 * Holds the column definitions of a table of TableRow values, starting from an empty list. build
 * fills the columns: each column type passed in visits one ColumnViewBuilder, which is handed the
 * inherited columnDataList along with the row selection and the two config suppliers.
 */
package uk.co.mivotor.ui.javafx.p;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.project.config.FrontEndConfig;
import uk.co.mivotor.ui.javafx.TableColumnsData;
import uk.co.mivotor.utils.W.h.ColumnSelection;

/**
 * Columns.
 */
public final class ResponseCodesColumns extends TableColumnsData<TableRow>
{
    /**
     * Constructor.
     */
    public ResponseCodesColumns()
    {
        super(new ArrayList<>());
    }

    /**
     * Applies the given columns with a creation context built from the suppliers.
     */
    public final void build(List<AbstractColumnType> toBeApplied,
                             ColumnSelection<TableRow> projectData,
                             Supplier<uk.co.mivotor.analyser.project.api.responsecodes.a.RowCache> projectConfig,
                             Supplier<FrontEndConfig> feConfig)
    {
        // An empty list skips creating the builder, so nothing changes.
        if (!toBeApplied.isEmpty())
        {
            final uk.co.mivotor.ui.javafx.d.ColumnViewBuilder creationContext =
                    new uk.co.mivotor.ui.javafx.d.ColumnViewBuilder(projectData, projectConfig, feConfig, columnDataList);
            for (AbstractColumnType columnType : toBeApplied)
            {
                // Each column type is handed the same builder, one at a time, so the order of
                // toBeApplied is the order in which they reach it.
                columnType.accept(creationContext);
            }
        }
    }
}
