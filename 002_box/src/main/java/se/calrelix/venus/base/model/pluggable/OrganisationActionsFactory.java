package se.calrelix.venus.base.model.pluggable;

import se.calrelix.venus.core.domain.meta.Organisation;

/**
 * Registered in the Lookup; the organisation explorer adds its actions to every organisation.
 */
public abstract class OrganisationActionsFactory extends PluggableActionsFactory<Organisation> {
}
