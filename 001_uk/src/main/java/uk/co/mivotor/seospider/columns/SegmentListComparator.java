package uk.co.mivotor.seospider.columns;

import java.util.Comparator;
import java.util.List;

import seo.spider.config.SegmentInfo;
import uk.co.mivotor.seospider.segments.SegmentInfoList;

/**
 * Orders segment lists by name element by element, then by length, so a prefix sorts before a
 * longer list, e.g. [A] before [A, B].
 */
final class SegmentListComparator implements Comparator<SegmentInfoList> {

    @Override
    public final int compare(SegmentInfoList o1, SegmentInfoList o2) {
        SegmentInfoList segments1 = o1;
        SegmentInfoList segments2 = o2;
        // Lists and names are assumed non-null; a null name throws.
        List<SegmentInfo> list1 = segments1.getSegments();
        List<SegmentInfo> list2 = segments2.getSegments();
        int comparisonResult = 0;
        // Compare one by one, and stop on a disparity.
        for (int idx = 0; idx < Math.min(list1.size(), list2.size())
                && ((comparisonResult = list1.get(idx).getName().compareTo(list2.get(idx).getName())) == 0); idx++) {

        }
        if (comparisonResult != 0) {
            // We compared the lists and found a disparity
            return comparisonResult;
        }
        // No disparity found, but one list may be longer than the other, compare based on length.
        return Integer.compare(list1.size(), list2.size());
    }

}
