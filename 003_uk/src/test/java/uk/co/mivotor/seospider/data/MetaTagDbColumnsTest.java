/*
 * Checks that reading meta tags stops at the stored columns when the row's count column says there
 * are more. A dynamic proxy stands in for the JDBC row and answers only getObject and getString;
 * any other call fails the test.
 */
package uk.co.mivotor.seospider.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A page with more meta tags than the twenty stored columns is written with its real count; the
 * row still reads back, with the twenty stored tags.
 */
class MetaTagDbColumnsTest {

    @Test
    void rowWithMoreThanTwentyMetaTagsReadsBack() {
        ResultSet row = (ResultSet) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ResultSet.class}, (proxy, method, args) -> switch (method.getName()) {
                    // The count column answers 25, five more than are stored; every other
                    // getObject answers null.
                    case "getObject" -> MetaTagDbColumns.NUM_META.getName().equals(args[0]) ? 25 : null;
                    // Each string column answers with its own label.
                    case "getString" -> (String) args[0];
                    default -> throw new UnsupportedOperationException(method.getName());
                });

        List<MetaTag> tags = MetaTagDbColumns.readMetaTags(row);

        // 25 are counted but only 20 come back, and the last, index 19, matches the twentieth
        // stored column.
        assertEquals(20, tags.size());
        assertEquals(MetaTagDbColumns.META_NAMES.get(19).getName(), tags.get(19).getName());
    }
}
