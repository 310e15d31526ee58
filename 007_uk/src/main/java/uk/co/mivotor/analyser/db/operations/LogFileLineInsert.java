/*
 * Writes parsed log lines into the log_file_line table through JDBC prepared statements. Both
 * INSERT strings are built once when the class loads, and the constructor prepares them on the
 * given connection, so that connection must stay open while rows are inserted. insertLogFileLine
 * binds ten fields of one LogFileLine to the statement built from the explicit column list and
 * runs it, one row per call. SQL failures surface as unchecked exceptions because of
 * @SneakyThrows.
 */
package uk.co.mivotor.analyser.db.operations;

import static uk.co.mivotor.analyser.db.tables.LogColumn.HTTP_VERSION;
import static uk.co.mivotor.analyser.db.tables.LogColumn.METHOD;
import static uk.co.mivotor.analyser.db.tables.LogColumn.REFERER;
import static uk.co.mivotor.analyser.db.tables.LogColumn.REMOTE_HOST;
import static uk.co.mivotor.analyser.db.tables.LogColumn.RESPONSE_BYTES;
import static uk.co.mivotor.analyser.db.tables.LogColumn.RESPONSE_CODE;
import static uk.co.mivotor.analyser.db.tables.LogColumn.TIMESTAMP;
import static uk.co.mivotor.analyser.db.tables.LogColumn.TIME_TAKEN_MS;
import static uk.co.mivotor.analyser.db.tables.LogColumn.URL;
import static uk.co.mivotor.analyser.db.tables.LogColumn.USER_AGENT_STRING;
import static uk.co.mivotor.db.utils.DbUtils.insertSql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.List;

import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.db.tables.LogColumn;
import uk.co.mivotor.analyser.g.d.LogFileLine;

public class LogFileLineInsert {

	private static final Logger LOGGER = LogManager.getLogger(LogFileLineInsert.class);

	private static final String INSERT_SQL = insertSql("log_file_line", LogColumn.columnsWithoutId());
	/**
	 * The order of this list fixes the placeholder order: insertLogFileLine binds index 1 to the
	 * timestamp through index 10 to the user agent, so moving an entry here means moving its
	 * setter index too.
	 */
	private static final String INSERT_COLUMNS_SQL = insertSql("log_file_line", List.of( //
			TIMESTAMP.column(), //
			RESPONSE_CODE.column(), //
			RESPONSE_BYTES.column(), //
			TIME_TAKEN_MS.column(), //
			REMOTE_HOST.column(), //
			URL.column(), //
			METHOD.column(), //
			HTTP_VERSION.column(), //
			REFERER.column(), //
			USER_AGENT_STRING.column() //
	));
	/**
	 * Derby's SYSCS_UPDATE_STATISTICS refreshes statistics for LOG_FILE_LINE in schema APP; the
	 * name is upper-cased because Derby stores unquoted identifiers in upper case, and the null
	 * third argument covers every index on the table.
	 */
	private static final String ANALYZE_SQL = "CALL SYSCS_UTIL.SYSCS_UPDATE_STATISTICS('APP','" + "log_file_line".toUpperCase() + "', null)";

	private final Connection connection;
	private final PreparedStatement insertStatement;
	private final PreparedStatement columnsStatement;

	private int count = 0;

	@SneakyThrows
	public LogFileLineInsert(Connection connection) {
		LOGGER.debug(() -> "INSERT_SQL = " + INSERT_SQL);
		this.connection = connection;
		insertStatement = connection.prepareStatement(INSERT_SQL);
		columnsStatement = connection.prepareStatement(INSERT_COLUMNS_SQL);
	}

	/**
	 * Each call overwrites all ten parameters before executing, so no value carries over from the
	 * previous row. new Timestamp(long) reads getTimeStamp as milliseconds since the epoch, and
	 * the result is true when executeUpdate reports at least one affected row.
	 */
	@SneakyThrows
	public final boolean insertLogFileLine(LogFileLine row) {

		columnsStatement.setTimestamp(1, new Timestamp(row.getTimeStamp()));
		columnsStatement.setInt(2, row.getResponseCode());
		columnsStatement.setLong(3, row.getResponseBytes());
		columnsStatement.setLong(4, row.getTimeTakenMs());
		columnsStatement.setString(5, row.getRemoteHost());
		columnsStatement.setString(6, row.getRequestUri());
		columnsStatement.setString(7, row.getMethod());
		columnsStatement.setString(8, row.getHttpVersion());
		columnsStatement.setString(9, row.getReferer());
		columnsStatement.setString(10, row.getUserAgent());
		return columnsStatement.executeUpdate() > 0;
	}

}
