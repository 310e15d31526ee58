/*
 * Groups seven integer lists as package-private fields with no accessors or initial values.
 */
package seo.spider.results;

import java.util.List;

public final class IntegerLists {

    List<Integer> first;
    List<Integer> second;
    List<Integer> third;
    List<Integer> fourth;
    List<Integer> fifth;
    List<Integer> sixth;
    List<Integer> seventh;
}
