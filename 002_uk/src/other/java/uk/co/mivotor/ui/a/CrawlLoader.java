/*
 * Fills a CrawlTable's tree with the projects and crawls that match a search text and a set of
 * mode filters. load hides and empties the table and adds the project entries that pass the
 * search. It then reads the files listed by ProjectLocks ten at a time, queuing each batch after
 * the first with Platform.runLater instead of running them all in one loop. After each batch it
 * reports progress as a fraction, and it adds crawl disk sizes to totalSize. finish restores the
 * sort order, sizes and expansion before the table is shown and focused again.
 */
package uk.co.mivotor.ui.a;

import uk.co.mivotor.ui.crawls.CrawlTable;
import uk.co.mivotor.ui.crawls.ModeFilter;
import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.scene.control.TreeItem;

final class CrawlLoader
{
  private CrawlTable holder;
  private List<File> files;
  private ExpandMode expandMode;
  private Consumer<Float> progress;
  private uk.co.mivotor.utils.progress.Action done;
  /**
   * Index of the next entry in files; it and totalSize carry the loader's state from one batch to
   * the next.
   */
  private int processed;
  private long totalSize;
  
  CrawlLoader(CrawlTable treeHolder)
  {
    holder = treeHolder;
  }
  
  final void load(String search, ExpandMode expandMode, Set<ModeFilter> types, Consumer<Float> progress, uk.co.mivotor.utils.progress.Action done)
  {
	  Consumer<List> addProject;
    files = uk.co.mivotor.seospider.project.ProjectLocks.id142006137(holder.id.id142006137());
    this.expandMode = expandMode;
    this.progress = progress;
    this.done = done;
    holder.id185793919.setVisible(false);
    holder.id185793919.getRoot().getChildren().clear();
    addProject = value -> holder.id185793919(value);
   
    // A project is kept when the search is empty, or when one element of its name list equals the
    // search ignoring case. This is a whole-element match: search "blog" keeps ["Clients", "Blog"]
    // but drops ["Blogs"], unlike the substring test that matches applies to crawls.
    holder.id.id1986286646().stream().filter(names -> {
        if (!search.isEmpty())
        {
          return names.stream().map(String::toLowerCase).toList().contains(search.toLowerCase());
        }
        return true;
      }).forEach(addProject);
    // With no files there is no batch to schedule, so finish runs straight away to make the table
    // visible again.
    if (!files.isEmpty()) {
      loadBatch(search, types);
    } else {
      finish();
    }
  }
  
  // Loads up to 10 files per call, then yields to the FX thread before continuing
  private void loadBatch(String search, Set<ModeFilter> types)
  {
    // processed advances in step with i, so both index the same file. For 25 files the batches
    // cover 0-9, 10-19 and 20-24 and report progress 0.4, 0.8 and 1.0.
    int batchEnd = Math.min(processed + 10, files.size());
    for (int i = processed; i < batchEnd; i++)
    {
      File file = files.get(processed++);
      totalSize += loadFile(file, search, types);
    }
    progress.accept((float) processed / files.size());
    if (processed < files.size()) {
      // Remaining files continue in a later runLater call; finish runs only once processed reaches
      // files.size().
      Platform.runLater(() -> loadBatch(search, types));
    } else {
      finish();
    }
  }
  
  private void finish()
  {
    // The sort order is reset to the one column before done is called and before expansion and the
    // final sort; the table becomes visible only after all of these steps.
    holder.id185793919.getSortOrder().clear();
    holder.id185793919.getSortOrder().add(holder.id247932021_2);
    holder.id406866189_2.id1986286646(totalSize);
    done.call();
    holder.id1986286646(holder.id185793919.getRoot(), expandMode);
    holder.id185793919.sort();
    holder.id185793919.setVisible(true);
    holder.id185793919.requestFocus();
  }
  
  private long loadFile(File file, String search, Set<ModeFilter> types)
  {
    String name = file.getAbsolutePath();
    long l1 = 0L;
    
    // Each file path is turned into a ProjectKey against the base from holder.id.id142006137(),
    // which also becomes the ProjectItem's base path.
    uk.co.mivotor.seospider.project.ProjectKey result = uk.co.mivotor.seospider.project.ProjectKey.id1986286646(holder.id.id142006137(), name);
    
    if (matches(result, search, types))
    {
      ProjectItem project = new ProjectItem(holder.id.id142006137(), result);
      if (project.hasResult())
      {
        // Only items carrying a result add to the total; the disk size is computed here and then
        // cached inside the ProjectItem.
        l1 += project.getDiskSize().longValue();
        CrawlTable.id1986286646_2.debug(project::getResult);
      }
      holder.id142006137(new TreeItem<ProjectItem>(project));
    }
    return l1;
  }
  
  private boolean matches(uk.co.mivotor.seospider.project.ProjectKey result, String search, Set<ModeFilter> types)
  {
    // ModeFilter.ALL accepts every mode; otherwise at least one filter's id1986286646() must equal
    // the key's id234677204().
    boolean typeMatch = types.contains(ModeFilter.ALL) || (types.stream().anyMatch(type -> type.id1986286646() == result.id234677204()));
    
    // These are case-insensitive substring tests, so an empty search makes textMatch true because
    // String.contains of an empty string is always true.
    boolean textMatch = (containsIgnoreCase(result.id1986286646(), search)) || (containsIgnoreCase(result.id(), search)) || (result.id142006137().stream().anyMatch(value -> containsIgnoreCase(value, search)));
    // All three must hold: result.id284993349() is required on top of the type and text tests.
    return (result.id284993349()) && (typeMatch) && (textMatch);
  }
  
  private static boolean containsIgnoreCase(String value, String search)
  {
    return value.toLowerCase().contains(search.toLowerCase());
  }
}
