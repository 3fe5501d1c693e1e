package se.calrelix.venus.box.lookup;

import java.util.Collections;

import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

import se.digitman.lightxml.XmlNode;

/**
 * The root node of the box document shown in the import preview. Publishing replaces the one
 * shown before.
 */
public final class BoxViewContext {

	private static final InstanceContent content = new InstanceContent();
	private static final Lookup lookup = new AbstractLookup(content);

	private BoxViewContext() {
	}

	public static void publishBoxNode(XmlNode root) {
		content.set(Collections.singletonList(root), null);
	}

	public static Lookup getLookup() {
		return lookup;
	}
}
