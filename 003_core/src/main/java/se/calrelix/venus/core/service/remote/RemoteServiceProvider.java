/*
 * Loads a Spring client context chosen by a type name and hands out its beans as service objects.
 * Each bean is looked up by the service type's simple name with its first letter lowercased. The
 * licence check rejects a null or empty key and a key the licence service does not know with
 * LicenceException. A known key that fails verification gets LicenceExpirationException instead.
 */
package se.calrelix.venus.core.service.remote;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import se.calrelix.venus.core.service.AbstractServiceProvider;
import se.calrelix.venus.core.service.exception.LicenceException;
import se.calrelix.venus.core.service.exception.LicenceExpirationException;

/**
 * Creates service objects from a Spring client context file.
 *
 */
public class RemoteServiceProvider extends AbstractServiceProvider {
	private ApplicationContext ctx;

	public RemoteServiceProvider(String typeName) {
		// The context file is looked up beside this class's package, e.g. typeName "demo" loads
		// "se/calrelix/venus/core/service/remote/demo-client-context.xml" from the classpath.
		ctx = new ClassPathXmlApplicationContext(getClass().getPackage().getName().replaceAll("\\.", "/") + "/" +  typeName + "-client-context.xml");
	}

	@Override
	protected <T> T createServiceObject(Class<T> type) {
		// For example, a type named LicenceService maps to the bean name licenceService.
		String beanName = type.getSimpleName().substring(0, 1).toLowerCase() + type.getSimpleName().substring(1);

		return (T)ctx.getBean(beanName);
	}

	@Override
	protected void checkLicenceKey() {
		if (getLicenceKey() == null || getLicenceKey().equals("")) {
			throw new LicenceException("Licensnyckel saknas", null);
		} else if (getLicenceService().verifyLicenceExistence(getLicenceKey())) {
			if (!getLicenceService().verifyLicence(getLicenceKey())) {
				throw new LicenceExpirationException("Licensen saknar aktivt abonnemang", null);
			}
		} else {
			throw new LicenceException("Ogiltig licensnyckel", null);
		}
	}
}
