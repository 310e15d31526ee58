/*
 * Immutable bundle of update kind, title, message, link and optional available versions.
 */
package uk.co.mivotor.utils.updatechecker;

import javax.annotation.Nullable;

public record UpdateNotification(
	UpdateType type,
	String title,
	String message,
	String url,
	@Nullable AvailableVersions versions) {}
