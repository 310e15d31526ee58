package uk.co.mivotor.utils.tabs;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.ListUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.files.FileUtils2;

/**
 * Class for determining which tabs should be shown, in which order and sizes of detached tabs
 */
final class TabPrefs2 {
	private static final Logger log = LogManager.getLogger(TabPrefs2.class);

	@SerializedName("visible_tabs")
	private List<TabPrefs> visibleTabs = new ArrayList<>();
	@SerializedName("hidden_tabs")
	private List<TabPrefs> hiddenTabs = new ArrayList<>();
	@SerializedName("detached_tabs")
	private List<TabPrefs> detachedTabs = new ArrayList<>();

	/** Path of the tabPrefs file */
	private transient Path filePath;
	/** List of all known, valid tab IDs. Only used for reconciling tabPrefs when loading, or when resetting. */
	private transient List<String> allTabIds;

	private TabPrefs2() {
		// use load()
	}

	/**
	 * Try to load a TabPrefs file at the given path. If deserialising it fails or necessary then a new one is created.
	 *
	 * @param tabPrefsFilePath path to TabPrefs file
	 * @param tabsInPreferredOrder list of all tabs to show
	 *
	 * @return a new TabPrefs containing the state of the provided tabsInPreferredOrder
	 */
	static TabPrefs2 load(final Path tabPrefsFilePath, final List<CustomisableTab> tabsInPreferredOrder) {
		final TabPrefs2 tabPrefs = readAndReconcile(tabPrefsFilePath, tabsInPreferredOrder.stream().map(CustomisableTab::getDevName).toList());
		for (final CustomisableTab tab : tabsInPreferredOrder) {
			Optional<TabPrefs> prefOpt;

			// A detached entry wins over a visible or hidden one for the same tab; visible is
			// checked before hidden.
			if (!(prefOpt = tabPrefs.detachedTabs.stream().filter(t -> t.getDevName().equals(tab.getDevName())).findFirst()).isPresent()) {

				prefOpt = tabPrefs.visibleTabs.stream().filter(t -> t.getDevName().equals(tab.getDevName())).findFirst();

			}
			if (!prefOpt.isPresent()) {
				prefOpt = tabPrefs.hiddenTabs.stream().filter(t -> t.getDevName().equals(tab.getDevName())).findFirst();
			}
			// Reconciliation leaves every known tab in one of the three lists, so this only fires
			// if that rule is broken; with assertions off, the get() below throws.
			if (!prefOpt.isPresent()) {
				assert false : "Couldn't find tab " + tab.getDevName() + " in TabPrefs";
			}
			tab.setPrefs(prefOpt.get());
		}
		return tabPrefs;
	}

	/**
	 * Try to read a TabPrefs file. If successfully loaded, then verify that the TabPrefs matches with the provided tabs.
	 * If verification fails, then reconcile any differences.
	 *
	 * @param tabPrefsFilePath path to TabPrefs file
	 * @param tabsInPreferredOrder list of all tabs to show
	 *
	 * @return a new TabPrefs containing the state of the provided tabsInPreferredOrder
	 */
	private static TabPrefs2 readAndReconcile(final Path tabPrefsFilePath, final List<String> tabsInPreferredOrder) {
		// On success, filePath and allTabIds must be set before any save or reset, because neither
		// is serialised.
		TabPrefs2 tabPrefs;

		try {
			final String fileContents = Files.readString(tabPrefsFilePath);
			tabPrefs = new Gson().fromJson(fileContents, TabPrefs2.class);
			tabPrefs.filePath = tabPrefsFilePath;
			tabPrefs.allTabIds = tabsInPreferredOrder;

			// remove unknown tabs
			final Set<String> validTabIds = Set.copyOf(tabsInPreferredOrder);
			final boolean removedVisible = tabPrefs.visibleTabs.removeIf(tab -> !validTabIds.contains(tab.getDevName()));
			final boolean removedHidden = tabPrefs.hiddenTabs.removeIf(tab -> !validTabIds.contains(tab.getDevName()));
			final boolean removedDetached = tabPrefs.detachedTabs.removeIf(tab -> !validTabIds.contains(tab.getDevName()));
			final boolean removedTab = removedVisible || removedHidden || removedDetached;

			// add new tabs
			final TabPrefs2 reconciled = tabPrefs;
			final Set<String> existingTabs = Stream.concat(Stream.concat(tabPrefs.visibleTabs.stream(), tabPrefs.hiddenTabs.stream()), tabPrefs.detachedTabs.stream())
					.map(TabPrefs::getDevName)
					.collect(Collectors.toSet());
			final List<String> addedTabs = tabsInPreferredOrder.stream()
					.filter(e -> !existingTabs.contains(e))
					.toList();
			addedTabs.forEach(newTab -> {
				// The new tab is placed after every visible tab that comes earlier in the
				// preferred order. Example: order [a,b,c,d], visible [d,a], new c gives a count of
				// 1 (only a), so c is inserted at 1, giving [d,c,a].
				final int idx = tabsInPreferredOrder.indexOf(newTab);
				final int visibleIdx = (int) reconciled.visibleTabs.stream()
						.filter(v -> tabsInPreferredOrder.indexOf(v.getDevName()) < idx)
						.count();
				reconciled.visibleTabs.add(visibleIdx, new TabPrefs(newTab));
			});

			// An empty visible list would leave nothing to show, so defaults are restored;
			// resetToDefaults also saves.
			if (tabPrefs.visibleTabs.isEmpty()) {
				log.info("No visible tabs left after reconciling tabPrefs, resetting to defaults");
				tabPrefs.resetToDefaults();
			} else if (removedTab || !addedTabs.isEmpty()) {
				log.info(() -> "Reconciled tabPrefs. Added: " + addedTabs + ", removed tabs no longer present: " + removedTab);
				tabPrefs.renumberTabs();
				tabPrefs.save();
			}
		} catch (Exception e) {
			log.info("Failed to load TabPrefs at path {}, creating it new", tabPrefsFilePath);
			tabPrefs = new TabPrefs2();
			tabPrefs.filePath = tabPrefsFilePath;
			tabPrefs.allTabIds = tabsInPreferredOrder;
			tabPrefs.resetToDefaults();
		}

		return tabPrefs;
	}

