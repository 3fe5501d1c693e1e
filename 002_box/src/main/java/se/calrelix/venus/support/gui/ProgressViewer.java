package se.calrelix.venus.support.gui;

/**
 * Shows that work is going on, between start and stop.
 */
public interface ProgressViewer {

	void start();

	void stop();
}
