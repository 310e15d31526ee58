/*
 * Steps through every record in a map fetched from the owner's storage, handling one record per
 * call of the step method and reporting the map's size as the total work. A record is handled only
 * when the collection it looks up is non-empty. The type check on the record then sends it to one
 * of two owner buckets, or to neither when the check passes but r.id918812934() is true.
 */
package seo.spider.seoelements;

import java.util.Iterator;
import java.util.Map;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

final class AmpPostCrawlTask extends uk.co.mivotor.seospider.I.id {

    private final Map<String, id995128248> records;
    private final Iterator<id995128248> recordIterator;

    private id1801461608 owner;

    AmpPostCrawlTask(id1801461608 owner) {
        super(owner.id142006137_2.id406866189(), FilterKeyType.POST_CRAWL_ANALYSIS);
        this.owner = owner;
        this.records = this.owner.id142006137_2.id406866189().id2017611188().id142006137();
        this.recordIterator = this.records.values().iterator();
    }

    @Override
    public final int id1986286646() {
        return records.size();
    }

    @Override
    public final boolean id185793919() {
        final id995128248 r;
        if (recordIterator.hasNext()) {
            if (!(r = recordIterator.next()).id1986286646().id1702790497()
                    .id1986286646(r.id945878610())
                    .id1432038781().isEmpty()) {
                if(uk.co.mivotor.seospider.data.id981921641.id142006137((uk.co.mivotor.seospider.data.id911857524) r)
                        && !r.id918812934()) {

                    owner.id185793919(id1801461608.id499292051)
                            .id185793919(r);
                }
                // Being the negation of the check above, this means at most one bucket ever
                // receives a given record.
                if(!uk.co.mivotor.seospider.data.id981921641.id142006137((uk.co.mivotor.seospider.data.id911857524) r)){
                    owner.id185793919(id1801461608.id185793919)
                            .id185793919(r);
                }
            }
        }
        // Returns whether another record remains, so on an empty map the first call does nothing
        // and returns false.
        return recordIterator.hasNext();
    }

    @Override
    public final void id406866189() { }

    @Override
    public final String id() {
        return id1426977862.AMP.id1986286646();
    }

    @Override
    public final String id142006137() {
        return id1426977862.AMP.id142006137();
    }
}
