/*
 * Groups seven package-visible integer id lists, one per element kind, with no behaviour.
 */
package seo.spider.results;

import java.util.List;

public final class IntListGroup {
	List<Integer> pageIds;
	List<Integer> linkIds;
	List<Integer> imageIds;
	List<Integer> scriptIds;
	List<Integer> headerIds;
	List<Integer> titleIds;
	List<Integer> metaIds;
}
