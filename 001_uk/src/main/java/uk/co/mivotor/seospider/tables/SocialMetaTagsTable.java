/*
 * Stores the social meta tags of a page as one row per tag in social_meta_tags, using the tag's
 * index in the page's list as its position. saveTags writes all tags of one result in a single
 * batch. loadTags reads them back ordered by position for a key, and deleteTags removes every row
 * for a key. Statements are prepared once per instance and fetched with forCurrentThread() before
 * each bind and execute.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.SocialMetaTag;
import uk.co.mivotor.seospider.data.SocialMetaTag2;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

public class SocialMetaTagsTable implements Table {

  private static final Logger logger = LogManager.getLogger(SocialMetaTagsTable.class);

  private static final String insertSql = DbTableUtils.createTableSql(
      "social_meta_tags",
      HtmlTagColumns.getColumns()
  );

  /**
   * Ordering by position returns tags in the order saveTags stored them.
   */
  private static final String selectSql = SqlBuilder.create()
      .selectAll()
      .from("social_meta_tags")
      .where(HtmlTagColumns.PAGE_ID.getName() + " = ?")
      .orderByDefault(HtmlTagColumns.POSITION.getName())
      .build();

  private static final String deleteSql = SqlBuilder.create()
      .deleteFrom("social_meta_tags")
      .where(HtmlTagColumns.PAGE_ID.getName() + " = ?")
      .build();

  private final Connection connection;
  private final StatementCache insertStatement;
  private final StatementCache selectStatement;
  private final StatementCache deleteStatement;

  public SocialMetaTagsTable(Connection connection) {
    this.connection = connection;
    this.insertStatement = StatementCache.create(this.connection, insertSql);
    this.selectStatement = StatementCache.create(this.connection, selectSql);
    this.deleteStatement = StatementCache.create(this.connection, deleteSql);
  }

  @Override
  public void create() {
    // tableExists runs outside the try, so only failures while creating the table or index reach
    // the handler.
    if (DbTableUtils.tableExists(this.connection, "social_meta_tags")) {
      return;
    }

    try {
      DbTableUtils.createTable(this.connection, "social_meta_tags", HtmlTagColumns.getColumns());
      DbTableUtils.createIndex(this.connection, "social_meta_tags_url_index", "social_meta_tags", List.of(HtmlTagColumns.PAGE_ID));
    } catch (SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
  }

  @Override
  public void close() {
  }

  /**
   * Earlier rows are not deleted, so saving the same page twice stores its tags twice unless
   * deleteTags runs first.
   */
  public final void saveTags(AmpResult result) {
    List<SocialMetaTag> tags;
    // An empty list returns before any statement is touched.
    if ((tags = result.getSocialMetaTags()).isEmpty()) {
      return;
    }

    try {
      for (int i = 0; i < tags.size(); i++) {
        SocialMetaTag tag = tags.get(i);
        // The key comes from result.getUrl() and the position from i, so the first tag is stored
        // at 0 and the third at 2.
        this.insertStatement.forCurrentThread().setString(1, result.getUrl());
        this.insertStatement.forCurrentThread().setInt(2, i);
        this.insertStatement.forCurrentThread().setString(3, tag.getType().getValue());
        this.insertStatement.forCurrentThread().setString(4, tag.getContent());
        this.insertStatement.forCurrentThread().setBoolean(5, tag.isUsesPropertyAttribute());
        this.insertStatement.forCurrentThread().setBoolean(6, tag.isInHead());
        this.insertStatement.forCurrentThread().setString(7, tag.getResolvedUrl());
        this.insertStatement.forCurrentThread().setBoolean(8, tag.isRelativeUrl());
        // All tags join one batch, which is sent once after the loop.
        this.insertStatement.forCurrentThread().addBatch();
      }

      this.insertStatement.forCurrentThread().executeBatch();
    } catch (SQLException e) {
      // Logs the whole result before handing the exception on.
      logger.fatal("Social meta tags failed to insert {}", result);
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
  }

  public final List<SocialMetaTag> loadTags(String encodedUrl) {
    ArrayList<SocialMetaTag> tags = new ArrayList<>();

    try {
      this.selectStatement.forCurrentThread().setString(1, encodedUrl);
      try (ResultSet resultSet = this.selectStatement.forCurrentThread().executeQuery()) {
        while (resultSet.next()) {
          Optional type;
          // Rows whose stored tag name fromValue does not recognise are skipped rather than
          // failing the load.
          if ((type = SocialMetaTag2.fromValue(resultSet.getString(HtmlTagColumns.TAG_NAME.getName()))).isPresent()) {
            tags.add(new SocialMetaTag(
                (SocialMetaTag2) type.get(),
                resultSet.getString(HtmlTagColumns.CONTENT.getName()),
                resultSet.getBoolean(HtmlTagColumns.USES_PROPERTY_ATTRIBUTE.getName()),
                resultSet.getBoolean(HtmlTagColumns.IN_HEAD.getName()),
                resultSet.getString(HtmlTagColumns.RESOLVED_URL.getName()),
                resultSet.getBoolean(HtmlTagColumns.RELATIVE_URL.getName())
            ));
          }
        }
      }
    } catch (SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }

    // Empty when there are no rows, or when the query fails and the handler returns.
    return tags;
  }

  public final void deleteTags(String encodedUrl) {
    try {
      this.deleteStatement.forCurrentThread().setString(1, encodedUrl);
      // Removes every row for the key, whatever their count.
      this.deleteStatement.forCurrentThread().execute();
    } catch (SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
  }
}
