/*
 * Gives one shared instance that reads colours from the Swing UIManager on every call, so later
 * calls see a change of look and feel.
 */
package se.calrelix.venus.support.gui;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Colours of the current look and feel.
 */
public final class LAFProperties {

	private static final LAFProperties instance = new LAFProperties();

	private LAFProperties() {
	}

	public static LAFProperties getInstance() {
		return instance;
	}

	public Color getLabelColor() {
		return UIManager.getColor("Label.foreground");
	}
}
