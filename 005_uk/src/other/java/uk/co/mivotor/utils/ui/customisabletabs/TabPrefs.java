/*
 * Keeps each tab's saved preferences as JSON in three lists (visible, hidden and detached),
 * matched to tabs by dev name. load parses the file with Gson, checks that the stored names match
 * the actual tabs, and hands each tab its entry through id879443530. If an exception is thrown
 * while loading, it builds a fresh instance in which every tab is visible, in the order given.
 * Every method that changes the lists ends in doSave, which checks that no entry sits in two lists
 * and then rewrites the whole file.
 */
package uk.co.mivotor.utils.ui.customisabletabs;

import com.google.common.collect.Sets;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.ListUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.utils.DontObfuscate;

/**
 * All prefs are stored in mVisibleTabs, mHiddenTabs and mDetachedTabs, split into 3 separate lists.
 */
@DontObfuscate(reason = "JSON")
final class TabPrefs {
	
	private static final Logger LOGGER = LogManager.getLogger(TabPrefs.class);
	
	/**
	 * The JSON keys are fixed by SerializedName, so renaming a field does not change the file
	 * format. Gson uses the private no-arg constructor, so a key missing from the file leaves that
	 * list empty rather than null.
	 */
	@SuppressWarnings("DefaultAnnotationParam")
	@SerializedName(value = "visible_tabs")
	private List<TabPrefsData> mVisibleTabs = new ArrayList<>();
	@SerializedName(value = "hidden_tabs")
	private List<TabPrefsData> mHiddenTabs = new ArrayList<>();
	@SerializedName(value = "detached_tabs")
	private List<TabPrefsData> mDetachedTabs = new ArrayList<>();
	
	/**
	 * load sets both of these after parsing; reset and doSave need them in place before either
	 * runs.
	 */
	private String mPrefsPath;
	private List<String> mTabDevNames;
	
	private TabPrefs() {
		// Private
	}
	
	/**
	 * Dev names are collected in allTabs order, and reset uses that order to number the tabs.
	 */
	static TabPrefs load(String prefsPath, List<CustomisableTab> allTabs) {
		List<String> devNames = allTabs.stream()
				.map(CustomisableTab::getDevName)
				.toList();
		
		TabPrefs prefs;
		try {
			String json = Files.readString(Paths.get(prefsPath));
			Gson gson = new Gson();
			prefs = gson.fromJson(json, TabPrefs.class);
			// These must be set before the check below, since it may call reset, which reads
			// mTabDevNames and writes to mPrefsPath.
			prefs.mPrefsPath = prefsPath;
			prefs.mTabDevNames = devNames;
			// After a reset, every tab is found in the visible list, so applyPrefs still succeeds.
			prefs.checkStoredMatchesActual(devNames);
			for (CustomisableTab tab : allTabs) {
				applyPrefs(prefs, tab);
			}
		} catch (Exception e) {
			LOGGER.info("Failed to load TabPrefs at path {}, creating it new", prefsPath);
			prefs = new TabPrefs();
			prefs.mPrefsPath = prefsPath;
			prefs.mTabDevNames = devNames;
			prefs.reset();
		}
		
		return prefs;
	}
	
	/**
	 * Only the visible and hidden lists are rebuilt, in the order given; the detached list is
	 * kept. A tab passed here that is also detached would trip checkAllLists.
	 */
	final void save(List<CustomisableTab> visibleTabs, List<CustomisableTab> hiddenTabs) {
		mVisibleTabs = visibleTabs.stream()
				.map(CustomisableTab::id1179079088)
				.collect(Collectors.toCollection(ArrayList::new));
		mHiddenTabs = hiddenTabs.stream()
				.map(CustomisableTab::id1179079088)
				.collect(Collectors.toCollection(ArrayList::new));
		
		doSave();
	}
	
	final void detachedTabMetricsUpdated(CustomisableTab tab) {
		// The entry is refreshed only if the tab is already detached, so this never adds a tab
		// that isn't.
		boolean removedFromList = mDetachedTabs.removeIf(prefs -> prefs.getDevName().equals(tab.getDevName()));
		if (removedFromList) {
			mDetachedTabs.add(tab.id1179079088());
		}
		doSave();
	}
	
	final void tabAttached(CustomisableTab tab) {
		mDetachedTabs.removeIf(prefs -> prefs.getDevName().equals(tab.getDevName()));
		doSave();
	}
	
	final void tabDetached(CustomisableTab tab) {
		// Removing first means detaching twice leaves one entry, not two.
		mDetachedTabs.removeIf(prefs -> prefs.getDevName().equals(tab.getDevName()));
		mDetachedTabs.add(tab.id1179079088());
		
		doSave();
	}
	
