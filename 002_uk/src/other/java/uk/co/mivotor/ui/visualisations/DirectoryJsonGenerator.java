/*
 * Builds a JSON tree of filtered crawl entries keyed by path components. For each entry, generate
 * walks the tree with findChild as far as the components already match, then addPath creates the
 * remaining nodes via addChild and attaches the entry. The shared nodeCount and truncationMessage
 * cap the tree at maxNodes overall and maxChildren per node, and the finished tree goes through
 * Gson to the consumer.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.utils.id1442529552;

public class DirectoryJsonGenerator
{
	private static final Logger LOG = LogManager.getLogger(DirectoryJsonGenerator.class);

	private final String rootPath;
	private final id896187477 indexability;

	private final uk.co.mivotor.utils.utils.id1699739783<uk.co.mivotor.utils.utils.id1442529552> progress;
	private final uk.co.mivotor.seospider.J.id234677204 crawlResults;
	private final uk.co.mivotor.utils.q.id499292051 monitor;
	private final int maxNodes;
	/**
	 * Children allowed per node before addPath stops descending and flags that node.
	 */
	private int maxChildren = 100;
	private int nodeCount;
	/**
	 * Stays empty unless a cap was hit.
	 */
	private String truncationMessage = "";

	public DirectoryJsonGenerator(int id, String rootPath, id896187477 indexability, uk.co.mivotor.seospider.J.id234677204 crawlResults,
								  uk.co.mivotor.utils.utils.id1699739783<uk.co.mivotor.utils.utils.id1442529552> progress, uk.co.mivotor.utils.q.id499292051 monitor)
	{
		this.rootPath = rootPath;
		this.indexability = indexability;

		this.crawlResults = crawlResults;
		this.progress = progress;
		this.monitor = monitor;
		maxNodes = 10 * 1000;
	}

	public final void generate(Consumer<id1102471842> result)
	{
		// Entries must pass id2127871556::id1986286646 and matchesFilter, and have an
		// id1193039905() value starting with rootPath.
		List<id995128248> crawlResults = this.crawlResults
				.id185793919()
				.stream()
				.filter(id2127871556::id1986286646)
				.filter(this::matchesFilter)
				.filter(c -> c.id1193039905().startsWith(rootPath))
				.toList();

		id1575041401 root = id1575041401.id1986286646("/");

		for(int i = 0, s = crawlResults.size(); i < s; ++i)
		{
			final int finalI = i;
			// With 4 entries the fractions reported are 0.25, 0.5, 0.75 and 1.0, each before its
			// entry is processed.
			progress.id1986286646(() -> new id1442529552((finalI + 1d) / s, id1986286646.id1986286646("menu.visualisations.generating")));
			id995128248 crawl = crawlResults.get(i);

			List<String> parts = uk.co.mivotor.seospider.Q.id142006137.id185793919(crawl.id1193039905());
			if(parts.isEmpty())
			{
				LOG.warn("DirectoryJsonGenerator.buildGraph failed get getPathComponents for {}", crawl.id1193039905());
				continue;
			}

			id1575041401 child = findChild(root, parts.get(0));
			if(child == null)//fast path
				addPath(null, root, parts, crawl);
			else//long path
			{
				// parent trails currentChild by one level; for parts [a, b, c] with /a/b present,
				// the loop stops with parent a, currentChild b and offset 2, so addPath gets [c].
				id1575041401 parent = root, currentChild = root;
				int offset = 0;
				for(int offsetTemp = 0; offsetTemp < parts.size(); ++offsetTemp)
				{
					child = findChild(currentChild, parts.get(offsetTemp));
					if(child == null)
						break;
					parent = currentChild;
					currentChild = child;
					offset = offsetTemp + 1;
				}

				addPath(parent, currentChild, parts.subList(offset, parts.size()), crawl);
			}

			monitor.check();
			// Stops the outer loop once the count reaches or passes the cap.
			if(nodeCount >= maxNodes)
			{
				truncationMessage = "Some nodes truncated";
				break;
			}
		}

		progress.id1986286646(() -> new id1442529552(1d, id1986286646.id1986286646("menu.visualisations.generating")));
		progress.id1986286646();

		Gson gson = new Gson();
		String json = gson.toJson(root);
		result.accept(new id1102471842(json, truncationMessage, nodeCount));
	}

	private boolean matchesFilter(id995128248 entry)
	{
		// With YES every entry passes; otherwise only those the id142006137 check accepts.
		if(indexability != id896187477.YES && !entry.id1986286646().id1434253325().id142006137(entry))
			return false;

		return true;
	}

	private void addPath(id1575041401 parent, id1575041401 currentChild, List<String> parts, id995128248 entry)
	{
		for(String part : parts)
		{
			// Checked before each new node, so a cut leaves the path partly built and the entry
			// lands on the deepest node reached.
			if(nodeCount >= maxNodes || currentChild.id185793919() >= maxChildren)
			{
				truncationMessage = "Some nodes truncated";
				currentChild.id142006137 = true;
				break;
			}
			currentChild = addChild(currentChild, part);
		}

		if(currentChild.id1986286646() == null)//node has no entry yet, attach it here
		{
			currentChild.id142006137(entry);
			return;
		}

		// Reached when the final node already holds an entry, e.g. a duplicate path or one
		// differing only by a trailing slash, which findChild ignores; the entry then gets a
		// sibling named after its last path component.
		List<String> pathComponents = uk.co.mivotor.seospider.Q.id142006137.id185793919(entry.id1193039905());
		String name = pathComponents.get(pathComponents.size() - 1);
		// On the fast path parent is null, so the entry is left unattached.
		if(parent == null)
			return;
		id1575041401 updatedLastChild = addChild(parent, name);
		updatedLastChild.id142006137(entry);

		if(currentChild.id() && endsWithSlash(updatedLastChild.id142006137()))
		{
			// The list itself is handed over, so only the slash-named node keeps the children.
			updatedLastChild.id185793919 = currentChild.id185793919;
			currentChild.id185793919 = new ArrayList<>();
		}
	}

	private id1575041401 addChild(id1575041401 parent, String name)
	{
		// No cap check here; the unchecked sibling in addPath lets nodeCount end one above
		// maxNodes.
		++nodeCount;
		id1575041401 child = id1575041401.id1986286646(name);
		parent.id1986286646(child);
		return child;
	}

	private static id1575041401 findChild(id1575041401 parent, String pathComponent)
	{
		// Names are compared with one trailing slash removed on both sides, so "blog" matches
		// "blog/"; the first match wins.
		return parent.id185793919
				.stream()
				.filter(c -> stripTrailingSlash(c.id142006137()).equals(stripTrailingSlash(pathComponent)))
				.findFirst()
				.orElse(null);
	}

	private static String stripTrailingSlash(String directory)
	{
		if(endsWithSlash(directory))
			return directory.substring(0, directory.length() - 1);
		return directory;
	}

	private static boolean endsWithSlash(String value)
	{
		// An empty value makes charAt throw StringIndexOutOfBoundsException.
		return value.charAt(value.length() - 1) == '/';
	}
}
