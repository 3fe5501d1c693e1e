package se.calrelix.venus.box.lookup;

import java.util.Collections;

import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

/**
 * The SIE source text shown in the SIE source view. Publishing replaces the text shown before.
 */
public final class SieSourceViewContext {

	private static final InstanceContent content = new InstanceContent();
	private static final Lookup lookup = new AbstractLookup(content);

	private SieSourceViewContext() {
	}

	public static void publish(String text) {
		content.set(Collections.singletonList(text), null);
	}

	public static Lookup getSieSourceViewLookup() {
		return lookup;
	}
}
