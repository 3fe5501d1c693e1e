/*
 * Restores an organisation from a backup file, which is either plain XML or a zip archive holding
 * the XML. start() shows a progress viewer and runs doInBackground, which reads the file, builds
 * the organisation through an OrganisationImporter and finds saved organisations with the same
 * name. File errors are kept in fields instead of being thrown. done() reports any failure;
 * otherwise it closes the session of a same-name organisation, deletes it, and starts a second
 * worker that saves the organisation with all its data and then offers to open it. The importer,
 * the organisation and the name matches pass from the first worker to the second.
 */
package se.calrelix.venus.box.importing;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.zip.ZipInputStream;

import javax.swing.SwingWorker;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.box.BoxException;
import se.calrelix.venus.box.file.BoxFileExtension;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.domain.article.ArticleList;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.order.Order;
import se.calrelix.venus.support.gui.ProgressViewer;
import se.calrelix.venus.support.gui.SimpleProgressViewer;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlDocument;

public class RestoreInvoker extends AbstractImportInvoker
{
    private final ProgressViewer loadFileProgressViewer = new SimpleProgressViewer("Återställer säkerhetskopia");

    private final File file;

    private Organisation organisation;
    private XmlDocument boxDocument;
    /**
     * A missing file and a read failure are kept apart so that done() can give each its own
     * message.
     */
    private Exception fileNotFound;
    private Exception ioException;

    /**
     * Empty until doInBackground looks up the name; done() deletes the first entry before anything
     * is saved.
     */
    private List<Organisation> existingOrganisations = Collections.emptyList();
    private OrganisationImporter importer;

    public RestoreInvoker(File file)
    {
        this.file = file;
    }

    @Override
    public void start()
    {
        loadFileProgressViewer.start();
        this.execute();
    }

    @Override
    protected Void doInBackground() throws Exception
    {
        try
        {
            boxDocument = backupFileToXmlDocument(file);
            // The organisation element under the document root is required, and both the importer
            // and the name lookup start from it.
            importer = new OrganisationImporter(boxDocument.getRoot().getChild(BoxDocumentNode.ORGANISATION.getNodeName()));
            organisation = importer.getDomainObject();

            existingOrganisations = HandlerFactory.getLicenceHandler().getOrganisationService()
                    .findByName(boxDocument.getRoot().getChild(BoxDocumentNode.ORGANISATION.getNodeName()).getAttribute("name"));
        } catch(FileNotFoundException ex)
        {
            // FileNotFoundException is a subclass of IOException, so its catch must come first to
            // keep its own message.
            fileNotFound = ex;
        } catch(IOException ex)
        {
            ioException = ex;
        }

        return null;
    }

    /**
     * Konverterar en sparad Venus-fil till ett dokument
     * @return ett XmlDocument med hela dokumentets rotnode
     */
    private XmlDocument backupFileToXmlDocument(File file) throws FileNotFoundException, IOException
    {
        // The type is decided from the file's first non-whitespace character, not from its name.
        BoxFileExtension type = getFileType(file);
        if(BoxFileExtension.BOXF.equals(type))
        {
            try(InputStream stream = new FileInputStream(file))
            {
                return new XmlDocument(new DocumentToXmlNodeParser(new InputStreamReader(stream, "UTF8")).parse());
            }
        } else if(BoxFileExtension.BOX.equals(type))
        {
            try(ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(file)))
            {
                // Only the first zip entry is read, because the reader stops at the end of that
                // entry.
                zipInputStream.getNextEntry();
                return new XmlDocument(new DocumentToXmlNodeParser(new InputStreamReader(zipInputStream, "UTF-8")).parse());
            }
        }

