/*
 * Project and crawl browser that turns actions on the tree selection into calls on inherited
 * helpers and then updates the tree held by treeHolder. Rename, create, delete and move each pass
 * a Runnable and a message key to the inherited id1986286646. Inside that Runnable the change goes
 * through id142006137_2, and tree edits are posted with Platform.runLater so they run on the FX
 * application thread, usually followed by changeCallback. totalSize tracks the disk size of listed
 * crawls: it is set from outside, grows in addCrawl and shrinks in deleteCrawls.
 */
package uk.co.mivotor.ui.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableView;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.SpiderMode;
import seo.spider.ui.id1826366424;

public class ProjectTreeView
  extends id185793919
{
  private static final Logger LOG = LogManager.getLogger(ProjectTreeView.class);
  private final uk.co.mivotor.utils.q.id142006137 selectionCallback;
  private final uk.co.mivotor.utils.q.id142006137 changeCallback;
  private final id1702790497 treeHolder;
  private final ProjectListener window;
  /**
   * Kept in step with tree edits without rescanning the disk; its starting value comes through
   * setTotalSize.
   */
  private long totalSize;
  
  /**
   * mainFrame serves both as the frame passed to the superclass and as the ProjectListener stored
   * in window.
   */
  public ProjectTreeView(id1826366424 mainFrame, seo.spider.results.id1801461608 basePath, uk.co.mivotor.utils.q.id142006137 onSelection, uk.co.mivotor.utils.q.id142006137 onChange)
  {
    super(mainFrame, basePath);
    selectionCallback = onSelection;
    changeCallback = onChange;
    treeHolder = new id1702790497(this, id1986286646());
    window = mainFrame;
    // The lambda sets the inherited field id1986286646_2, which the dialog calls below take as
    // their first argument. It then hands that field to mainFrame and adds a listener on its
    // showingProperty.
    uk.co.mivotor.utils.V.b.id234677204.id1986286646(treeHolder.id1986286646(), () -> {
      id1986286646_2 = uk.co.mivotor.utils.V.g.id142006137.id1986286646(treeHolder.id1986286646());
      mainFrame.id1986286646(id1986286646_2);
      id1088717679 showingListener = new id1088717679(this, mainFrame);
      id1986286646_2.showingProperty().addListener(showingListener);
    });
  }
  
  final long getTotalSize()
  {
    return totalSize;
  }
  
  final void setTotalSize(long size)
  {
    totalSize = size;
  }
  
  public void id185793919()
  {
    uk.co.mivotor.seospider.n.id185793919 result = ((ProjectItem)id1434253325.id142006137(treeHolder).getValue()).getResult();
    id1986286646(result, selectionCallback::call);
  }
  
  public final void openSelected()
  {
    uk.co.mivotor.seospider.n.id185793919 result = ((ProjectItem)id1434253325.id142006137(treeHolder).getValue()).getResult();
    id142006137(result);
  }
  
  public final void openSelectedInWindow()
  {
    uk.co.mivotor.seospider.n.id185793919 result = ((ProjectItem)id1434253325.id142006137(treeHolder).getValue()).getResult();
    id1986286646(result, window);
  }
  
  public final void addCrawl()
  {
    uk.co.mivotor.seospider.n.id185793919 result = ((ProjectItem)id1434253325.id142006137(treeHolder).getValue()).getResult();
    // The new crawl arrives through this callback. It is wrapped in a ProjectItem under the same
    // base path and added to the tree, and its disk size is added to totalSize before
    // changeCallback runs.
    id1986286646(result, crawl -> {
      ProjectItem projectitem = new ProjectItem(id185793919_2, crawl);
      treeHolder.id142006137(new TreeItem<ProjectItem>(projectitem));
      totalSize += projectitem.getDiskSize().longValue();
      changeCallback.call();
    });
  }
  
  /**
   * Returns a one-element name path, or empty when the dialog is cancelled or left blank; the
   * Optional is built before the creation work is handed to id1986286646.
   */
  public final Optional<List<String>> promptNewProject()
  {
    Optional<String> optional = uk.co.mivotor.utils.V.c.g.id1986286646.id1986286646(id1986286646_2, uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.new.title"), uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.new.message"), "").id142006137();
    Optional<List<String>> optional1 = Optional.empty();
    if (optional.isPresent() && !((String)optional.get()).isEmpty()) {
    	
    	// Arrays.asList gives a fixed-size list; renameProject copies names before editing them.
    	List<String> value = Arrays.asList(optional.get());
      optional1 = Optional.of(value);
      id1986286646(() -> {
        id142006137_2.id142006137(value);
        Platform.runLater(() -> {
          treeHolder.id185793919(value);
          treeHolder.id1986286646().refresh();
          changeCallback.call();
        });
      }, "dialog.crawls.creatingproject");
    }
    return optional1;
  }
  
  /**
   * Only the last element of the path is replaced, e.g. ["Clients", "Acme"] renamed to "Beta"
   * becomes ["Clients", "Beta"].
   */
  public void renameProject()
  {
    TreeItem<ProjectItem> treeitem = id1434253325.id142006137(treeHolder);
    String oldName = ((ProjectItem)treeitem.getValue()).getName();
    Optional<String> optional = uk.co.mivotor.utils.V.c.g.id1986286646.id1986286646(id1986286646_2, uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.rename.title"), uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.rename.message"), oldName).id142006137();
    if (optional.isPresent())
    {
      List<String> old = ((ProjectItem)treeitem.getValue()).getNames();
      
      // Copied so that old stays unchanged for the call below, and because the stored list may be
      // fixed-size.
      List<String> list1 = new ArrayList<>(((ProjectItem)treeitem.getValue()).getNames());
      list1.remove(list1.size() - 1);
      list1.add(optional.get());
      
      id1986286646(() -> {
        // The old path, the new path and every crawl below the item (from collectResults) are
        // passed together; the item's names change only afterwards, on the FX thread.
        id142006137_2.id1986286646(old, list1, collectResults(treeitem));
        Platform.runLater(() -> ((ProjectItem)treeitem.getValue()).setNames(list1));
      }, "dialog.crawls.renamingproject");
    }
  }
  
  public void deleteCrawls()
  {
    List<TreeItem<ProjectItem>> selection = id1434253325.id1986286646(treeHolder);
    
    try
    {
      // Only crawl rows contribute here; folder rows are handled after confirmation.
      List<uk.co.mivotor.seospider.n.id185793919> crawls = selection.stream().map(TreeItem::getValue).filter(ProjectItem::hasResult).map(ProjectItem::getResult).collect(Collectors.toList());
      // Runs before the confirmation. If it throws the checked exception caught below, no dialog
      // is asked and the failure is logged and shown instead.
      uk.co.mivotor.seospider.n.id142006137.id1986286646(id185793919_2, crawls);
      // The message choice depends only on how many rows are selected, folders included.
      String message = selection.size() == 1 ? 
        uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.crawls.delete.confirm.message.single") : 
        uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.crawls.delete.confirm.message.multiple");
      Optional<ButtonType> result = uk.co.mivotor.utils.V.c.b.id185793919.id1986286646(id1986286646_2, uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.crawls.delete.confirm.title"), message, new javafx.scene.control.ButtonType[] { ButtonType.YES, ButtonType.NO });
      if (result.filter(ButtonType.YES::equals).isPresent())
      {
        // Called once the user confirms and before the deletion work is handed over.
        treeHolder.id142006137();
        id1986286646(() -> {
        	List<TreeItem<ProjectItem>> withResults;
          // All crawl rows are deleted in one call and removed from the tree together, with their
          // cached disk sizes subtracted from totalSize.
          if (!(withResults = selection.stream().filter(treeitem -> ((ProjectItem)treeitem.getValue()).hasResult()).collect(Collectors.toList())).isEmpty()) {
              List<uk.co.mivotor.seospider.n.id185793919> results = withResults.stream().map(TreeItem::getValue).map(ProjectItem::getResult).collect(Collectors.toList());
              id142006137_2.id1986286646(results);
              Platform.runLater(() -> {
                treeHolder.id1986286646(withResults);
                treeHolder.id1986286646().refresh();
                totalSize -= sumSizes(withResults).longValue();
                changeCallback.call();
              });
          }
          // Items without a crawl are project folders: delete them together with their crawls
          for (TreeItem<ProjectItem> selected : selection) {
            if (!selected.getValue().hasResult()) {
              List<String> topDirectoryName = selected.getValue().getNames();
              
              // A folder is deleted by its name path together with every crawl beneath it; the
              // size subtraction below happens in the work itself, while the tree removal is
              // posted to the FX thread.
              id142006137_2.id1986286646(topDirectoryName, collectResults(selected));
              // sumNestedSizes counts every crawl below the folder, including those in subfolders.
              totalSize -= sumNestedSizes(selected);
              Platform.runLater(() -> {
                treeHolder.id1986286646(selected);
                treeHolder.id1986286646().refresh();
                changeCallback.call();
              });
            }
          }
        }, "dialog.crawls.delete.progress");
      }
    }
    catch (uk.co.mivotor.seospider.n.id1986286646 e)
    {
      LOG.warn(() -> "Delete crawl failed " + e, e);
      uk.co.mivotor.utils.V.c.b.id247932021.id142006137(id1986286646_2, uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.crawls.delete.failed.title"), e.getLocalizedMessage());
    }
  }
  
  /**
   * totalSize is left unchanged by a move.
   */
  public final void moveCrawls(List<String> project)
  {
    List<TreeItem<ProjectItem>> selected = id1434253325.id1986286646(treeHolder);
    
    List<uk.co.mivotor.seospider.n.id185793919> crawls = selected.stream().map(treeitem -> ((ProjectItem)treeitem.getValue()).getResult()).collect(Collectors.toList());
    id1986286646(() -> {
      id142006137_2.id142006137(project, crawls);
      Platform.runLater(() -> {
        // After the move the selected TreeItems go through id1986286646 and then id142006137
        // before being selected again, refreshed and sorted, so the same objects end up selected.
        treeHolder.id142006137();
        treeHolder.id1986286646(selected);
        treeHolder.id142006137(selected);
        TreeTableView.TreeTableViewSelectionModel<ProjectItem> selectionModel = treeHolder.id1986286646().getSelectionModel();
        selected.forEach(selectionModel::select);
        treeHolder.id1986286646().refresh();
        treeHolder.id1986286646().sort();
      });
    }, "dialog.crawls.movingcrawls");
  }
  
  /**
   * position indexes the list from id1434253325.id1986286646, so it must be smaller than that
   * list's size; a result that fails the inherited id1986286646 check yields null.
   */
  private uk.co.mivotor.seospider.n.id185793919 resultAt(int position)
  {
    TreeItem<ProjectItem> item = id1434253325.id1986286646(treeHolder).get(position);
    uk.co.mivotor.seospider.n.id185793919 result = null;
    if (id1986286646(((ProjectItem)item.getValue()).getResult())) {
      result = ((ProjectItem)item.getValue()).getResult();
    }
    return result;
  }
  
  public final uk.co.mivotor.seospider.n.id185793919 selectedResult()
  {
    TreeItem<ProjectItem> item = id1434253325.id142006137(treeHolder);
    uk.co.mivotor.seospider.n.id185793919 result = null;
    if (id1986286646(((ProjectItem)item.getValue()).getResult()))
    {
      result = ((ProjectItem)item.getValue()).getResult();
      // selectionCallback fires only when a result passes the check; a null return leaves it
      // uncalled.
      selectionCallback.call();
    }
    return result;
  }
  
  public final id1702790497 getTreeHolder()
  {
    return treeHolder;
  }
  
  /**
   * Needs at least two entries in the selection list; both must pass the check in resultAt, and
   * neither may be a CRAWL_DIFF result.
   */
  public final void compareSelected()
  {
    uk.co.mivotor.seospider.n.id185793919 selected1 = resultAt(0);
    uk.co.mivotor.seospider.n.id185793919 selected2 = resultAt(1);
   
    if ((selected1 != null) && (selected2 != null) && isCrawl(selected1) && isCrawl(selected2))
    {
      uk.co.mivotor.seospider.n.id185793919 newer;
      uk.co.mivotor.seospider.n.id185793919 older;
      
      // The larger id2017611188 value goes first: values 7 and 4 put selected1 first, while a tie
      // puts selected2 first.
      if (selected1.id2017611188() > selected2.id2017611188())
      {
        newer = selected1;
        older = selected2;
      }
      else
      {
        newer = selected2;
        older = selected1;
      }
      id1986286646(newer, older, selectionCallback::call);
    }
  }
  
  private static boolean isCrawl(uk.co.mivotor.seospider.n.id185793919 result)
  {
    return (result != null) && (result.id234677204() != SpiderMode.CRAWL_DIFF);
  }
  
  /**
   * Depth-first walk that returns each child's result followed by its descendants' results. The
   * folder's own result is not included, and children without a result add nothing themselves.
   */
  private List<uk.co.mivotor.seospider.n.id185793919> collectResults(TreeItem<ProjectItem> folder)
  {
    List<uk.co.mivotor.seospider.n.id185793919> results = new ArrayList<>();
    for (TreeItem<ProjectItem> child : folder.getChildren())
    {
      if (child.getValue().getResult() != null) {
        results.add(child.getValue().getResult());
      }
      results.addAll(collectResults(child));
    }
    return results;
  }
  
  /**
   * For a folder holding crawl A and subfolder S with crawl B, the result is size(A) from the
   * first sum plus size(B) from the recursion into S.
   */
  private static long sumNestedSizes(TreeItem<ProjectItem> folder)
  {
    long size = sumSizes(folder.getChildren()).longValue();
    for (TreeItem<ProjectItem> child : folder.getChildren()) {
      size += sumNestedSizes(child);
    }
    return size;
  }
  
  private static Long sumSizes(List<TreeItem<ProjectItem>> items)
  {
    return items.stream().map(TreeItem::getValue).filter(ProjectItem::hasResult).map(ProjectItem::getDiskSize).collect(Collectors.summingLong(Long::longValue));
  }
  
  /**
   * True when any selected crawl's parent is not the root, i.e. the crawl sits inside a folder;
   * folder rows are ignored.
   */
  final boolean hasNestedCrawl()
  {
    List<TreeItem<ProjectItem>> items;
    return (items = id1434253325.id1986286646(treeHolder)).stream().filter(treeitem -> ((ProjectItem)treeitem.getValue()).hasResult()).anyMatch(treeitem -> treeitem.getParent().getParent() != null);
  }
}
