/*
 * Mutable record for one row of the table described by SearchHistoryColumns. It holds what a
 * stored optimised view was built for (sort column, search term, user agent, date range, bot
 * verification display type, type), its totals, timestamps, table name and completion flag. It can
 * be created with defaults, with every field given, or from the current row of a ResultSet, and
 * most fields can then be changed through setters. Equality and hashing cover twelve of its fields
 * and leave out creation time, last access and table name.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;

import uk.co.mivotor.analyser.project.config.FrontEndConfig;

public final class OptimisedViewTablesRow {
   private int mId;
   private String mCustom;
   private String mSortColumn;
   private String mSearchTerm;
   private String mUserAgent;
   private int mFilterTotal;
   private int mViewTotal;
   /**
    * The four time fields hold epoch milliseconds when read from a ResultSet.
    */
   private long mCreationTime;
   private long mStartDate;
   private long mEndDate;
   private long mLastAccess;
   private String mTableName;
   private boolean mCompleted;
   private int mBotVerificationDisplayType;
   private String mType;

   /**
    * Defaults are zeros, empty strings, not completed, and the bot verification display type of
    * FrontEndConfig.DEFAULT.
    */
   public OptimisedViewTablesRow() {
      this(0, "", "", "", "", 0, 0, 0L, 0L, 0L, 0L, "", false, FrontEndConfig.DEFAULT.getDbId(), "");
   }

   /**
    * Arguments are positional and many share a type, so swapping two strings or two longs compiles
    * but stores values under the wrong field; custom comes before sortColumn.
    */
   public OptimisedViewTablesRow(
      int id,
      String custom,
      String sortColumn,
      String searchTerm,
      String userAgent,
      int filterTotal,
      int viewTotal,
      long creationTime,
      long startDate,
      long endDate,
      long lastAccess,
      String tableName,
      boolean completed,
      int botVerificationDisplayType,
      String type
   ) {
      this.mId = id;
      this.mSortColumn = sortColumn;
      this.mCustom = custom;
      this.mSearchTerm = searchTerm;
      this.mUserAgent = userAgent;
      this.mFilterTotal = filterTotal;
      this.mViewTotal = viewTotal;
      this.mCreationTime = creationTime;
      this.mStartDate = startDate;
      this.mEndDate = endDate;
      this.mLastAccess = lastAccess;
      this.mTableName = tableName;
      this.mCompleted = completed;
      this.mBotVerificationDisplayType = botVerificationDisplayType;
      this.mType = type;
   }

   /**
    * Reads the row the cursor is on, so next() must have returned true first. Timestamps become
    * milliseconds via getTime(), and a SQL NULL in any of those four columns makes getTimestamp
    * return null and this throw NullPointerException. NULL ints read as 0 and NULL booleans as
    * false. The bot verification display type is read from the LINKED_ID column.
    */
   public OptimisedViewTablesRow(ResultSet sResults) throws SQLException {
      this(
         sResults.getInt(SearchHistoryColumns.ID.getName()),
         sResults.getString(SearchHistoryColumns.CUSTOM.getName()),
         sResults.getString(SearchHistoryColumns.SORT_COLUMN.getName()),
         sResults.getString(SearchHistoryColumns.SEARCH_TERM.getName()),
         sResults.getString(SearchHistoryColumns.USER_AGENT.getName()),
         sResults.getInt(SearchHistoryColumns.FILTER_TOTAL.getName()),
         sResults.getInt(SearchHistoryColumns.VIEW_TOTAL.getName()),
         sResults.getTimestamp(SearchHistoryColumns.CREATION_TIME.getName()).getTime(),
         sResults.getTimestamp(SearchHistoryColumns.START_DATE.getName()).getTime(),
         sResults.getTimestamp(SearchHistoryColumns.END_DATE.getName()).getTime(),
         sResults.getTimestamp(SearchHistoryColumns.LAST_ACCESS.getName()).getTime(),
         sResults.getString(SearchHistoryColumns.TABLE_NAME.getName()),
         sResults.getBoolean(SearchHistoryColumns.COMPLETED.getName()),
         sResults.getInt(SearchHistoryColumns.LINKED_ID.getName()),
         sResults.getString(SearchHistoryColumns.TYPE.getName())
      );
   }

   public final int getRowId() {
      return this.mId;
   }

   public final void setRowId(int r) {
      this.mId = r;
   }

   public final String getCustom() {
      return this.mCustom;
   }

   public final void setCustom(String s) {
      this.mCustom = s;
   }

   public final String getSortColumn() {
      return this.mSortColumn;
   }

   public final void setSortColumn(String r) {
      this.mSortColumn = r;
   }

   public final String getSearchTerm() {
      return this.mSearchTerm;
   }

   public final void setSearchTerm(String s) {
      this.mSearchTerm = s;
   }

   public final String getUserAgent() {
      return this.mUserAgent;
   }

   public final void setUserAgent(String s) {
      this.mUserAgent = s;
   }

   /**
    * mFilterTotal and mCreationTime have no setters, so only a constructor sets them.
    */
   public final int getFilterTotal() {
      return this.mFilterTotal;
   }

   public final int getViewTotal() {
      return this.mViewTotal;
   }

   public final void setViewTotal(int i) {
      this.mViewTotal = i;
   }

   public final long getCreationTime() {
      return this.mCreationTime;
   }

   public final long getStartDate() {
      return this.mStartDate;
   }

   public final void setEndDate(long n) {
      this.mEndDate = n;
   }

   public final long getEndDate() {
      return this.mEndDate;
   }

   public final void setStartDate(long r) {
      this.mStartDate = r;
   }

   public final long getLastAccess() {
      return this.mLastAccess;
   }

   public final void setLastAccess(long s) {
      this.mLastAccess = s;
   }

   public final String getTableName() {
      return this.mTableName;
   }

   public final void setTableName(String r) {
      this.mTableName = r;
   }

   public final boolean isCompleted() {
      return this.mCompleted;
   }

   public final void setCompleted(boolean s) {
      this.mCompleted = s;
   }

   public final int getBotVerificationDisplayType() {
      return this.mBotVerificationDisplayType;
   }

   public final void setBotVerificationDisplayType(int i) {
      this.mBotVerificationDisplayType = i;
   }

   public final String getType() {
      return this.mType;
   }

   public final void setType(String s) {
      this.mType = s;
   }

   /**
    * Folds fields with prime 31, booleans as 1231/1237 like Boolean.hashCode, and longs as
    * Long.hashCode does. It uses exactly the fields equals compares, so equal rows hash alike.
    * Changing any of those fields through a setter changes the hash, so a row must not be mutated
    * while it is a key in a hash-based collection.
    */
   @Override
   public final int hashCode() {
      int result = 31 + this.mBotVerificationDisplayType;
      result = result * 31 + (this.mCompleted ? 1231 : 1237);
      result = result * 31 + (this.mCustom == null ? 0 : this.mCustom.hashCode());
      result = result * 31 + (int)(this.mEndDate ^ this.mEndDate >>> 32);
      result = result * 31 + this.mFilterTotal;
      result = result * 31 + this.mId;
      result = result * 31 + (this.mSearchTerm == null ? 0 : this.mSearchTerm.hashCode());
      result = result * 31 + (this.mSortColumn == null ? 0 : this.mSortColumn.hashCode());
      result = result * 31 + (int)(this.mStartDate ^ this.mStartDate >>> 32);
      result = result * 31 + (this.mType == null ? 0 : this.mType.hashCode());
      result = result * 31 + (this.mUserAgent == null ? 0 : this.mUserAgent.hashCode());
      return result * 31 + this.mViewTotal;
   }

   /**
    * Rows that differ only in creation time, last access or table name are equal. Strings are
    * compared null-safely, and the class is final, so no subclass can break symmetry.
    */
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof OptimisedViewTablesRow)) {
         return false;
      } else {
         OptimisedViewTablesRow row = (OptimisedViewTablesRow) other;
         return this.mId == row.mId
            && Objects.equals(this.mCustom, row.mCustom)
            && Objects.equals(this.mSortColumn, row.mSortColumn)
            && Objects.equals(this.mSearchTerm, row.mSearchTerm)
            && Objects.equals(this.mUserAgent, row.mUserAgent)
            && this.mFilterTotal == row.mFilterTotal
            && this.mViewTotal == row.mViewTotal
            && this.mStartDate == row.mStartDate
            && this.mEndDate == row.mEndDate
            && this.mCompleted == row.mCompleted
            && this.mBotVerificationDisplayType == row.mBotVerificationDisplayType
            && Objects.equals(this.mType, row.mType);
      }
   }

   /**
    * Lists all fifteen fields, including the three that equals ignores.
    */
   @Override
   public final String toString() {
      return "OptimisedViewTablesRow [mId="
         + this.mId
         + ", mCustom="
         + this.mCustom
         + ", mSortColumn="
         + this.mSortColumn
         + ", mSearchTerm="
         + this.mSearchTerm
         + ", mUserAgent="
         + this.mUserAgent
         + ", mFilterTotal="
         + this.mFilterTotal
         + ", mViewTotal="
         + this.mViewTotal
         + ", mCreationTime="
         + this.mCreationTime
         + ", mStartDate="
         + this.mStartDate
         + ", mEndDate="
         + this.mEndDate
         + ", mLastAccess="
         + this.mLastAccess
         + ", mTableName="
         + this.mTableName
         + ", mCompleted="
         + this.mCompleted
         + ", mBotVerificationDisplayType="
         + this.mBotVerificationDisplayType
         + ", mType="
         + this.mType
         + "]";
   }
}
