/*
 * Issues a new password for the user found by email address: it generates a password with
 * PasswordGenerator, mails the username and new password to that address, then sets the password
 * on the user and returns the user's id.
 */
package se.calrelix.venus.core.service.command.user;

import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.support.MailSender;
import se.calrelix.venus.core.support.PasswordGenerator;
import se.calrelix.venus.core.support.SystemMailSettings;

public class GenerateNewPasswordCommand extends AbstractServiceCommand<Long> {

    private final String emailAddress;

    public GenerateNewPasswordCommand(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    @Override
    public Long execute() {
        try {
            VenusUser user = getDaoFactory().getVenusUserDao().findByEmail(emailAddress);
            String password = new PasswordGenerator().generate(9);
            String newLine = System.getProperty("line.separator");
            StringBuilder message = new StringBuilder();
            message.append("Användarnamn: ").append(user.getUsername()).append(newLine);
            message.append("Nytt lösenord: ").append(password).append(newLine);
            message.append(newLine).append("BL Ekonomi").append(newLine);
            // The mail is sent before setPassword, so a send failure leaves the user object's
            // password untouched.
            new MailSender(new SystemMailSettings()).send(emailAddress, "Nytt lösenord", message.toString());
            user.setPassword(password);
            return user.getId();
        } catch (Exception ex) {
            // Every failure, including a missing user, is wrapped in an unchecked
            // RuntimeException.
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Runs the command once inside a transaction through CommandExecutor.
     */
    public static void main(String[] args) {
        new CommandExecutor().executeInTransaction(new GenerateNewPasswordCommand("user@mail.example"), "PUM897_OCR104");
    }

}
