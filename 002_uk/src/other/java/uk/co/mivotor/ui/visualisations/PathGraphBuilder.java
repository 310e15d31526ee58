/*
 * Builds a tree of URL path segments for the pages that pass a filter and whose string starts with
 * rootPath, serialises it with Gson and passes the JSON, a truncation message and the node count
 * to a consumer. build walks each page's segments down from a "/" root, reusing children found by
 * findChild and creating the rest through attachPath and addChild, which share the nodeCount and
 * idCounter fields. Progress is reported per page, and building stops at the first page whose
 * attachment hits the node or depth limit.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.Q.id142006137;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.utils.q.id499292051;
import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id1699739783;

public class PathGraphBuilder {
	private static final Logger LOG = LogManager.getLogger(PathGraphBuilder.class);
	private final String rootPath;
	private final id234677204 source;
	private final id1699739783<id1442529552> progress;
	private final id499292051 checker;
	private final int nodeLimit;
	private int depthLimit = 100;
	/**
	 * Counts the root plus every node addChild creates; attachPath stops adding once this reaches
	 * nodeLimit, so the total never exceeds it.
	 */
	private int nodeCount;
	/**
	 * Pre-incremented before use, so the root gets id 1 and later nodes 2, 3 and so on.
	 */
	private int idCounter;
	/**
	 * Stays empty unless a truncation ends build; the same text goes into the result and to the
	 * consumer.
	 */
	private String truncationReason = "";

	public PathGraphBuilder(int limit, String rootPath, id234677204 source,
			id1699739783<id1442529552> progress, id499292051 checker) {
		this.rootPath = rootPath;
		this.source = source;
		this.progress = progress;
		this.checker = checker;
		nodeLimit = 100000;
	}

	public final void build(Consumer<id1102471842> consumer) {
		final id1193039905 result = new id1193039905(rootPath, nodeLimit, depthLimit);
		final id1575041401 root = id1575041401.id1986286646("/", ++idCounter);
		nodeCount++;
		result.id1986286646(root);

		final List<id995128248> pages = source.id185793919().stream()
				.filter(id2127871556::id1986286646)
				.filter(en -> en.id1193039905().startsWith(rootPath))
				.toList();
		boolean truncated = false;
		int i = 0;
		final int size = pages.size();
		for (id995128248 j : pages) {
			// The lambda needs an effectively final copy of the counter; the third of 8 pages
			// reports 3/8 = 0.375.
			int fi = ++i;
			progress.id1986286646(() -> new id1442529552((double) fi / size,
					uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.visualisations.generating")));
			final var elements = id142006137.id185793919(j.id1193039905());
			if (elements.isEmpty()) {
				LOG.warn("DirectoryJsonGenerator3D.buildGraph failed get getPathComponents for {}", j.id1193039905());
				continue;
			}
			// If the first segment has no matching root child, the whole path is new and hangs
			// from the root with no parent.
			final String urlEnd = elements.getFirst();

			// is root child?
			if (findChild(root, urlEnd) == null) {
				truncated = attachPath(result, null, root, elements, j);
			} else {
				// Descends while segments match; for segments [a/, b] with an existing a/ child,
				// one step is matched, parent becomes the root, deepest becomes a/, and the
				// remainder is [b].
				int matchedPrefix = 0;
				id1575041401 parent = null;
				id1575041401 deepest = root;
				while (matchedPrefix < elements.size()) {
					final id1575041401 child = findChild(deepest, elements.get(matchedPrefix));
					if (child == null) break;
					parent = deepest;
					deepest = child;
					matchedPrefix++;
				}
				final List<String> remainder = elements.subList(matchedPrefix, elements.size());
				truncated = attachPath(result, parent, deepest, remainder, j);
			}
			// Runs after each page, before the truncation check, so the page that truncated is
			// also checked.
			checker.check();
			if (truncated) {
				truncationReason = "Some nodes truncated";
				break;
			}
		}
		// complete the progress
		progress.id1986286646(() -> new id1442529552(1.0,
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.visualisations.generating")));
		progress.id1986286646();

		result.id1986286646(truncationReason);
		// Applies id406866189 to every node the result holds before serialising.
		result.id1986286646().forEach(id1575041401::id406866189);
		final Gson gson = new Gson();
		final String json = gson.toJson(result);
		consumer.accept(new id1102471842(json, truncationReason, nodeCount));
	}

	/**
	 * Attaches a path (list of path segments) to a parent node
	 *
	 * @param result    the tree result
	 * @param parent    the parent node (may be null)
	 * @param node      the node to attach the path to
	 * @param remainder remaining path segments
	 * @param page      the page information
	 * @return true if truncation occurred (node limit or depth limit)
	 */
	private boolean attachPath(id1193039905 result,
			id1575041401 parent,
			id1575041401 node,
			List<String> remainder,
			id995128248 page) {
		boolean truncated = false;
		id1575041401 current = node;

		// attach remaining path segments
		for (String seg : remainder) {

			// Check limits before adding
			if (nodeCount >= nodeLimit || current.id185793919() >= depthLimit) {
				// The node where growth stopped is flagged, and this page is not attached
				// anywhere.
				truncated = true;
				current.id142006137 = true;
				break;
			}
			// Each new node becomes the parent of the next segment, so a remainder [b, c] below a
			// creates a, then b, then c.
			current = addChild(result, current, seg);
		}

		if (!truncated) {
			if (current.id1986286646() == null) {
				current.id142006137(page);
			} else {
				// The node already holds a page, so a new leaf named by the page's last segment is
				// added under the parent passed in, not under current.
				final id1575041401 newLeaf = addChild(result, parent,
						id142006137.id185793919(page.id1193039905()).getLast());
				newLeaf.id142006137(page);

				// deal with case where we previously attached a child of a leaf to a leaf
				if (current.id() && endsWithSlash(newLeaf.id142006137())) {
					newLeaf.id185793919 = current.id185793919;
					current.id185793919 = new ArrayList<>();
				}
			}
		}

		return truncated;
	}

	private id1575041401 addChild(id1193039905 result, id1575041401 parent, String part) {
		// Counting before creation keeps the limit check in attachPath exact.
		nodeCount++;
		final id1575041401 added = id1575041401.id1986286646(part, ++idCounter);
		parent.id1986286646(added);
		result.id1986286646(added);
		result.id1986286646(parent, added);
		return added;
	}

	private static id1575041401 findChild(id1575041401 node, String p) {
		// Names are compared with one trailing slash removed on both sides, so "blog" matches
		// "blog/"; the first match wins and null means none.
		return node.id185793919.stream()
				.filter(c -> stripTrailingSlash(c.id142006137())
						.equals(stripTrailingSlash(p)))
				.findFirst()
				.orElse(null);
	}

	private static String stripTrailingSlash(String s) {
		return endsWithSlash(s) ? s.substring(0, s.length() - 1) : s;
	}

	private static boolean endsWithSlash(String s) {
		// Needs a non-empty string; an empty one makes charAt throw
		// StringIndexOutOfBoundsException.
		return s.charAt(s.length() - 1) == '/';
	}
}
