package se.calrelix.venus.support.gui;

import org.openide.modules.ModuleInfo;
import org.openide.modules.Modules;

/**
 * The program's version, as its module gives it.
 */
public final class FrameTitleHandler {

	private FrameTitleHandler() {
	}

	/**
	 * @return the specification version, or "" outside the platform
	 */
	public static String getVersion() {
		ModuleInfo module = Modules.getDefault().ownerOf(FrameTitleHandler.class);
		return module == null ? "" : module.getSpecificationVersion().toString();
	}
}
