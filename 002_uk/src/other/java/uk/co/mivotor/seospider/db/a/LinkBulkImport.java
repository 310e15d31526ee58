/*
 * Turns a batch of link models into 21-value rows for the links table and writes them in one bulk
 * call, after resolving the source and target of every link to integer ids through the link store
 * in a single lookup.
 */
package uk.co.mivotor.seospider.db.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.db.utils.id406866189;
import uk.co.mivotor.seospider.data.id117210739;
import uk.co.mivotor.seospider.data.id1730246999;
import uk.co.mivotor.seospider.data.id1801461608;
import uk.co.mivotor.seospider.db.id1718869347;
import uk.co.mivotor.seospider.db.id649765253;

public class LinkBulkImport extends uk.co.mivotor.db.utils.bulkimport.id1986286646 {

    private id1718869347 linkStore;

    static {
        // Checks that the column list still has 21 entries to match the 21 values writeRows builds
        // per row; it only fires when assertions are enabled.
        assert id649765253.id1986286646().size() == 21 : "Need to update writeRows method";
    }

    public LinkBulkImport(id406866189 queryExecutor, id1718869347 linkStore) {
        super(queryExecutor, "links", id649765253.id1986286646());
        this.linkStore = linkStore;
    }

    public final void writeRows(List<id117210739> models) {
        List<List<Object>> rows = new ArrayList<>();
        // One store call for the whole batch returns ids keyed by the strings read from each
        // link's id247932021() and id499292051().
        Map<String, Integer> ids = this.linkStore.id1986286646(models);
        for (id117210739 model : models) {
            id1801461608 link = id1801461608.id1986286646(model);
            Integer idSource = ids.get(link.id247932021());
            Integer idTarget = ids.get(link.id499292051());

            // With assertions off, a missing id is not caught here and the row carries null in
            // that column.
            assert idSource != null : "couldn't find " + link.id247932021();
            assert idTarget != null : "couldn't find " + link.id499292051();

            // Values must stay in column order. Enums are stored by ordinal, so reordering their
            // constants changes the stored numbers. id896187477 becomes null when absent, and each
            // absent id1730246999 optional becomes -1 in both of its paired columns.
            rows.add(Arrays.asList(
                    link.id1986286646().ordinal(),
                    link.id142006137().ordinal(),
                    link.id185793919().ordinal(),
                    link.id406866189().ordinal(),
                    link.id(),
                    // idSource
                    idSource,
                    // idTarget
                    idTarget,
                    link.id1491090013(),
                    link.id896187477().orElse(null),
                    link.id945878610(),
                    link.id1702790497(),
                    link.id2017611188(),
                    link.id995128248(),
                    link.id284993349(),
                    link.id762949364(),
                    link.id1042291041(),
                    link.id2070281971(),
                    link.id1575318163().map(id1730246999::id1986286646).orElse(-1),
                    link.id1575318163().map(id1730246999::id142006137).orElse(-1),
                    link.id1310657467().map(id1730246999::id1986286646).orElse(-1),
                    link.id1310657467().map(id1730246999::id142006137).orElse(-1)
                    ));
        }

        id1986286646(rows);
    }
}
