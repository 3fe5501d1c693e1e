package se.calrelix.venus.support.gui;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;

/**
 * An icon from the program's icon set, named without path and suffix, e.g. "box".
 */
public class VenusIcon extends ImageIcon {

	public static final String PATH = "se/calrelix/venus/support/gui/icons/";

	public VenusIcon(String name) {
		super(getImage(name));
	}

	public static Image getImage(String name) {
		return ImageUtilities.loadImage(PATH + name + ".png");
	}

	public static Icon getIcon(String name) {
		return new VenusIcon(name);
	}
}
