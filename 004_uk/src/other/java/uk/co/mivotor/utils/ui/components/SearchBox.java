/*
 * Builds a search bar with a text field and previous and next buttons, while the supplied
 * functions do the counting of matches and the moving between them. Each text change asks the
 * fetcher for the match count and, when there are matches, moves to the next one. ENTER,
 * SHIFT+ENTER and the buttons move through matches in the same way. Two integer properties hold
 * the total and the current position, and listeners on both rewrite the "current/total" label
 * whenever either changes. Whether each button is enabled is bound to the same two properties.
 */
package uk.co.mivotor.utils.ui.components;

import java.util.function.IntSupplier;
import java.util.function.ToIntFunction;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.HBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

public class SearchBox
{
	private static final Logger LOGGER = LogManager.getLogger(SearchBox.class);
	private final Label mResultCountLabel = new Label();
	private final Node mNode;
	private final Button mNextButton;
	private final Button mPrevButton;
	/**
	 * Total matches for the present text, as returned by the fetcher.
	 */
	private final IntegerProperty mMatchCount;
	/**
	 * Position shown before the slash in the label; 0 means none, and the bindings treat 1 as the
	 * first match and mMatchCount as the last.
	 */
	private final IntegerProperty mCurrentMatch;
	private final TextField mSearchField;

	public SearchBox(final String searchFieldId,
					 final ToIntFunction<String> numberOfMatchesFetcherFunction,
					 final IntSupplier nextMatchSupplier,
					 final IntSupplier prevMatchSupplier)
	{
		final SearchTableField searchTableField = new SearchTableField();
		searchTableField.setId(searchFieldId);

		searchTableField.addElementToRight(mResultCountLabel, 0, true);

		mMatchCount = new SimpleIntegerProperty();
		mCurrentMatch = new SimpleIntegerProperty();

		mSearchField = searchTableField.getTextField();
		mSearchField.textProperty().addListener((ChangeListener<String>) (observable, oldValue, newValue) -> {
			LOGGER.info("User searched for " + newValue);
			final int matches = numberOfMatchesFetcherFunction.applyAsInt(newValue);
			mMatchCount.set(matches);

			// With zero matches the suppliers are not called at all and the position drops to 0,
			// giving "0/0".
			if (matches != 0)
			{
				final int nextMatch = nextMatchSupplier.getAsInt();
				mCurrentMatch.set(nextMatch); // This will trigger update label automatically
			}
			else
			{
				mCurrentMatch.set(0);
			}
		});

		// ENTER advances to the next match, SHIFT+ENTER goes back to the previous one
		mSearchField.setOnKeyPressed(event -> {
			if (event.getCode() == KeyCode.ENTER)
			{
				final int targetMatchIndex = event.isShiftDown() ? prevMatchSupplier.getAsInt() : nextMatchSupplier.getAsInt();
				mCurrentMatch.set(targetMatchIndex); // This will trigger update label automatically
			}
		});

		// A property listener fires only when its value actually changes, so both properties are
		// observed: a new count with an unchanged position still refreshes the label.
		mMatchCount.addListener((observable, oldValue, newValue) ->
			updateCountLabel(mMatchCount.get(), mCurrentMatch.get()));
		mCurrentMatch.addListener((observable, oldValue, newValue) ->
			updateCountLabel(mMatchCount.get(), mCurrentMatch.get()));

		mNextButton = ComponentFactory.createToolbarButton(
				FontAwesome.Glyph.ANGLE_RIGHT,
				"next",
				event -> mCurrentMatch.set(nextMatchSupplier.getAsInt()));
		mNextButton.setPrefHeight(27);
		mNextButton.getStyleClass().add("right-pill");
		mNextButton.setPadding(new Insets(0));
		// Disable next button when current match is the last one
		mNextButton.disableProperty().bind(mCurrentMatch.greaterThanOrEqualTo(mMatchCount));

		mPrevButton = ComponentFactory.createToolbarButton(
				FontAwesome.Glyph.ANGLE_LEFT,
				"prev",
				event -> mCurrentMatch.set(prevMatchSupplier.getAsInt()));
		mPrevButton.setPrefHeight(27);
		mPrevButton.getStyleClass().add("left-pill");
		// Disable prev button when current match is the first or user didn't do a search yet
		mPrevButton.disableProperty().bind(mCurrentMatch.lessThanOrEqualTo(1));

		final HBox searchBox = new HBox(mSearchField, mPrevButton, mNextButton);
		searchBox.setPadding(new Insets(20, 5, 20, 5));

		mNode = searchBox;
	}

	public void reset()
	{
		// Position and count are cleared before the text; clearing the text then runs the text
		// listener, which calls the fetcher with an empty string.
		mCurrentMatch.set(0);
		mMatchCount.set(0);
		mSearchField.setText("");
	}

	public Node getNode()
	{
		return mNode;
	}

	public void searchNext()
	{
		if (!mSearchField.getText().isEmpty())
		{
			// fire does nothing on a disabled button, so at the last match, for example 3 of 3,
			// this call has no effect.
			mNextButton.fire();
		}
	}

	public void searchPrev()
	{
		if (!mSearchField.getText().isEmpty())
		{
			mPrevButton.fire();
		}
	}

	public ReadOnlyBooleanProperty nextDisabledProperty()
	{
		return mNextButton.disabledProperty();
	}

	public ReadOnlyBooleanProperty prevDisabledProperty()
	{
		return mPrevButton.disabledProperty();
	}

	/**
	 * For match 2 of 5 the label reads "2/5".
	 */
	private void updateCountLabel(final int matches, final int currentMatch)
	{
		final StringBuilder builder = new StringBuilder();
		builder.append(currentMatch);
		builder.append("/");
		builder.append(matches);

		mResultCountLabel.setText(builder.toString());
	}
}
