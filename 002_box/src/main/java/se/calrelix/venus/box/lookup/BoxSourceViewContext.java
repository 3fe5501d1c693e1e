package se.calrelix.venus.box.lookup;

import java.util.Collections;

import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

/**
 * The box source text shown in the box source view. Publishing replaces the text shown before.
 */
public final class BoxSourceViewContext {

	private static final InstanceContent content = new InstanceContent();
	private static final Lookup lookup = new AbstractLookup(content);

	private BoxSourceViewContext() {
	}

	public static void publish(String text) {
		content.set(Collections.singletonList(text), null);
	}

	public static Lookup getBoxSourceViewLookup() {
		return lookup;
	}
}
