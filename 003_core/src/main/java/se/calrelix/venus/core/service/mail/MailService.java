/*
 * Sends a Message on behalf of a VenusUser, along with a caller fingerprint.
 */
package se.calrelix.venus.core.service.mail;

import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.support.mail.Message;

public interface MailService {

	public void send(String fingerprint, VenusUser user, Message message);

}
