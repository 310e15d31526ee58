/*
 * Keeps the user's tab prefs in three lists (visible, hidden, detached) and mirrors them to a JSON
 * file. load reads the file with Gson, compares the stored devNames with the actual tab names,
 * rebuilds default prefs if they differ, then pushes each tab's pref into the tab; any failure
 * along the way falls back to fresh defaults. Every mutator rewrites the whole file through save,
 * which first checks, when assertions are enabled, that no pref sits in two lists. The transient
 * path and actual names are not serialised, so load must set them before reset or save runs.
 */
package uk.co.mivotor.utils.tabs;

import com.google.common.collect.Sets;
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

import org.apache.commons.collections4.ListUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.file.FileUtils2;

/**
 * Stores and loads the current user's {@link TabPref}'s which get serialised to and read from a json file.
 * 
 */
final class TabPrefsStore {

  private static final Logger LOG = LogManager.getLogger(TabPrefsStore.class);

  /**
   * Transient so Gson neither writes nor reads it; load fills it in after parsing.
   */
  private transient Path path;
  private transient List<String> actualTabIds;

  @SerializedName("visible_tabs")
  private List<TabPref> visibleTabs = new ArrayList<>();

  @SerializedName("hidden_tabs")
  private List<TabPref> hiddenTabs = new ArrayList<>();

  @SerializedName("detached_tabs")
  private List<TabPref> detachedTabs = new ArrayList<>();

  /**
   * Gson uses this no-argument constructor, so a missing list key in the file leaves an empty list
   * rather than null.
   */
  private TabPrefsStore() {
    // Instances are created through the static #load() method.
  }

  /**
   * The stored prefs are cross-referenced against the actual passed tabs. If they have become out of sync, the whole
   * prefs file is reset. Handles first time creation and file/json errors.
   *
   * @return a new TabPrefsStore
   */
  static TabPrefsStore load(final Path path, final List<CustomisableTab> tabs) {
    // Names in the order given; reset uses this order for the default tab indices.
    final List<String> actualTabIds = tabs.stream().map(er -> er.getName()).toList();
    TabPrefsStore prefs = null;
    try {
      final String json = Files.readString(path);
      final Gson gson = new Gson();
      // A missing file throws from readString and an empty one makes fromJson return null, failing
      // on the next line; both end in the catch below and yield defaults.
      prefs = gson.fromJson(json, TabPrefsStore.class);
      prefs.path = path;
      prefs.actualTabIds = actualTabIds;
      // Ensure the stored tabs match the actual tabs
      final Set<String> storedIds = ListUtils
          .union(ListUtils.union(prefs.visibleTabs, prefs.hiddenTabs), prefs.detachedTabs).stream()
          .map(er -> er.getDevName()).collect(Collectors.toSet());
      final Set<String> actualIds = actualTabIds.stream().collect(Collectors.toSet());
      final Sets.SetView<String> intersection = Sets.intersection(storedIds, actualIds);
      // Any different and we burn it all to the ground!
      if (storedIds.size() != actualIds.size() || intersection.size() != actualIds.size()) {
        LOG.info(() -> "Resetting tabPrefs.  Stored tabs not in actual:" + Sets.difference(storedIds, actualIds)
            + ", actual tabs not in stored:" + Sets.difference(actualIds, storedIds));
        prefs.reset();
      }

      // Apply the tab prefs to the tabs
      for (final CustomisableTab tab : tabs) {
        // Lookup order is detached, then visible, then hidden; the first list containing the name
        // supplies the pref.
        Optional<TabPref> tabPref =
            prefs.detachedTabs.stream().filter(er -> er.getDevName().equals(tab.getName())).findFirst();
        if (!tabPref.isPresent()) {
          tabPref = prefs.visibleTabs.stream().filter(er -> er.getDevName().equals(tab.getName())).findFirst();
        }
        if (!tabPref.isPresent()) {
          tabPref = prefs.hiddenTabs.stream().filter(er -> er.getDevName().equals(tab.getName())).findFirst();
        }
        // With assertions off, a missing pref instead makes get() throw NoSuchElementException,
        // which the catch turns into a full reset.
        assert tabPref.isPresent() : "Couldn't find tab " + tab.getName() + " in TabPrefs";

        tab.setState(tabPref.get());
      }
    } catch (final Exception e) {
      // Any exception, including one thrown by setState part-way through the loop, replaces the
      // loaded store with defaults and saves them.
      LOG.info("Failed to load TabPrefs at path {}, creating it new", path);
      prefs = new TabPrefsStore();
      prefs.path = path;
      prefs.actualTabIds = actualTabIds;
      prefs.reset();
    }
    return prefs;
  }

