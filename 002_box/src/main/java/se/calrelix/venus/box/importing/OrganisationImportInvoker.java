/*
 * Imports one organisation from an organisation XML element, together with its properties, tax
 * accounts, financial years, customers, article lists and orders. The constructor parses the
 * organisation and looks up saved organisations with the same name. start() parses again and asks
 * before replacing a match; if the user agrees, it backs the match up, closes its session when
 * active, deletes it and starts the background work. doInBackground saves everything through the
 * new organisation's session, and done() offers to open it and closes the preview window, with the
 * parsed organisation and the name matches shared between these steps.
 */
package se.calrelix.venus.box.importing;

import java.util.List;

import org.openide.awt.StatusDisplayer;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.venus.base.action.OpenOrganisationAction;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.box.BoxException;
import se.calrelix.venus.box.action.BackupAction;
import se.calrelix.venus.box.action.ShowSourceFileAction;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.support.gui.ProgressViewer;
import se.calrelix.venus.support.gui.SimpleProgressViewer;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.XmlNode;

/**
 * Invoker för import av organisationer.
 */
public class OrganisationImportInvoker extends AbstractImportInvoker
{
    /**
     * Set by readOrganisation and replaced in doInBackground by the stored copy, which carries the
     * id and database name that done() uses.
     */
    private Organisation organisation;
    private OrganisationImporter organisationImporter;

    private ProgressViewer transferToDatabaseProgressViewer = new SimpleProgressViewer("Importerar organisationsdata");

    /**
     * Organisations already saved under the parsed organisation's name; only the first entry is
     * backed up and deleted.
     */
    private List<Organisation> existingOrganisations;

    /**
     * The organisation is parsed when the invoker is created, so that mayImport() can look for an
     * organisation with the same name before anything is written.
     */
    public OrganisationImportInvoker(XmlNode xmlNode)
    {
        organisationImporter = new OrganisationImporter(xmlNode);

        // Runtime exceptions leave the constructor unchanged. For any other exception the message
        // is shown, the source file is also shown when the parent element names one, and the
        // organisation stays unparsed.
        try
        {
            readOrganisation();
        } catch(RuntimeException ex)
        {
        	throw ex;
        } catch(Exception ex)
        {
        	VenusDialog.showMessageDialog("Importen kunde inte utföras. Kontrollera importfilens innehåll. \n" + ex.getMessage());
        	
        	if(xmlNode.getParent().hasAttribute("source-file"))
        	{
        		new ShowSourceFileAction(xmlNode.getParent()).performTask();	
        	}
        }
    }

    private void readOrganisation()
    {
        organisation = organisationImporter.getDomainObject();
        // Matching is by name only, so a saved organisation with the same name is taken to be the
        // one being imported.
        existingOrganisations = HandlerFactory.getLicenceHandler().getOrganisationService()
                .findByName(organisation.getName());
    }

    @Override
    public void start()
    {
        boolean doImport = true;
        // The preview keeps its invoker, so the values edited there since (Redigera...) are read
        // again.
        readOrganisation();

        if(!existingOrganisations.isEmpty())
        {
            // Answering no leaves doImport false, so nothing is deleted and the background work
            // never starts.
            doImport = VenusDialog.Result.YES.equals(VenusDialog.showYesNoDialog("Organisationen finns redan, vill du ersätta den med den importerade?"));
            if (doImport)
            {
                BackupAction backupAction = new BackupAction(existingOrganisations.get(0));
                backupAction.actionPerformed(null);
                // The delete below comes after awaitBackup returns, so the backup is taken before
                // the organisation is removed.
                backupAction.awaitBackup();

                // Stäng sessionen om det är den aktiva organisationen
                if (HandlerFactory.getSessionHandler().getActiveSession() != null &&
                        existingOrganisations.get(0).getId().equals(HandlerFactory.getSessionHandler().getActiveSession().getOrganisation().getId()))
                {
                    HandlerFactory.getSessionHandler().closeActiveSession();
                }

                // Ta bort den befintliga organisationen
                HandlerFactory.getLicenceHandler().getOrganisationService().delete(existingOrganisations.get(0).getId());
            }
        }

        if (doImport)
        {
            transferToDatabaseProgressViewer.start();
            execute();
        }
    }

