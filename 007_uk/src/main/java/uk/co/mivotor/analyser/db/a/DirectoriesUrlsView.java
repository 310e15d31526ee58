package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest;

/**
 * The URLs tab's view narrowed to the directories selected in the directories tab: the URLs under
 * them, each summarised as the URLs tab does. Its tables are kept apart from the URLs tab's by the
 * selected directories.
 */
public class DirectoriesUrlsView
  extends LogFileUrls
{
  private final UrlsRequest request;

  public DirectoriesUrlsView(Supplier<Connection> connectionSupplier, UrlsRequest request, RequestCallback listener)
  {
    super(connectionSupplier, request, listener, request.getUrls());
    this.request = request;
  }

  @Override
  public final OptimisedTableViewsKey getTableDefinition()
  {
    return forDirectories(super.getTableDefinition());
  }

  @Override
  public final OptimisedTableViewsKey getDefaultTableDefinition()
  {
    return forDirectories(super.getDefaultTableDefinition());
  }

  /**
   * One table per set of selected directories, so views of different directories never share rows.
   */
  private OptimisedTableViewsKey forDirectories(OptimisedTableViewsKey key)
  {
    return OptimisedTableViewsKey.of(key.getCustom(), key.getSortField(), key.getSearchField(), key.getUserAgent(),
      key.getDateRange(), key.getBotVerificationDisplayType(),
      "directories_urls_" + OptimisedTableViewsKey.joinAndHash(this.request.getUrls()));
  }
}
