/*
 * Opens an editor for a box tree node. The node's runtime class picks a NodeRenamer class from a
 * static table, and that class is built by reflection with the node and asked to rename. A new
 * renamer is created on each run.
 */
package se.calrelix.venus.box.action;

import java.util.HashMap;
import java.util.Map;

import se.calrelix.venus.box.BoxException;
import se.calrelix.venus.box.action.rename.AccountNodeRenamer;
import se.calrelix.venus.box.action.rename.AddressLineNodeRenamer;
import se.calrelix.venus.box.action.rename.CityNodeRenamer;
import se.calrelix.venus.box.action.rename.CorporateIdNodeRenamer;
import se.calrelix.venus.box.action.rename.NodeRenamer;
import se.calrelix.venus.box.action.rename.OrganisationNodeRenamer;
import se.calrelix.venus.box.action.rename.TelephoneNodeRenamer;
import se.calrelix.venus.box.action.rename.TransactionNodeRenamer;
import se.calrelix.venus.box.action.rename.VoucherNodeRenamer;
import se.calrelix.venus.box.action.rename.VoucherNumberSeriesNodeRenamer;
import se.calrelix.venus.box.action.rename.YearNodeRenamer;
import se.calrelix.venus.box.action.rename.ZipNodeRenamer;
import se.calrelix.venus.box.node.AbstractBoxNode;
import se.calrelix.venus.box.node.AccountNode;
import se.calrelix.venus.box.node.AddressLineNode;
import se.calrelix.venus.box.node.CityNode;
import se.calrelix.venus.box.node.CorporateIdentityNumberNode;
import se.calrelix.venus.box.node.OrganisationNode;
import se.calrelix.venus.box.node.PhoneNode;
import se.calrelix.venus.box.node.TransactionNode;
import se.calrelix.venus.box.node.VoucherNode;
import se.calrelix.venus.box.node.VoucherNumberSeriesNode;
import se.calrelix.venus.box.node.YearNode;
import se.calrelix.venus.box.node.ZipNode;
import se.calrelix.venus.support.action.VenusAction;

public class RenameNodeAction extends VenusAction {

    private final AbstractBoxNode node;

    /**
     * Lookup uses the node's exact runtime class, so a subclass of a listed node type has no
     * entry. Each renamer needs a public constructor whose declared parameter type is exactly
     * AbstractBoxNode, not the concrete node class, because getConstructor matches parameter types
     * exactly.
     */
    private static final Map<Class<? extends AbstractBoxNode>, Class<? extends NodeRenamer>> renamerMap = new HashMap<Class<? extends AbstractBoxNode>, Class<? extends NodeRenamer>>();

    static {
        renamerMap.put(AccountNode.class, AccountNodeRenamer.class);
        renamerMap.put(AddressLineNode.class, AddressLineNodeRenamer.class);
        renamerMap.put(CityNode.class, CityNodeRenamer.class);
        renamerMap.put(CorporateIdentityNumberNode.class, CorporateIdNodeRenamer.class);
        renamerMap.put(YearNode.class, YearNodeRenamer.class);
        renamerMap.put(OrganisationNode.class, OrganisationNodeRenamer.class);
        renamerMap.put(PhoneNode.class, TelephoneNodeRenamer.class);
        renamerMap.put(TransactionNode.class, TransactionNodeRenamer.class);
        renamerMap.put(VoucherNumberSeriesNode.class, VoucherNumberSeriesNodeRenamer.class);
        renamerMap.put(VoucherNode.class, VoucherNodeRenamer.class);
        renamerMap.put(ZipNode.class, ZipNodeRenamer.class);
    }

    public RenameNodeAction(AbstractBoxNode node) {
        super("Redigera...");
        this.node = node;
    }

    @Override
    public void performTask(Object... params) {
        // Exceptions thrown by rename itself are not wrapped in BoxException.
        getNodeRenamer().rename();
    }

    private NodeRenamer getNodeRenamer() {
        try {
            // Every construction failure becomes a BoxException with the message "Default". This
            // includes an unmapped class, where get returns null and the call throws
            // NullPointerException, and any exception from the renamer constructor.
            return renamerMap.get(node.getClass()).getConstructor(AbstractBoxNode.class).newInstance(node);
        } catch (Exception ex) {
            throw new BoxException("Default", ex);
        }
    }

}
