/*
 * A Label built from its text and style that adds nothing to Label's own behaviour.
 */
package com.fenlanix.fruitcrazy;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A Label drawn in its style's font colour (Utilities.getColorLabel).
 */
public class ColorLabel extends Label {
	public ColorLabel(CharSequence text, LabelStyle style) {
		super(text, style);
	}
}