        throw new BoxException("Filformatet stöds inte (ännu).", null);
    }

    /**
     * Ta reda på om filen är en .boxf eller .box
     * @return Filtyp, enligt BoxFileExtension
     */
    private BoxFileExtension getFileType(File file) throws FileNotFoundException, IOException
    {
        InputStream stream = new FileInputStream(file);
        // read() returns -1 at end of file, and that value cast to a char is not whitespace, so an
        // empty or all-whitespace file ends the loop and is treated as BOX.
        char firstCharacter;
        // Hoppa över eventuellt whitespace
        while(Character.isWhitespace(firstCharacter = (char) stream.read()))
        {
        }
        stream.close();
        // For example, a file starting with "  <" is read as plain XML, while a zip file begins
        // with other bytes and is read as an archive.
        if(firstCharacter == '<')
        {
            return BoxFileExtension.BOXF;
        } else
        {
            return BoxFileExtension.BOX;
        }
    }

    @Override
    protected void done()
    {
        // Errors are reported only once the worker has finished, and each branch stops the
        // progress viewer itself. A failure other than a missing or unreadable file leaves nothing
        // to restore.
        try
        {
            get();
        } catch(InterruptedException | ExecutionException ex)
        {
            // Only failures other than the stored file errors arrive here. The cause is shown, or
            // the wrapper exception itself when it has no cause.
            loadFileProgressViewer.stop();
            VenusDialog.showErrorDialog(ex.getCause() != null ? ex.getCause() : ex);
            return;
        }
        if(this.fileNotFound != null)
        {
            loadFileProgressViewer.stop();
            VenusDialog.showMessageDialog("Filen " + file + " existerar inte. (" + fileNotFound.getMessage() + ")");
        } else if(this.ioException != null)
        {
            loadFileProgressViewer.stop();
            VenusDialog.showMessageDialog("Filen " + file + " innehåller ett felaktigt format. (" + ioException.getMessage() + ")");
        } else
        {

            // When several saved organisations share the name, only the first is removed, and this
            // happens before the saving worker starts.
            if(!existingOrganisations.isEmpty())
            {
                // Stäng sessionen om det är den aktiva organisationen
                if(HandlerFactory.getSessionHandler().getActiveSession() != null &&
                        existingOrganisations.get(0).getId()
                                .equals(HandlerFactory.getSessionHandler().getActiveSession().getOrganisation().getId()))
                {
                    HandlerFactory.getSessionHandler().closeActiveSession();
                }

                // Ta bort den befintliga organisationen
                HandlerFactory.getLicenceHandler().getOrganisationService().delete(existingOrganisations.get(0).getId());
            }

            // The save runs in a second worker, so the progress viewer started in start() stays up
            // until this worker's done() stops it.
            new SwingWorker<Void, Void>()
            {
                @Override
                protected Void doInBackground() throws Exception
                {
                    // The organisation is read back by its id to get the stored copy and its
                    // database name. Every later step fetches the session for that database again.
                    Long id = HandlerFactory.getLicenceHandler().getOrganisationService().save(organisation);
                    organisation = HandlerFactory.getLicenceHandler().getOrganisationService().find(id);

                    HandlerFactory.getLicenceHandler().getUserService().attachOrganisation(
                            HandlerFactory.getUserHandler().getCurrentUser().getId(), organisation.getId());

                    for(Property property : importer.getProperties())
                    {
                        HandlerFactory.getSessionHandler().getSession(organisation.getDatabaseName()).getPropertyService().save(property);
                    }

                    if(!importer.getTaxAccounts().isEmpty())
                    {
                        HandlerFactory.getSessionHandler().getSession(organisation.getDatabaseName()).getTaxAccountService()
                                .saveAllAccountsFromList(importer.getTaxAccounts());
                    }

                    for(FinancialYear financialYear : importer.getFinancialYears())
                    {
                        HandlerFactory.getSessionHandler().getSession(organisation.getDatabaseName())
                                .getFinancialYearService().saveImported(financialYear);
                    }

                    // getCustomers gets the stored organisation, which now has its id.
                    for(Customer customer : importer.getCustomers(organisation))
                    {
                        // The stored id is set first, so that the customer's properties refer to it.
                        customer.setId(HandlerFactory.getSessionHandler().getSession(organisation.getDatabaseName()).getCustomerService().save(
                                customer));
                        for(Property property : importer.getCustomerProperties(customer))
                        {
                            HandlerFactory.getSessionHandler().getSession(organisation.getDatabaseName()).getPropertyService().save(property);
                        }
                    }

                    for(ArticleList articleList : importer.getArticleLists())
                    {
                        HandlerFactory.getSessionHandler().getSession(organisation.getDatabaseName()).getArticleService()
                                .saveArticleList(articleList);
                    }

                    for(Order order : importer.getOrders())
                    {
                        HandlerFactory.getSessionHandler().getSession(organisation.getDatabaseName()).getOrderService().save(order);
                    }

                    return null;
                }

                @Override
                protected void done()
                {
                    loadFileProgressViewer.stop();
                    if(!finishedWithoutError(this))
                    {
                        return;
                    }
                    // The restored organisation becomes the active session without asking when
                    // none is active; otherwise the user chooses.
                    if(HandlerFactory.getSessionHandler().getActiveSession() == null ||
                            VenusDialog.Result.YES.equals(VenusDialog.showYesNoDialog("Vill du öppna den återställda organisationen?")))
                        HandlerFactory.getSessionHandler().setActiveSession(organisation.getDatabaseName());
                }
            }.execute();
        }

    }

    @Override
    public boolean mayImport()
    {
        // Returns true without consulting the licence handler, whatever the number of
        // organisations.
        return true;
    }
}
