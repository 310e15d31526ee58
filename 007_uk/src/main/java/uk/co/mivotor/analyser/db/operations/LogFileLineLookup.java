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

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.List;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import uk.co.mivotor.analyser.g.d.LogFileLine;

/**
 * Looks a parsed log line up in the log_file_line table by the ten values that a log line
 * stores, so the import can tell a line it already holds from a new one.
 */
public class LogFileLineLookup {

	/**
	 * The column order here must match the parameter indexes 1 to 10 set in isImported.
	 */
	private static final String SELECT_SQL = "SELECT 1 FROM log_file_line WHERE "
			+ List.of(TIMESTAMP, RESPONSE_CODE, RESPONSE_BYTES, TIME_TAKEN_MS, REMOTE_HOST, URL, METHOD,
					HTTP_VERSION, REFERER, USER_AGENT_STRING).stream()
					.map(column -> column.columnName() + " = ?").collect(Collectors.joining(" AND "))
			+ " FETCH FIRST ROW ONLY";

	/**
	 * One statement is reused by every call, and each call overwrites its ten parameters. Calls on
	 * one instance must not run at the same time.
	 */
	private final PreparedStatement statement;

	@SneakyThrows
	public LogFileLineLookup(Connection connection) {
		// Prepared once here. @SneakyThrows lets a SQLException leave the constructor unchecked.
		statement = connection.prepareStatement(SELECT_SQL);
	}

	/**
	 * @return true if the table holds a line with the same values
	 */
	@SneakyThrows
	public final boolean isImported(LogFileLine row) {
		// The Timestamp(long) constructor takes milliseconds since the epoch, so getTimeStamp must
		// be in that unit. Any rounding would make an imported line look new.
		statement.setTimestamp(1, new Timestamp(row.getTimeStamp()));
		statement.setInt(2, row.getResponseCode());
		statement.setLong(3, row.getResponseBytes());
		statement.setLong(4, row.getTimeTakenMs());
		statement.setString(5, row.getRemoteHost());
		statement.setString(6, row.getRequestUri());
		statement.setString(7, row.getMethod());
		statement.setString(8, row.getHttpVersion());
		statement.setString(9, row.getReferer());
		statement.setString(10, row.getUserAgent());
		// FETCH FIRST ROW ONLY returns at most one row, so true means at least one matching line
		// exists, however many there are.
		try (ResultSet rs = statement.executeQuery()) {
			return rs.next();
		}
	}

}
