/*
 * Implements an iterative quicksort that moves each value and its original index together, so the
 * input array ends sorted ascending and the returned array lists where each value came from: for
 * 3.0, 1.0, 2.0 the data becomes 1.0, 2.0, 3.0 and the result is 1, 2, 0. Ranges shorter than
 * seven elements go to insertion sort, larger ones are partitioned around a median-of-three pivot,
 * and pending ranges wait on an explicit stack instead of recursion.
 */
package uk.co.mivotor.seospider.clustering;

/**
 * Sorts an array ascending in place and returns the original indices in sorted order.
 */
final class IndexSort {

    public static int[] argsort(double[] data) {
        int[] index = new int[data.length];
        for (int i = 0; i < index.length; i++) {
            index[i] = i;
        }
        int[] idx = index;
        int n = data.length;
        double a[] = data;
        final int NSTACK = 64;
        final int M = 7;
        int i, ir = n - 1, j, k, l = 0;
        int jstack = -1;
        int temp;
        double temp2, a2;
        int[] istack = new int[NSTACK];
        for (; ; ) {
            if (ir - l < M) {
                // insertion sort for small ranges
                for (j = l + 1; j <= ir; j++) {
                    a2 = a[j];
                    temp = idx[j];
                    for (i = j - 1; i >= l; i--) {
                        if (a[i] <= a2) break;
                        a[i + 1] = a[i];
                        idx[i + 1] = idx[i];
                    }
                    a[i + 1] = a2;
                    idx[i + 1] = temp;
                }
                if (jstack >= 0) {
                    ir = istack[jstack--];
                    l = istack[jstack--];
                } else break;
            } else {
                // median-of-three partitioning
                k = (l + ir) >> 1;
                // Moves the middle element to l+1 and orders a[l] <= a[l+1] <= a[ir]; a[l] and
                // a[ir] then stop the two scans below without bounds checks, and a[l+1] becomes
                // the pivot.
                swap(idx, k, l + 1);
                swap(a, k, l + 1);
                if (a[l] > a[ir]) {
                    swap(a, l, ir);
                    swap(idx, l, ir);
                }
                if (a[l + 1] > a[ir]) {
                    swap(a, l + 1, ir);
                    swap(idx, l + 1, ir);
                }
                if (a[l] > a[l + 1]) {
                    swap(a, l, l + 1);
                    swap(idx, l, l + 1);
                }
                i = l + 1;
                j = ir;
                a2 = a[l + 1];
                temp = idx[l + 1];
                for (; ; ) {
                    do i++; while (a[i] < a2);
                    do j--; while (a[j] > a2);
                    if (j < i) break;
                    swap(a, i, j);
                    swap(idx, i, j);
                }
                // Puts the pivot into its final slot j, with no larger values on its left and no
                // smaller ones on its right.
                a[l + 1] = a[j];
                a[j] = a2;
                idx[l + 1] = idx[j];
                idx[j] = temp;
                jstack += 2;
                if (jstack >= NSTACK) throw new IllegalStateException("NSTACK too small in sort.");
                // Pushes the larger subrange and continues with the smaller one, which bounds
                // stack growth by the logarithm of n; beyond 64 entries an IllegalStateException
                // is thrown.
                if (ir - i + 1 >= j - l) {
                    istack[jstack] = ir;
                    istack[jstack - 1] = i;
                    ir = j - 1;
                } else {
                    istack[jstack] = j - 1;
                    istack[jstack - 1] = l;
                    l = i;
                }
            }
        }
        return index;
    }

    private static void swap(int[] a, int i1, int i2) {
        int t = a[i1];
        a[i1] = a[i2];
        a[i2] = t;
    }

    private static void swap(double[] a, int i1, int i2) {
        double t = a[i1];
        a[i1] = a[i2];
        a[i2] = t;
    }
}
