package se.calrelix.venus.core.service.support;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import se.calrelix.venus.core.nuke.Nuke;
import se.calrelix.venus.core.nuke.NukeFactory;
import se.calrelix.venus.core.service.command.CommandExecutor;

/**
 * Delivers the nukes of the licence database when the services start, before any licence is used.
 * Every context of the services scans this package, the desktop's local one as well as the
 * server's, so each start runs them once. A nuke that fails is logged and tried again at the next
 * start.
 */
@Component
public class NukeRunner implements InitializingBean {

	@Autowired
	private CommandExecutor commandExecutor;
	private NukeFactory nukeFactory;

	@Override
	public void afterPropertiesSet() {
		nukeFactory = new NukeFactory(commandExecutor);
		run();
	}

	/**
	 * Delivers each nuke that should deliver, in the factory's order.
	 */
	public void run() {
		for (Nuke nuke : nukeFactory.getNukes()) {
			if (nuke.shouldDeliver()) {
				try {
					nuke.deliverPayload();
				} catch (RuntimeException ex) {
					Logger.getLogger(NukeRunner.class.getName()).log(Level.WARNING,
							nuke.getClass().getSimpleName() + " kunde inte levereras och provas igen vid nästa start: " + ex);
				}
			}
		}
	}
}
