/*
 * Contract for a service operation that yields a T from execute and exposes an object to
 * synchronize on.
 */
package se.calrelix.venus.core.service.command;

import se.calrelix.venus.core.service.support.PuHandlerFactory;

public interface ServiceCommand<T> {

    public T execute();
    
    public void setFingerprint(String fingerprint);
    
    public void setPuHandlerFactory(PuHandlerFactory factory);
    
    public Object getSynchronizationObject();
}