    protected Void doInBackground() throws Exception
    {
        // This is also true whenever an organisation with the same name existed, even if the
        // licence handler would not accept a new one. When it is false nothing is saved, and
        // done() tells so.
        if (mayImport())
        {
            // The organisation is read back by its new id so that later steps use the stored copy,
            // including the database name that selects the session.
            Long id = HandlerFactory.getLicenceHandler().getOrganisationService().save(organisation);
            organisation = HandlerFactory.getLicenceHandler().getOrganisationService().find(id);

            HandlerFactory.getLicenceHandler().getUserService().attachOrganisation(HandlerFactory.getUserHandler().getCurrentUser().getId(), organisation.getId());

            Session session = HandlerFactory.getSessionHandler().getSession(organisation.getDatabaseName());

            if(!organisationImporter.getProperties().isEmpty())
            {
                for(Property property : organisationImporter.getProperties())
                {
                    session.getPropertyService().save(property);
                }
            }

            if (!organisationImporter.getTaxAccounts().isEmpty()) {
                session.getTaxAccountService().saveAllAccountsFromList(organisationImporter.getTaxAccounts());
            }

            for(FinancialYear financialYear : organisationImporter.getFinancialYears())
            {
                session.getFinancialYearService().saveImported(financialYear);
            }

            for(Customer customer : organisationImporter.getCustomers(organisation))
            {
                // The customer gets its stored id before its properties are built, since
                // getCustomerProperties attaches this customer object to each property.
                Long customerId = session.getCustomerService().save(customer);
                customer.setId(customerId);
                for(Property property : organisationImporter.getCustomerProperties(customer))
                {
                    session.getPropertyService().save(property);
                }
            }


            for(ArticleList articleList : organisationImporter.getArticleLists())
            {
                session.getArticleService().saveArticleList(articleList);
            }

            for(Order order : organisationImporter.getOrders())
            {
                session.getOrderService().save(order);
            }
        } else
        {
            // Reached only when the licence handler rejects the organisation and no organisation
            // with the same name existed.
            throw new BoxException("Importen kan inte utföras. Du har redan max antal tillåtna organisationer för din licens.", null);
        }

        return null;
    }

    public void done()
    {
        transferToDatabaseProgressViewer.stop();
        if(!finishedWithoutError(this))
        {
            return;
        }

        // With no active session the new organisation opens at once. When another organisation is
        // active the user is asked first, and when the imported one is already active nothing is
        // opened.
        if(HandlerFactory.getSessionHandler().getActiveSession() == null ||
            (!organisation.getId().equals(HandlerFactory.getSessionHandler().getActiveSession().getOrganisation().getId())
                        && VenusDialog.Result.YES.equals(VenusDialog.showYesNoDialog("Vill du öppna den nyimporterade organisationen (" + organisation.getName() + ")?")))
                    )
            new OpenOrganisationAction(organisation).performTask();

        StatusDisplayer.getDefault().setStatusText("Importen av " + organisation.getName() + " avslutad.");

        // The preview window is found by its id and closed only if it is open.
        TopComponent previewTopComponent = WindowManager.getDefault().findTopComponent("BoxPreviewTopComponent");
        if(previewTopComponent != null) previewTopComponent.close();
    }

    public boolean mayImport()
    {
        // True when the licence handler accepts the organisation, or when start() found and
        // replaced an organisation with the same name.
        return (HandlerFactory.getLicenceHandler().isSaveable(organisation) ||
                !existingOrganisations.isEmpty());
    }
}
