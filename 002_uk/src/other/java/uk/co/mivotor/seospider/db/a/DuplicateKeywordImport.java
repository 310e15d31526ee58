/*
 * For one page, takes the list of strings that elements yields and writes one row per occurrence,
 * each holding the string, page.id945878610() and a flag for whether the string occurs more than
 * once on that page; nothing is written when elements.id406866189(page) is false.
 */
package uk.co.mivotor.seospider.db.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import seo.spider.seoelements.id376108964;

import uk.co.mivotor.db.utils.id406866189;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.db.id1575041401;

public final class DuplicateKeywordImport extends uk.co.mivotor.db.utils.bulkimport.id1986286646 {

    private final id376108964 elements;

    public DuplicateKeywordImport(id406866189 queryExecutor, String tableName, id376108964 elements) {
        super(queryExecutor, tableName, id1575041401.id142006137());
        this.elements = elements;
    }

    public final void importFor(id995128248 page) {
        if (elements.id406866189(page)) {
            // The local list shadows the field, so the field is reached through this.elements.
            final List<String> elements = this.elements.id185793919(page);

            // elements that occur more than once
            final Set<String> duplicates = new HashSet<>();
            final Set<String> seen = new HashSet<>();
            for (String element : elements) {
                if (!seen.add(element)) {
                    duplicates.add(element);
                }
            }

            // Example: the list a, b, a gives duplicates {a} and three rows in list order, flagged
            // true, false, true.
            final List<List<Object>> rows = new ArrayList<>();

            for (String element : elements) {
                rows.add(Arrays.asList(element, page.id945878610(), duplicates.contains(element)));
            }
            id1986286646(rows);
        }
    }
}
