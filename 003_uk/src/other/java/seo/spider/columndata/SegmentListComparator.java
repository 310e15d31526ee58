/*
 * Orders segment lists by comparing segment names pairwise in list order, then by list length.
 */
package seo.spider.columndata;

import java.util.Comparator;
import java.util.List;

import seo.spider.config.SegmentInfo;
import uk.co.mivotor.seospider.segments.SegmentInfoList;

class SegmentListComparator implements Comparator {

    @Override
    public int compare(Object a, Object b) {

        SegmentInfoList l1 = (SegmentInfoList) a;
        SegmentInfoList l2 = (SegmentInfoList) b;

        List<SegmentInfo> s1 = (l1).getSegments();
        List<SegmentInfo> s2 = (l2).getSegments();

        int cmp = 0;
        for (int idx = 0; idx < Math.min(s1.size(), s2.size()); idx++) {
            cmp = s1.get(idx).getName().compareTo(s2.get(idx).getName());
            if (cmp != 0) {
                break;
            }
        }

        // If every shared position ties, the shorter list sorts first: [a] against [a, b] gives
        // Integer.compare(1, 2), which is -1, and two empty lists compare equal.
        if (cmp == 0) {
            cmp = Integer.compare(s1.size(), s2.size());
        }

        return cmp;
    }

}