  final void setTabLists(final List<CustomisableTab> visible, final List<CustomisableTab> hidden) {
    // Visible and hidden are rebuilt from the tabs' current state, while detached entries are kept
    // as they are.
    visibleTabs = visible.stream().map(er -> er.toPref()).collect(Collectors.toCollection(ArrayList::new));
    hiddenTabs = hidden.stream().map(er -> er.toPref()).collect(Collectors.toCollection(ArrayList::new));
    save();
  }

  final void updateDetachedTab(final CustomisableTab tab) {
    // Only a tab already in the detached list gets its entry refreshed; otherwise nothing is
    // added, though the file is still rewritten.
    final boolean isDetached =
        detachedTabs.removeIf(winPref -> winPref.getDevName().equals(tab.getName()));
    if (isDetached) {
      detachedTabs.add(tab.toPref());
    }
    save();
  }

  final void removeDetachedTab(final CustomisableTab tab) {
    detachedTabs.removeIf(winPref -> winPref.getDevName().equals(tab.getName()));
    save();
  }

  /**
   * Removing first keeps at most one detached entry per tab name.
   */
  final void detachTab(final CustomisableTab tab) {
    detachedTabs.removeIf(winPref -> winPref.getDevName().equals(tab.getName()));
    detachedTabs.add(tab.toPref());
    save();
  }

  /**
   * Returns the live list, so changes made through it are not saved until another mutator calls
   * save.
   */
  final List<TabPref> getVisibleTabs() {
    return visibleTabs;
  }

  final List<TabPref> getHiddenTabs() {
    return hiddenTabs;
  }

  final List<TabPref> getDetachedTabs() {
    return detachedTabs;
  }

  @Override
  public final String toString() {
    return MessageFormat.format("TabPrefs:\nVisible: {0}\nHidden: {1}\nDetached: {2}",
        visibleTabs.stream().map(TabPref::getDevName).toList(), hiddenTabs.stream().map(TabPref::getDevName).toList(),
        detachedTabs.stream().map(TabPref::getDevName).toList());
  }

  /**
   * Write failures are only logged, so the in-memory lists can then differ from the file.
   */
  private void save() {
    validateLists();
    final Gson gson = new Gson();
    final String json = gson.toJson(this);
    try {
      FileUtils2.write(path.toFile(), json, StandardCharsets.UTF_8);
    } catch (final IOException e) {
      LOG.error("Failed to write TabPrefs at path {}, {}", path, e);
    }
  }

  private void validateLists() {
    assertDisjoint(visibleTabs, hiddenTabs, "visible and hidden");
    assertDisjoint(visibleTabs, detachedTabs, "visible and detached");
    assertDisjoint(hiddenTabs, detachedTabs, "hidden and detached");
  }

  private static void assertDisjoint(final List<TabPref> list1, final List<TabPref> list2, final String lists) {
    // Overlap is found by full TabPref equality, not by devName alone.
    final List<TabPref> intersection = ListUtils.intersection(new ArrayList<>(list1), new ArrayList<>(list2));
    assert(intersection.isEmpty()) : intersection + " is in both " + lists + " lists";
  }

  private void reset() {
    visibleTabs.clear();
    // Every actual name becomes a visible pref with zero geometry and an index equal to its
    // position; e.g. names [a,b,c] give a:0, b:1, c:2, with hidden and detached emptied.
    actualTabIds.stream().map(TabPref::new).forEach(visibleTabs::add);
    for (int i = 0; i < visibleTabs.size(); i++) {
      visibleTabs.get(i).setTabIndex(i);
    }
    hiddenTabs.clear();
    detachedTabs.clear();
    save();
  }
}
