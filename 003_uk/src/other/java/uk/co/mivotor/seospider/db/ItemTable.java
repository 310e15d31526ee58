/*
 * Enum item table for ImageIssueType, with one BadImageLinkCountsTable created through the
 * constructor reference for the enum's values.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.ImageIssueType;

public final class ItemTable extends EnumItemTable<ImageIssueType, BadImageLinkCountsTable> {
	public ItemTable(Connection connection) {
		super(ImageIssueType.class, ImageIssueType.values(), BadImageLinkCountsTable::new, connection);
	}
}
