/*
 * Binds one row of TableData to a prepared statement. Each visited column type looks up its value
 * by database field name and sets it at the next parameter, starting at 1. The order of visits
 * therefore fixes the parameter order. Because the index is never reset, one visitor serves one
 * row. SQL errors are logged as fatal and handed to the shared database error handler rather than
 * thrown.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import org.apache.commons.lang3.NotImplementedException;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.column.BooleanColumnType;
import uk.co.mivotor.analyser.column.DoubleColumnType;
import uk.co.mivotor.analyser.column.EnumColumnType;
import uk.co.mivotor.analyser.column.IntegerColumnType;
import uk.co.mivotor.analyser.column.LongColumnType;
import uk.co.mivotor.analyser.column.StringColumnType;
import uk.co.mivotor.analyser.column.TimestampColumnType;

public class PreparedStatementVisitor implements uk.co.mivotor.analyser.column.ColumnTypeVisitor {

  private static final Logger LOG = LogManager.getLogger(PreparedStatementVisitor.class);
  private final TableData mData;
  private PreparedStatement mStatement;
  /**
   * Advanced on every bind, including null binds. visitNull leaves it unchanged.
   */
  private int mParamIndex = 1;

  public PreparedStatementVisitor( TableData data, PreparedStatement statement) {
    mData = data;
    mStatement = statement;
  }

  @Override
  public final void visit(StringColumnType stringCol) {
    try {
      // A missing key gives null, which setString accepts; the other visits bind SQL null
      // explicitly for a null value.
      mStatement.setString(mParamIndex++, (String)mData.get(stringCol.getColumnProperty().getDbFieldName()));
    } catch ( SQLException e ) {
      // The index was already advanced when the set call ran, so later columns keep their
      // positions after a failure.
      LOG.fatal("visitString failed " + e, e);
      uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, e);
    }
  }

  @Override
  public final void visit(IntegerColumnType integerCol) {
    try {
      Object value = mData.get(integerCol.getColumnProperty().getDbFieldName());
      if ( value == null ) {
        mStatement.setNull(mParamIndex++, Types.INTEGER);
      } else {
        // The stored value must be an Integer; any other boxed type fails the cast.
        mStatement.setInt(mParamIndex++, (int)value);
      }
    } catch ( SQLException e ) {
      LOG.fatal("visitInteger failed " + e, e);
      uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, e);
    }
  }

  @Override
  public final void visit(LongColumnType longCol) {
    try {
      Object value = mData.get(longCol.getColumnProperty().getDbFieldName());
      if ( value == null ) {
        mStatement.setNull(mParamIndex++, Types.BIGINT);
      } else {
        // The value must be a Long; an Integer stored here fails the cast.
        mStatement.setLong(mParamIndex++, (long)value);
      }
    } catch ( SQLException e ) {
      LOG.fatal("visitLong failed " + e, e);
      uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, e);
    }
  }

  @Override
  public final void visit(DoubleColumnType doubleCol) {
    try {
      Object value = mData.get(doubleCol.getColumnProperty().getDbFieldName());
      if ( value == null ) {
        mStatement.setNull(mParamIndex++, Types.DOUBLE);
      } else {
        // A Double is required; a stored Float or Integer fails the cast.
        mStatement.setDouble(mParamIndex++, (double)value);
      }
    } catch ( SQLException e ) {
      LOG.fatal("visitDouble failed " + e, e);
      uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, e);
    }
  }

  @Override
  public final void visit(EnumColumnType enumColumn) {
    // Enum columns can't be bound. Visiting one throws instead of advancing the index.
    throw new NotImplementedException("Enums not supported");
  }

  @Override
  public final void visit(TimestampColumnType timestampColumn) {
    try {
      // Unlike the numeric visits, a null timestamp is passed straight to setTimestamp without a
      // type hint.
      mStatement.setTimestamp(mParamIndex++, (Timestamp)mData.get(timestampColumn.getColumnProperty().getDbFieldName()));
    } catch ( SQLException e ) {
      LOG.fatal("visitTimestamp failed " + e, e);
      uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, e);
    }
  }

  @Override
  public final void visit(BooleanColumnType booleanColumnType) {
    try {
      Object value = mData.get(booleanColumnType.getColumnProperty().getDbFieldName());
      if ( value == null ) {
        mStatement.setNull(mParamIndex++, Types.BOOLEAN);
      } else {
        mStatement.setBoolean(mParamIndex++, (boolean)value);
      }
    } catch ( SQLException e ) {
      LOG.fatal("visitBoolean failed " + e, e);
      uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, e);
    }
  }

  /**
   * Binds nothing and does not advance the parameter index.
   */
  @Override
  public final void visitNull() {
  }
}
