/*
 * Turns the two table callbacks that carry a row index into one refresh of the panel's issues
 * view, its details pane and its id method. The other three callbacks do nothing.
 */
package uk.co.mivotor.ui.crawloverview.d;

/**
 * Refreshes the views of a {@link SegmentsOverviewPanel} on table notifications.
 */
final class OverviewRefreshListener implements uk.co.mivotor.utils.V.b.id406866189 {

	/**
	 * The panel's package-private issuesView and detailsPane fields are reached directly through
	 * this reference.
	 */
	private SegmentsOverviewPanel panel;

	OverviewRefreshListener(final SegmentsOverviewPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void id1986286646(final uk.co.mivotor.utils.V.b.id1986286646 table, final int rowIdx) {
		refresh();
	}

	@Override
	public final void id142006137(final uk.co.mivotor.utils.V.b.id1986286646 table, final int rowIdx) {
		refresh();
	}

	/**
	 * These three callbacks are deliberately empty, so only row-level notifications cause a
	 * refresh.
	 */
	@Override
	public final void id142006137(final uk.co.mivotor.utils.V.b.id1986286646 table) {}

	@Override
	public final void id1986286646(final int fromRowIdx, final int toRowIdx) {}

	@Override
	public final void id185793919(final uk.co.mivotor.utils.V.b.id1986286646 table) {}

	private void refresh() {
		panel.issuesView.id406866189();
		panel.detailsPane.id142006137();
		panel.id();
	}

}
