/*
 * Tracks the largest value passed to update and the index it came with, alongside a counter raised
 * only by increment, plus a length and an array kept as given.
 */
package seo.spider.seoelements;

public final class MaxTracker {
    private final int length;
    private final double[] values;
    private int count;
    private double maxValue;
    private int maxIndex;

    public MaxTracker(int length, double[] values) {
        this.length = length;
        this.values = values;
        count = 0;
        maxValue = 0d;
        maxIndex = -1;
    }

    public final int getLength() {
        return length;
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
        ++this.count;
    }

    public final void update(double value, int index) {
        // The maximum starts at 0 and the test is strict, so values of 0 or below never register
        // and ties keep the first index: update(0.5, 2) then update(0.5, 4) leaves index 2.
        if (value > this.maxValue) {
            this.maxIndex = index;
            this.maxValue = value;
        }
    }
}
