/*
 * Orders segment groups by comparing segment names pairwise in list order; if the shared prefix is
 * equal, the shorter list comes first.
 */
package seo.spider.columndata;

import java.util.Comparator;
import java.util.List;

import seo.spider.config.SegmentInfo;

class SegmentComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        final SegmentGroup f1 = (SegmentGroup) o1;
        final SegmentGroup f2 = (SegmentGroup) o2;

        int compare = 0;
        List<SegmentInfo> s1 = f1.getSegments();
        List<SegmentInfo> s2 = f2.getSegments();
        for (int i = 0; i < Math.min(s1.size(), s2.size()); i++) {
            compare = s1.get(i).getName().compareTo(s2.get(i).getName());
            if (compare != 0) {
                break;
            }
        }

        if (compare != 0) {
            return compare;
        }

        // Example: [A, B] sorts before [A, B, C], and [A, C] sorts after [A, B, C].
        return Integer.compare(s1.size(), s2.size());
    }
}