	/**
	 * Set the tabPrefs of the visible and hidden tabs.
	 *
	 * @param visibleTabs The list of visible tabs.
	 * @param hiddenTabs The list of hidden tabs.
	 */
	final void setTabs(final List<CustomisableTab> visibleTabs, final List<CustomisableTab> hiddenTabs) {
		// Fresh ArrayLists are used so later removeIf and add calls work on lists this object
		// owns. Detached tabs are left unchanged here.
		this.visibleTabs = visibleTabs.stream()
			.map(CustomisableTab::getPrefs)
			.collect(Collectors.toCollection(ArrayList::new));

		this.hiddenTabs = hiddenTabs.stream()
			.map(CustomisableTab::getPrefs)
			.collect(Collectors.toCollection(ArrayList::new));
		save();
	}

	/**
	 * Update the tabPrefs of a detached tab.
	 *
	 * @param tab The updated state of the detached tab.
	 */
	final void updateDetached(final CustomisableTab tab) {
		// The tab's entry is replaced only if it is already detached, so a bounds change that
		// comes after attachTab cannot detach the tab again.
		final boolean found = detachedTabs.removeIf(it -> it.getDevName().equals(tab.getDevName()));
		if (found) {
			detachedTabs.add(tab.getPrefs());
		}
		save();
	}

	/**
	 * Attach the detached tab by removing it.
	 *
	 * @param tab The tab to remove.
	 */
	final void attachTab(final CustomisableTab tab) {
		detachedTabs.removeIf(it -> it.getDevName().equals(tab.getDevName()));
		save();
	}

	/**
	 * Add the tab's preferences to detachedTabs, replacing any existing detached entry for it.
	 *
	 * @param tab The tab that was detached.
	 */
	final void detachTab(final CustomisableTab tab) {
		detachedTabs.removeIf(it -> it.getDevName().equals(tab.getDevName()));
		detachedTabs.add(tab.getPrefs());
		save();
	}

	final List<TabPrefs> getVisibleTabs() {
		return visibleTabs;
	}

	final List<TabPrefs> getHiddenTabs() {
		return hiddenTabs;
	}

	final List<TabPrefs> getDetachedTabs() {
		return detachedTabs;
	}

	@Override
	public final String toString() {
		return MessageFormat.format("TabPrefs:\nVisible: {0}\nHidden: {1}\nDetached: {2}",
				visibleTabs.stream().map(TabPrefs::getDevName).toList(),
				hiddenTabs.stream().map(TabPrefs::getDevName).toList(),
				detachedTabs.stream().map(TabPrefs::getDevName).toList()
		);
	}

	/**
	 * Save the current tab preferences to disk.
	 */
	private void save() {
		// The check runs before every write, so an overlap between lists is caught when assertions
		// are on and is still written when they are off.
		checkDisjoint();
		final String json = new Gson().toJson(this);
		try {
			FileUtils2.writeFile(filePath.toFile(), json, StandardCharsets.UTF_8);
		} catch (final IOException e) {
			log.error("Failed to write TabPrefs at path {}, {}", filePath, e);
		}
	}

	/**
	 * Assert that visibleTabs, hiddenTabs and detached tabs are disjoint.
	 */
	private void checkDisjoint() {
		assertDisjoint(visibleTabs, hiddenTabs, "visible and hidden");
		assertDisjoint(visibleTabs, detachedTabs, "visible and detached");
		assertDisjoint(hiddenTabs, detachedTabs, "hidden and detached");
	}

	/**
	 * Helper function to check that the given lists of tabs are disjoint.
	 *
	 * @param aTabs List of tab TabPrefs to compare
	 * @param bTabs List of tab TabPrefs to compare
	 * @param lists Description of what is being tested. They should be disjoint.
	 */
	private static void assertDisjoint(final List<TabPrefs> aTabs, final List<TabPrefs> bTabs, final String lists) {
		// Copies are passed so the intersection never touches the stored lists. Matching uses
		// TabPrefs equality.
		final List<TabPrefs> intersection = ListUtils.intersection(new ArrayList<>(aTabs), new ArrayList<>(bTabs));
		if (!intersection.isEmpty()) {
			assert false : intersection + " is in both " + lists + " lists";
		}
	}

	/**
	 * Update the tabIdx of each tab so that it matches the visibleTab ordering.
	 */
	private void renumberTabs() {
		for (int i = 0; i < visibleTabs.size(); i++) {
			visibleTabs.get(i).setTabIdx(i);
		}
	}

	/**
	 * Clear the tabPrefs, setting them back to defaults.
	 */
	private void resetToDefaults() {
		visibleTabs.clear();
		// Defaults show every known tab in preferred order. This needs allTabIds, so it must be
		// set first.
		allTabIds.stream().map(TabPrefs::new).forEach(visibleTabs::add);
		renumberTabs();

		hiddenTabs.clear();
		detachedTabs.clear();
		save();
	}
}
