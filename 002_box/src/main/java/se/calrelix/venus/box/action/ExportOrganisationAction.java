/*
 * Exports an organisation to a file, either as SIE through a converted box document or as a box
 * XML file. performTask resolves the organisation, opens a file chooser limited to one known
 * extension or offering all of them, and asks before overwriting. The chosen filter then selects
 * the route, and the SIE route also needs a financial year. Both routes build the box document in
 * a SwingWorker while a progress viewer shows. done() reports the outcome and clears the
 * organisation so the next run resolves it again.
 */
package se.calrelix.venus.box.action;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JFileChooser;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.openide.awt.StatusDisplayer;
import org.openide.windows.WindowManager;

import se.calrelix.siexml.BoxToSieConverter;
import se.calrelix.siexml.SieType;
import se.calrelix.siexml.io.SieFileWriter;
import se.calrelix.siexml.io.XmlFileWriter;
import se.calrelix.venus.base.gui.dialog.SelectOrganisationDialog;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.box.BoxException;
import se.calrelix.venus.box.exporting.OrganisationToBoxDocumentParser;
import se.calrelix.venus.box.file.BoxFileExtension;
import se.calrelix.venus.box.file.FileExtension;
import se.calrelix.venus.box.file.SieFileExtension;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.OrganisationType;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.ProgressViewer;
import se.calrelix.venus.support.gui.SimpleProgressViewer;
import se.calrelix.venus.support.gui.dialog.SelectDialog;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

public class ExportOrganisationAction extends VenusAction {

    /**
     * Position in performTask's params where a FileExtension may be passed to limit the chooser to
     * that one format.
     */
    public static final int FILE_EXTENSION = 0;
    private Organisation organisation;
	private FinancialYear year;
    /**
     * Format forced through params. It stays set across later calls that pass none, and while it
     * is null every available extension is offered.
     */
    private FileExtension ext = null;
    /**
     * Holds the SIE extensions first, then the box extensions. The chooser setup and the suffix
     * and filter lookups all walk this list in that order.
     */
    private static final List<FileExtension> availableFileExtensions = new ArrayList<>();

    static {
	availableFileExtensions.addAll(Arrays.asList(SieFileExtension.values()));
	availableFileExtensions.addAll(Arrays.asList(BoxFileExtension.values()));
    }

    public ExportOrganisationAction() {
	this(null);
    }

    public ExportOrganisationAction(Organisation organisation) {
	this (organisation, null);
    }

	public ExportOrganisationAction(Organisation organisation, FinancialYear financialYear) {
		super("Exportera...");
		this.organisation = organisation;
		this.year = financialYear;
	}

    @Override
    public void performTask(Object... params) {
	// Only a FileExtension in the first position counts; any other params are ignored.
	if (params != null && params.length > 0 && params[FILE_EXTENSION] instanceof FileExtension) {
	    ext = (FileExtension) params[FILE_EXTENSION];
	}
	if (organisation == null) {
	    organisation = getOrganisation();
	    if (organisation == null) {
		StatusDisplayer.getDefault().setStatusText("Exporten avbryts");
		return;
	    }
	}

	final JFileChooser fileChooser = getFileChooser();
	if (fileChooser.showDialog(WindowManager.getDefault().getMainWindow(), "Ok") == JFileChooser.APPROVE_OPTION) {

	    final File file = getFile(fileChooser);

	    // An existing file is replaced only after a Yes answer; otherwise the method ends without
	    // exporting.
	    if (!file.exists() || VenusDialog.Result.YES.equals(VenusDialog.showYesNoDialog("Filen finns redan. Vill du ersätta den?"))) {
		
			final ProgressViewer progressViewer = new SimpleProgressViewer("Exporterar " + organisation.getName());
			// The description of the selected filter decides the format, not the suffix the user
			// typed.
			final FileExtension extension = getFileExtension(fileChooser);
			if (isSieType(extension)) {
				final SieType sieType = ((SieFileExtension) extension).getSieType();
				final FinancialYear financialYear = selectFinancialYear();

				// A null year means the user cancelled the year dialog, and the export stops
				// without a message.
				if (financialYear != null) {
					progressViewer.start();
					new SwingWorker<Void, Void>() {
						@Override
						protected Void doInBackground() throws Exception {
							// A new FinancialYear built from the selected year's start and stop
							// dates limits the document to that period.
							XmlDocument boxDoc = new OrganisationToBoxDocumentParser(organisation, new FinancialYear(financialYear.getStartDate(), financialYear.getStopDate())).process();
							XmlNode organisationNode = boxDoc.getRoot().getChild("organisation");
							// The organisation-type attribute is rewritten from its box string
							// form to the type's code before conversion to SIE.
							organisationNode.addAttribute("organisation-type", OrganisationType.getByString(
									organisationNode.getAttribute("organisation-type")).getCode());
							new SieFileWriter(new BoxToSieConverter(boxDoc, sieType).parse(), file.toString()).write();
							return null;
						}

						@Override
						protected void done() {
							progressViewer.stop();
							tellHowTheExportEnded(this);
							// Cleared only after tellHowTheExportEnded, because that method reads
							// the organisation's name.
							organisation = null;
						}
					}.execute();
				}
			} else {
				progressViewer.start();
				new SwingWorker<Void, Void>() {
					@Override
					protected Void doInBackground() throws Exception {
						XmlDocument boxDoc = new OrganisationToBoxDocumentParser(organisation).process();
						new XmlFileWriter(boxDoc, file).write();

						return null;
					}
					@Override
					protected void done() {
						progressViewer.stop();
						tellHowTheExportEnded(this);
						organisation = null;
					}
				}.execute();
			}
	    }
	}
    }

