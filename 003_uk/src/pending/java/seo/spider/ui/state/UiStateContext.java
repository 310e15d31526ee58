package seo.spider.ui.state;

import java.nio.file.Path;

import seo.spider.ui.ViewSwitcher;
import seo.spider.ui.analysis.AnalysisState;

/**
 * Gives states access to the current state, state switching and the shared UI helpers and work
 * directory.
 */
public interface UiStateContext {

	public abstract AnalysisState getSpiderState();

	public abstract void setState(AnalysisState state);

	public abstract ProjectFiles getStateFactory();

	public abstract UiStateHolder getStateHolder();

	public abstract ViewSwitcher getUiModel();

	public abstract Path getWorkDirectory();

}
