/*
 * Tracks, for one pattern, a hit count and the position of the largest value seen; increment and
 * recordValue update these separately.
 */
package seo.spider.seoelements;

import java.util.regex.Pattern;

/**
 * Holds a regex pattern with its values, counting hits and keeping the
 * index of the highest recorded value.
 */
public final class RegexMatchStats {

    private final int index;

    private final double[] values;

    private int maxIndex;

    private double maxValue;

    private int count;

    private final Pattern pattern;

    public RegexMatchStats(int regexIndex, double[] valueArr, Pattern p) {
        index = regexIndex;
        values = valueArr;
        count = 0;
        maxValue = 0;
        maxIndex = -1;
        pattern = p;
    }

    public final boolean matches(String value) {
        // Uses find, so a match anywhere in the string counts, not only a whole-string match.
        return pattern.matcher(value).find();
    }

    public final int getIndex() {
        return index;
    }

    public final double[] getValues() {
        return values;
    }

    public final int getMaxIndex() {
        return maxIndex;
    }

    public final double getMaxValue() {
        return maxValue;
    }

    public final int getCount() {
        return count;
    }

    public final boolean hasMax() {
        return maxIndex != -1;
    }

    public final void increment() {
        count++;
    }

    public final void recordValue(double value, int index) {
        // The comparison is strict and starts from 0, so values of 0 or below never set a maximum
        // and a tie keeps the index recorded first. For example, 3.5 at 2 then 3.5 at 4 leaves
        // maxIndex at 2.
        if (value > maxValue) {
            this.maxIndex = index;
            this.maxValue = value;
        }
    }

}