    /**
     * Called from an export worker's done(): the status tells that the export of the organisation
     * finished, or an error dialog that it failed.
     */
    private void tellHowTheExportEnded(SwingWorker<Void, Void> worker) {
	// done() calls this, so get returns at once. A failure in doInBackground arrives as
	// ExecutionException and is shown wrapped in a BoxException.
	try {
	    worker.get();
	    StatusDisplayer.getDefault().setStatusText("Exporten av " + organisation.getName() + " avslutad.");
	} catch (InterruptedException | ExecutionException ex) {
	    VenusDialog.showErrorDialog(new BoxException("Exporten av " + organisation.getName() + " misslyckades.", ex));
	}
    }

    private Organisation getOrganisation() {
	// An open session decides the organisation; otherwise the user picks one, and a cancel or an
	// empty choice gives null.
	if (HandlerFactory.getSession() != null) {
	    return HandlerFactory.getSession().getOrganisation();
	} else {
	    SelectOrganisationDialog dialog = SelectOrganisationDialog.getInstance();
	    dialog.setMessage("Välj organisation/företag för export:");
	    dialog.setVisible(true);
	    if (dialog.getResult().equals(VenusDialog.Result.OK) && dialog.getSelectedOrganisation() != null) {
		return dialog.getSelectedOrganisation();
	    }
	}
	return null;
    }

    /**
     * With no forced format, each filter in the list is set in turn. setFileFilter also selects
     * it, so the last one added is preselected.
     */
    private JFileChooser getFileChooser() {
	JFileChooser fileChooser = new JFileChooser();
	if (ext == null) {
	    for (FileExtension extension : availableFileExtensions) {
		fileChooser.setFileFilter(extension.getFileFilter());
	    }
	} else {
	    fileChooser.setFileFilter(ext.getFileFilter());
	}
	// Without the all-files filter, the current filter is always one of the extension filters.
	fileChooser.setAcceptAllFileFilterUsed(false);
	fileChooser.setDialogTitle("Exportera");
	// Suggests the organisation name, " - " and the current date text; getFile adds the suffix.
	fileChooser.setSelectedFile(new File(organisation.getName() + " - " + new DateUtilities(new Date()).toString()));

	return fileChooser;
    }

    private File getFile(JFileChooser fileChooser) {

	// If the name ends in a known suffix, that suffix is cut off; then the first extension of the
	// selected filter is appended. An unknown suffix such as ".txt" stays, giving
	// "name.txt.<ext>".
	String fileString = fileChooser.getSelectedFile().toString();
	if (containsSuffix(fileString)) {
	    fileString = fileString.substring(0, fileString.lastIndexOf("."));
	}
	fileString += "." + ((FileNameExtensionFilter) fileChooser.getFileFilter()).getExtensions()[0];

	return new File(fileString);
    }

    private boolean containsSuffix(String fileString) {
	// Takes the text after the last dot. With no dot, lastIndexOf gives -1, so the whole string is
	// compared.
	String suffix = fileString.substring(fileString.lastIndexOf(".") + 1);
	for (FileExtension extension : availableFileExtensions) {
	    if (suffix.equalsIgnoreCase(extension.getSuffix())) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Ett utökat alternativ ges att välja räkenskapsår. Om flera år existerar för organisationen kommer
     * valinstruktion upp, om bara ett år är aktivt används detta, standardalternativet är det aktiva året.
     * Om det valda året är null har användaren avbrutit dialogen.
     */
    private FinancialYear selectFinancialYear() {
		// A year given at construction skips the dialog.
		if (year != null) return year;
		List<Object> financialYears = new ArrayList<>(HandlerFactory.getSessionHandler().getSession(organisation.getDatabaseName()).getFinancialYearService().findAll());
		FinancialYear financialYear = HandlerFactory.getSessionHandler().getSession(organisation.getDatabaseName()).getFinancialYear();
		// With one year or none found, the session's current year is used without asking.
		if (financialYears.size() > 1) {
			SelectDialog selectDialog = VenusDialog.showSelectDialog("Välj räkenskapsår att exportera", financialYears, financialYear);
			if (VenusDialog.Result.OK.equals(selectDialog.getResult())) {
				financialYear = (FinancialYear) selectDialog.getSelectedItem();
			} else {
				financialYear = null;
			}
		}
		return financialYear;
	}

    /**
     * Matches the filter description against each extension's toString, ignoring case. It returns
     * null when nothing matches or the filter has no extensions; isSieType is then false, so
     * performTask takes the box route.
     */
    private FileExtension getFileExtension(JFileChooser fileChooser) {
	FileNameExtensionFilter selectedFilter = (FileNameExtensionFilter) fileChooser.getFileFilter();
	if (selectedFilter.getExtensions().length > 0) {
	    for (FileExtension extension : availableFileExtensions) {
		if (extension.toString().equalsIgnoreCase(selectedFilter.getDescription())) {
		    return extension;
		}
	    }
	}
	return null;
    }

    private boolean isSieType(FileExtension extension) {
	return extension instanceof SieFileExtension;
    }
}
