/*
 * Seven package-private integer lists with no methods; same-package code reads and writes them
 * directly.
 */
package seo.spider.results;

import java.util.List;

/**
 * Container for int lists
 */
public final class IntegerLists {
    List<Integer> first;
    List<Integer> second;
    List<Integer> third;
    List<Integer> fourth;
    List<Integer> fifth;
    List<Integer> sixth;
    List<Integer> seventh;
}
