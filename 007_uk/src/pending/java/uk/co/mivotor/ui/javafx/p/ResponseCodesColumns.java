package uk.co.mivotor.ui.javafx.p;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.project.config.FrontEndConfig;
import uk.co.mivotor.ui.javafx.id647078399;
import uk.co.mivotor.utils.W.h.id606827368;

/**
 * Columns.
 */
public final class ResponseCodesColumns extends id647078399<TableRow>
{
    /**
     * Constructor.
     */
    public ResponseCodesColumns()
    {
        // Starts from an empty, mutable list that the superclass holds.
        super(new ArrayList<>());
    }

    /**
     * Applies the given columns with a creation context built from the suppliers.
     */
    public final void id1162298492(List<AbstractColumnType> toBeApplied,
                             id606827368<TableRow> projectData,
                             Supplier<uk.co.mivotor.analyser.project.api.responsecodes.a.id1088776601> projectConfig,
                             Supplier<FrontEndConfig> feConfig)
    {
        // With nothing to apply, no creation context is built at all.
        if (!toBeApplied.isEmpty())
        {
            // One context is shared by every column in the batch, so all of them see the same
            // project data and config suppliers.
            final uk.co.mivotor.ui.javafx.d.id795471378 creationContext =
                    new uk.co.mivotor.ui.javafx.d.id795471378(projectData, projectConfig, feConfig, id1162298492);
            // Columns are applied in list order.
            for (AbstractColumnType columnType : toBeApplied)
            {
                columnType.id1162298492(creationContext);
            }
        }
    }
}
