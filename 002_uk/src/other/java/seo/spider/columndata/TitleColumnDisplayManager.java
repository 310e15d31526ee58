/*
 * Enables title-related columns for title numbers 2 to N, three columns per number. When a
 * resource is shown, N is the size of the resource's title list. When a table is loaded, N is an
 * int read from the stream. writeColumns saves a count derived from the id580187568 columns in the
 * map, and write and read must each handle exactly one int so the stream stays aligned.
 */
package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import seo.spider.results.id1575318163;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * Controls which columns are available for the Title Tab
 *
 */
public final class TitleColumnDisplayManager extends id {

    public TitleColumnDisplayManager(id1575318163 tableModel, String resourceBaseName, String configFile) {
        super(tableModel, "TitleColumnDisplayManager", resourceBaseName, configFile);
    }

    @Override
    public void addColumns(id995128248 resource, Map<String, id406866189> allColumns, List<id406866189> activeColumns) {
        // A resource with 3 titles enables the columns for titles 2 and 3.
        int size = resource.id1801461608().size();
        addColumns(allColumns, activeColumns, size);
    }

    @Override
    public void writeColumns(ObjectOutputStream outputStream, Map<String, id406866189> allColumns)
            throws IOException {
        // The saved count is derived only from id580187568 columns in the map and is later read
        // back as N.
        int sizeToWrite = id1847847967.id1986286646(allColumns, id580187568.class);
        outputStream.writeInt(sizeToWrite);
    }

    // Restores the extra title columns from the saved count
    @Override
    public void readColumns(ObjectInputStream inputStream, Map<String, id406866189> allColumns, List<id406866189> activeColumns, seo.spider.results.id results)
            throws IOException {
        // Reads the single int that writeColumns wrote.
        int size = inputStream.readInt();
        addColumns(allColumns, activeColumns, size);
    }

    // Enables the numbered title columns from the second title onwards
    private static void addColumns(Map<String, id406866189> allColumns, List<id406866189> activeColumns, int size) {
        // For size 3 the loop runs i = 2 and 3, enabling up to six columns; size 0 or 1 enables
        // none.
        for (int i = 2; i < size + 1; i++) {
            // Each of the three names must be a key in allColumns, or column becomes null and the
            // call below throws NullPointerException; for i = 2 the pixel-width name is "Title 2
            // Pixel Width".
            List<String> columnTitles = Arrays.asList(id580187568.id1986286646(i), id59263847.id1986286646(i), TitlePixelWidthColumn.headerName(i));
            for (String name : columnTitles) {
                id406866189 column = allColumns.get(name);
                // Columns already flagged are skipped, so repeated calls leave activeColumns free
                // of duplicates.
                if (!column.id1434253325()) {
                    column.id1986286646(true);
                    activeColumns.add(column);
                }
            }
        }
    }
}
