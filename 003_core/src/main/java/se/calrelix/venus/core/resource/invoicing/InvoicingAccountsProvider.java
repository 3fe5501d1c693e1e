/*
 * An empty ResourceStreamFactory subclass, so all its behaviour is inherited.
 */
package se.calrelix.venus.core.resource.invoicing;

import se.digitman.util.ResourceStreamFactory;

public class InvoicingAccountsProvider extends ResourceStreamFactory {
}