	// <editor-fold desc="Getters / Setters">
	final List<TabPrefsData> getVisible() {
		return mVisibleTabs;
	}
	final List<TabPrefsData> getHidden() {
		return mHiddenTabs;
	}
	final List<TabPrefsData> getDetached() {
		return mDetachedTabs;
	}
	// </editor-fold>
	
	@Override
	public final String toString() {
		return MessageFormat.format("TabPrefs:" +
						"\nVisible: {0}" +
						"\nHidden: {1}" +
						"\nDetached: {2}",
				mVisibleTabs.stream().map(TabPrefsData::getDevName).toList(),
				mHiddenTabs.stream().map(TabPrefsData::getDevName).toList(),
				mDetachedTabs.stream().map(TabPrefsData::getDevName).toList());
	}
	
	private static void applyPrefs(TabPrefs allTabsPrefs, CustomisableTab tab) {
		// Lists are searched in the order detached, visible, hidden, and the first match wins.
		Optional<TabPrefsData> optionalPrefs = allTabsPrefs.mDetachedTabs.stream()
				.filter(detachedTabPrefs -> detachedTabPrefs.getDevName().equals(tab.getDevName()))
				.findFirst();
		
		if (optionalPrefs.isEmpty())
			optionalPrefs = allTabsPrefs.mVisibleTabs.stream()
					.filter(visibleTabPrefs -> visibleTabPrefs.getDevName().equals(tab.getDevName()))
					.findFirst();
		
		if (optionalPrefs.isEmpty()) {
			optionalPrefs = allTabsPrefs.mHiddenTabs.stream()
					.filter(hiddenTabPrefs -> hiddenTabPrefs.getDevName().equals(tab.getDevName()))
					.findFirst();
		}
		
		// With assertions off, a missing tab makes get throw NoSuchElementException, which load
		// catches and then resets.
		assert optionalPrefs.isPresent() : "Couldn't find tab " + tab.getDevName() + " in TabPrefs";
		tab.id879443530(optionalPrefs.get());
	}
	
	private void doSave() {
		checkAllLists();
		
		Gson gson = new Gson();
		String json = gson.toJson(this);
		
		try {
			SFFileUtils.writeStringToFile(new File(mPrefsPath), json, StandardCharsets.UTF_8);
		} catch (IOException e) {
			// A write failure is only logged; the in-memory lists stay as they are.
			LOGGER.error("Failed to write TabPrefs at path {}, {}", mPrefsPath, e);
		}
	}
	
	// Asserts that no tab ends up in more than one list
	private void checkAllLists() {
		checkLists(mVisibleTabs, mHiddenTabs, "visible and hidden");
		checkLists(mVisibleTabs, mDetachedTabs, "visible and detached");
		checkLists(mHiddenTabs, mDetachedTabs, "hidden and detached");
	}
	
	private static void checkLists(List<TabPrefsData> list1, List<TabPrefsData> list2, String description) {
		// Overlap is judged by TabPrefsData.equals, which compares every field. Two entries count
		// as shared only if name, geometry, flags and index all match.
		List<TabPrefsData> intersection = ListUtils.intersection(new ArrayList<>(list1), new ArrayList<>(list2));
		if(!intersection.isEmpty())
			assert false : intersection + " is in both " + description + " lists";
	}
	
	@SuppressWarnings("UnstableApiUsage")
	private void checkStoredMatchesActual(List<String> actualDevNames) {
		Set<String> storedDevNames = ListUtils.union(
						ListUtils.union(mVisibleTabs, mHiddenTabs),
						mDetachedTabs)
				.stream()
				.map(TabPrefsData::getDevName)
				.collect(Collectors.toSet());
		
		Set<String> actualDevNameSet = actualDevNames.stream().collect(Collectors.toSet());
		
		var intersection = Sets.intersection(storedDevNames, actualDevNameSet);
		if (storedDevNames.size() != actualDevNameSet.size() || intersection.size() != actualDevNameSet.size()) {
			LOGGER.info(() -> "Resetting tabPrefs.  Stored tabs not in actual:"
							+ Sets.difference(storedDevNames, actualDevNameSet)
							+ ", actual tabs not in stored:"
							+ Sets.difference(actualDevNameSet, storedDevNames));
			reset();
		}
	}
	
	/**
	 * Example: names [a, b, c] become visible entries with tabIdx 0, 1 and 2. Their geometry is
	 * all zero, so each reports isUnset.
	 */
	private void reset() {
		mVisibleTabs.clear();
		mTabDevNames.stream().map(TabPrefsData::new).forEach(mVisibleTabs::add);
		
		for (int i = 0; i < mVisibleTabs.size(); i++) {
			TabPrefsData tabPref = mVisibleTabs.get(i);
			tabPref.setTabIdx(i);
		}
		
		mHiddenTabs.clear();
		mDetachedTabs.clear();
		doSave();
	}
	
}
