package seo.spider.ui.state;

import java.nio.file.Path;

import seo.spider.ui.ViewSwitcher;

/**
 * Gives states access to the current state, state switching and the shared UI helpers and work
 * directory.
 */
public interface UiStateContext {

	public abstract UiState getSpiderState();

	public abstract void setState(UiState state);

	public abstract ProjectFiles getStateFactory();

	public abstract UiStateHolder getStateHolder();

	public abstract ViewSwitcher getUiModel();

	public abstract Path getWorkDirectory();

}
