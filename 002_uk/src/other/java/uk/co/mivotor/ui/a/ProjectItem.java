/*
 * Row value for the project tree, in one of two forms: a folder built from a name path, or a crawl
 * wrapping a ProjectKey. A folder shows the last element of its names, has size 0, and has no path
 * property and no result. A crawl takes its name and path properties from the key and its size
 * from the key's URL count. getDiskSize measures a crawl's files on first use and keeps the
 * figure.
 */
package uk.co.mivotor.ui.a;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javafx.beans.property.LongProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class ProjectItem
{
  private static final Logger LOG = LogManager.getLogger(ProjectItem.class);
  private final StringProperty nameProperty;
  private LongProperty sizeProperty;
  private final uk.co.mivotor.seospider.project.ProjectKey result;
  private List<String> names;
  /**
   * Filled on the first getDiskSize call for a crawl and reused afterwards, so later changes on
   * disk are not reflected.
   */
  private Long cachedSize;
  private final Path basePath;
  private final StringProperty pathProperty;
  
  ProjectItem(Path base, List<String> projectName)
  {
	sizeProperty = new SimpleLongProperty();
    nameProperty = new SimpleStringProperty(lastName(projectName));
    sizeProperty.set(0L);
    result = null;
    names = projectName;
    basePath = base;
    pathProperty = null;
  }
  
  ProjectItem(Path base, uk.co.mivotor.seospider.project.ProjectKey crawl)
  {
	sizeProperty = new SimpleLongProperty();
    nameProperty = crawl.id185793919();
    // The size property holds the crawl's URL count, not its disk size, which comes from
    // getDiskSize.
    sizeProperty.set(crawl.getUrlCount());
    result = crawl;
    names = null;
    basePath = base;
    pathProperty = crawl.id995128248();
  }
  
  final String getName()
  {
    return (String)nameProperty.get();
  }
  
  final StringProperty nameProperty()
  {
    return nameProperty;
  }
  
  final long getSize()
  {
    return sizeProperty.get();
  }
  
  final LongProperty sizeProperty()
  {
    return sizeProperty;
  }
  
  final void setSize(long size)
  {
    sizeProperty.set(size);
  }
  
  boolean hasResult()
  {
    return result != null;
  }
  
  uk.co.mivotor.seospider.project.ProjectKey getResult()
  {
    return result;
  }
  
  final List<String> getNames()
  {
    return names;
  }
  
  /**
   * The whole path is replaced and the shown name becomes its last element, e.g. ["Clients",
   * "Beta"] shows "Beta".
   */
  final void setNames(List<String> value)
  {
    nameProperty.set(lastName(value));
    names = value;
    LOG.info("Project name set to {}", nameProperty.get());
  }
  
  Long getDiskSize()
  {
    // Folders have no result, so for them this returns null; sumSizes and CrawlLoader check
    // hasResult before calling it.
    if ((cachedSize == null) && (hasResult()))
    {
      String path = uk.co.mivotor.seospider.project.ProjectLocks.id142006137(basePath, result);
      cachedSize = Long.valueOf(uk.co.mivotor.utils.files.FileUtils2.id1491090013(new File(path)));
    }
    return cachedSize;
  }
  
  final StringProperty pathProperty()
  {
    return pathProperty;
  }
  
  private static String lastName(List<String> value)
  {
    // An empty path gives an empty display name instead of an index error.
    if (value.isEmpty()) {
      return "";
    }
    return (String)value.get(value.size() - 1);
  }
}
