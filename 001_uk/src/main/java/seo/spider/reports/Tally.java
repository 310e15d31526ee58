/*
 * Named counter starting at zero. increment is synchronized, so concurrent increments from several
 * threads are not lost.
 */
package seo.spider.reports;

public final class Tally {
    private final String name;
    private int count = 0;
    public Tally(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final int getCount() {
        return count;
    }

    public final synchronized void increment() {
        count++;
    }
}
