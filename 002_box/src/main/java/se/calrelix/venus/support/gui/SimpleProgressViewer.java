package se.calrelix.venus.support.gui;

import org.netbeans.api.progress.ProgressHandle;

/**
 * The platform's busy indicator with a message. Each start shows a new one, so a viewer can be
 * started and stopped again.
 */
public class SimpleProgressViewer implements ProgressViewer {

	private final String message;
	private ProgressHandle handle;

	public SimpleProgressViewer(String message) {
		this.message = message;
	}

	@Override
	public synchronized void start() {
		handle = ProgressHandle.createHandle(message);
		handle.start();
	}

	@Override
	public synchronized void stop() {
		if (handle != null) {
			handle.finish();
			handle = null;
		}
	}
}
