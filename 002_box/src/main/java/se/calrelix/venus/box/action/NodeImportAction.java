/*
 * Imports one node of a box XML document. The node's element name picks an ImportInvoker class
 * from a static table, and that class is built by reflection with the node and then started.
 * isEnabled builds a fresh invoker the same way and asks mayImport, so each enablement check and
 * each run creates its own invoker.
 */
package se.calrelix.venus.box.action;

import java.util.HashMap;
import java.util.Map;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.box.BoxException;
import se.calrelix.venus.box.importing.ArticlesImportInvoker;
import se.calrelix.venus.box.importing.CustomersImportInvoker;
import se.calrelix.venus.box.importing.FinancialYearImportInvoker;
import se.calrelix.venus.box.importing.ImportInvoker;
import se.calrelix.venus.box.importing.OrganisationImportInvoker;
import se.calrelix.venus.box.importing.VoucherImportInvoker;
import se.calrelix.venus.box.importing.VoucherNumberSeriesImportInvoker;
import se.calrelix.venus.support.action.VenusAction;
import se.digitman.lightxml.XmlNode;

public class NodeImportAction extends VenusAction {

    private final XmlNode node;

    /**
     * Keyed by element name. Each invoker class needs a public constructor taking XmlNode, because
     * getInvoker finds it with getConstructor.
     */
    private static final Map<String, Class<? extends ImportInvoker>> invokerMap = new HashMap<String, Class<? extends ImportInvoker>>();

    static {
        invokerMap.put(BoxDocumentNode.ARTICLES.getNodeName(), ArticlesImportInvoker.class);
        invokerMap.put(BoxDocumentNode.CUSTOMERS.getNodeName(), CustomersImportInvoker.class);
        invokerMap.put(BoxDocumentNode.ORGANISATION.getNodeName(), OrganisationImportInvoker.class);
        invokerMap.put(BoxDocumentNode.YEAR.getNodeName(), FinancialYearImportInvoker.class);
        invokerMap.put(BoxDocumentNode.VOUCHER_NUMBER_SERIES.getNodeName(), VoucherNumberSeriesImportInvoker.class);
        invokerMap.put(BoxDocumentNode.VOUCHER.getNodeName(), VoucherImportInvoker.class);
    }

    public NodeImportAction(XmlNode node) {
        super("Importera...");
        this.node = node;
    }

    @Override
    public void performTask(Object... params) {
        getInvoker().start();
    }

    private ImportInvoker getInvoker() {
        try {
            // An unmapped name makes get return null, and the resulting NullPointerException is
            // caught as a RuntimeException. A missing constructor, or an exception inside the
            // constructor (wrapped as InvocationTargetException), is reported as an invalid node
            // type.
            return invokerMap.get(node.getName()).getConstructor(XmlNode.class).newInstance(node);
        } catch (RuntimeException ex) {
            throw new BoxException("RuntimeException: ", ex);
        } catch (Exception ex) {
            throw new BoxException("Ogiltig nodtyp: \"" + node.getName() + "\".", ex);
        }
    }

    @Override
    public boolean isEnabled() {
        // Any BoxException from building the invoker propagates out of this check.
        return getInvoker().mayImport();
    }

}
