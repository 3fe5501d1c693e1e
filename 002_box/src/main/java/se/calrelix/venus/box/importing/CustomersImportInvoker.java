/*
 * Imports every customer child of a customers node into the active organisation, saving each
 * customer and then its property children through the session's services. The session is captured
 * once, at construction; if there is none, a message is shown and start does nothing. done stops
 * the progress viewer and posts a completion status only when finishedWithoutError returns true.
 */
package se.calrelix.venus.box.importing;


import org.openide.awt.StatusDisplayer;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.support.gui.ProgressViewer;
import se.calrelix.venus.support.gui.SimpleProgressViewer;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.XmlNode;

public class CustomersImportInvoker extends AbstractImportInvoker {

    private final Session session;
    private ProgressViewer transferToDatabaseProgressViewer = new SimpleProgressViewer("Importerar kunder");
    private final XmlNode customersNode;

    public CustomersImportInvoker(XmlNode node) {
        customersNode = node;

        // Captured here, so the whole run writes to the organisation that was active at
        // construction.
        session = HandlerFactory.getSessionHandler().getActiveSession();
        if (session == null) {
            VenusDialog.showMessageDialog("Du måste aktivera en organisation att importera till.");
        }
    }

    protected Void doInBackground() throws Exception {
        for (XmlNode node : customersNode.getChildren(BoxDocumentNode.CUSTOMER.getNodeName())) {
            // Each customer is saved before its properties, in document order.
            Customer customer = new CustomerImporter(node, session.getOrganisation()).getDomainObject();
            Long id = session.getCustomerService().save(customer);
            // The saved id is set on the customer before its properties are saved, so the property
            // service receives the stored customer.
            customer.setId(id);

            if (node.hasChildNamed(BoxDocumentNode.PROPERTY.getNodeName())) {
                for (XmlNode propertyNode : node.getChildren(BoxDocumentNode.PROPERTY.getNodeName())) {
                    session.getPropertyService().save(customer, propertyNode.getAttribute("key"), propertyNode.getText());
                }
            }
        }
        return null;
    }

    public void start() {
        if (mayImport()) {
            transferToDatabaseProgressViewer.start();
            execute();
        }
    }

    @Override
    protected void done() {
        transferToDatabaseProgressViewer.stop();
        if (!finishedWithoutError(this)) {
            // No completion message is posted when finishedWithoutError returns false.
            return;
        }
        StatusDisplayer.getDefault().setStatusText("Importen avslutad.");
    }

    public boolean mayImport() {
        return session != null;
    }
}
