/*
 * Reads each mail setting once through ModeResolver when an instance is created, and returns the
 * stored values from its getters.
 */
package se.calrelix.venus.core.support;

import se.calrelix.venus.core.ModeResolver;

/**
 * Implements default mail settings.
 *
 */
public class SystemMailSettings implements MailSettings {
	/**
	 * Integer.valueOf throws NumberFormatException during construction if the port setting is
	 * empty or not a number.
	 */
	private final Integer port = Integer.valueOf(ModeResolver.getSetting("mail-settings/port"));
	private final String host = ModeResolver.getSetting("mail-settings/host");
	private final String username = ModeResolver.getSetting("mail-settings/username");
	private final String realname = ModeResolver.getSetting("mail-settings/realname");
	private final String password = ModeResolver.getSetting("mail-settings/password");
	private final String recipient = ModeResolver.getSetting("mail-settings/recipient");
	/**
	 * An empty sender setting falls back to the username. This works because username is declared
	 * above and is already set when this initialiser runs.
	 */
	private final String sender = ModeResolver.getSetting("mail-settings/sender").equals("") ? username : ModeResolver.getSetting("mail-settings/sender");

	@Override
	public String getUsername() {
		return username;
	}


	@Override
	public String getRealname() {
		return realname;
	}


	@Override
	public String getPassword() {
		return password;
	}


	@Override
	public String getHost() {
		return host;
	}


	@Override
	public Integer getPort() {
		return port;
	}

	@Override
	public String getRecipient() {
		return recipient;
	}

	@Override
	public String getSender() {
		return sender;
	}
}
