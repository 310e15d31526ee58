/*
 * Column showing the difference between two values for a record. The id142006137 function is
 * applied to the records that id406866189.id1986286646 and id406866189.id142006137 return for
 * id1986286646_3, and the second result is subtracted from the first. The filters and sorters
 * depend on parity: ISSUE picks id1500234459 and id575491747, and any other value picks
 * id234677204 and id1434253325.
 */
package seo.spider.columndata;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import seo.spider.seoelements.id1494061527;
import uk.co.mivotor.seospider.k.id406866189;
import uk.co.mivotor.ui.crawloverview.e.id1434253325;
import uk.co.mivotor.ui.crawloverview.e.id1500234459;
import uk.co.mivotor.ui.crawloverview.e.id234677204;
import uk.co.mivotor.ui.crawloverview.e.id575491747;
import uk.co.mivotor.utils.V.j.id1432038781;
import uk.co.mivotor.utils.V.j.id990626564;

public final class ParityChangeColumn extends id995128248 {

    private final id1494061527 parity;

    public ParityChangeColumn(seo.spider.results.id1575318163 id,
            id1494061527 parity, Function<uk.co.mivotor.seospider.data.id995128248, Integer> function) {
        super(id, "ParityChange", uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.tablecolumn.change"), function);
        this.parity = parity;
    }

    @Override
    protected final Object id1986286646(uk.co.mivotor.seospider.data.id995128248 id) {
        // intValue unboxes the function result, so a null result throws NullPointerException. With
        // results 7 and 4 the cell shows 3.
        var first = id142006137.apply(id406866189.id1986286646(id1986286646_3, id)).intValue();
        var second = id142006137.apply(id406866189.id142006137(id1986286646_3, id)).intValue();
        return first - second;
    }

    @Override
    public final <S, T> Collection<id1432038781<S, T>> id1702790497() {
        if (parity == id1494061527.ISSUE) {
            return List.of(new id1500234459());
        } else {
            return List.of(new id234677204());
        }
    }

    @Override
    public final <S, T> Collection<id990626564<S, T>> id896187477() {
        if (parity == id1494061527.ISSUE) {
            return List.of(new id575491747());
        } else {
            return List.of(new id1434253325());
        }
    }
}
