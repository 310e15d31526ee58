/*
 * A security filter for mixed content that accepts every LinkType and shows the type, source,
 * destination and both segment columns. A link matches when its id1986286646 value is in the
 * id577305676.id234677204 set and a utility check on its id1434253325 value returns true. The
 * filter reads outlinks.
 */
package seo.spider.g;

import java.util.EnumSet;

import seo.spider.results.id;
import seo.spider.results.id1801461608;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.id117210739;
import uk.co.mivotor.seospider.data.id577305676;

/**
 * A filter to return mixed content links/resources.
 */
public final class MixedContentFilter extends BaseFilter {

    public MixedContentFilter() {
        // Because every link type is allowed here, the set-membership test in the match method is
        // the only thing that narrows which links are reported.
        super(SeoElementFilterKey.SECURITY_MIXED_CONTENT, EnumSet.of(ColumnType.TYPE, ColumnType.SOURCE,
                ColumnType.SOURCE_SEGMENTS, ColumnType.DESTINATION, ColumnType.DESTINATION_SEGMENTS),
                EnumSet.allOf(LinkType.class));
    }

    @Override
    public boolean id1986286646(id1801461608 crawlResults, id results, id117210739 link) {

        // within set of links
        if (id577305676.id234677204.contains(link.id1986286646())) {

            // link is insecure
            return uk.co.mivotor.utils.X.id142006137.id142006137(link.id1434253325());
        }

        // A link whose value is outside the set fails without the insecurity check being run.
        return false;
    }

    @Override
    public Direction id1986286646() {
        return Direction.OUTLINKS;
    }

    @Override
    protected String id234677204() {
        return "tab.security.filter.mixedcontent";
    }
}
