/*
 * Table column whose string comparator orders nulls first and compares two all-digit strings as
 * integers. It places non-numeric text before numeric text and otherwise falls back to natural
 * string order, so 9 sorts before 10 and N/A before both.
 */
package uk.co.mivotor.seospider.api.inspection;

import java.util.Comparator;

import org.apache.commons.lang3.StringUtils;

public final class NumericAwareSortField extends InspectionColumn2 {

    NumericAwareSortField(UrlInspectionColumn f, boolean visible) {
        super(f, visible);
    }

    @Override
    public final Comparator<String> getComparator() {
        return (o1, o2) -> {
            int res;

            if (o1 == null && o2 == null) {
                res = 0;
            } else if (o1 == null) {
                res = -1;
            } else if (o2 == null) {
                res = 1;
            } else if (StringUtils.isNumeric(o1) && StringUtils.isNumeric(o2)) {
                res = Integer.valueOf(o1).compareTo(Integer.valueOf(o2));
            } else if (StringUtils.isNumeric(o1)) {
                res = 1;
            } else if (StringUtils.isNumeric(o2)) {
                res = -1;
            } else {
                res = o1.compareTo(o2);
            }

            return res;
        };
    }

}
