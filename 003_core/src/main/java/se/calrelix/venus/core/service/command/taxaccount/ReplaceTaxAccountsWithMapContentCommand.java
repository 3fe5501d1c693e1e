/*
 * Replaces all stored tax accounts with ones built from a map, where each key becomes the first
 * TaxAccount constructor argument and its value the second.
 */
package se.calrelix.venus.core.service.command.taxaccount;

import java.util.Map;

import se.calrelix.venus.core.domain.TaxAccount;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class ReplaceTaxAccountsWithMapContentCommand extends AbstractServiceCommand<Void> {

    private final Map<String, String> newContent;
    
    public ReplaceTaxAccountsWithMapContentCommand(Map<String, String> newContent) {
        this.newContent = newContent;
    }
    
    @Override
    public Void execute() {
        getDaoFactory().getTaxAccountDao().removeAll();
        // Accounts are saved in the map's key iteration order.
        for (String name : newContent.keySet()) {
            getDaoFactory().getTaxAccountDao().save(new TaxAccount(name, newContent.get(name)));
        }
        return null;
    }

}
