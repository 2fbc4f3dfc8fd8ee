/*
 * Contract for multi-choice views: picks are unit id strings kept in pick order, toggled one at a
 * time or replaced as a whole, and they can be locked against user changes.
 */
package com.dalbelio.views;

import java.util.ArrayList;

/**
 * A view where the user picks choices, each named by a unit id.
 */
public interface Choiceable {
	/** The picked unit ids in pick order, or null when none is picked. */
	public ArrayList<String> getChoice();

	/** Picks the unit id, or drops it when it is already picked. */
	public void check(String choice);

	/** Replaces the picks with the given unit ids (none for null). */
	public void initSelection(ArrayList<String> selection);

	/** Stops the user from changing the picks. */
	public void freeze();

	public void unfreeze();

	public boolean isFreeze();
}
