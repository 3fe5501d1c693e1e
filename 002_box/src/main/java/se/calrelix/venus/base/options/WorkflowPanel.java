package se.calrelix.venus.base.options;

/**
 * The workflow settings. Its module's preferences (NbPreferences.forModule(WorkflowPanel.class))
 * hold them, e.g. BACKUP_DIRECTORY.
 */
public class WorkflowPanel {
}
