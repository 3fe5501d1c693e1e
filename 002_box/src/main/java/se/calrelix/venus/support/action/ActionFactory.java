package se.calrelix.venus.support.action;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

/**
 * Hands out one shared instance per action class, made with its public no-argument constructor.
 */
public final class ActionFactory {

	private static final Map<Class<?>, Action> actions = new HashMap<Class<?>, Action>();

	private ActionFactory() {
	}

	public static synchronized <A extends Action> A get(Class<A> actionClass) {
		if (!actions.containsKey(actionClass)) {
			try {
				actions.put(actionClass, actionClass.getConstructor().newInstance());
			} catch (ReflectiveOperationException ex) {
				throw new IllegalArgumentException(actionClass.getName(), ex);
			}
		}
		return actionClass.cast(actions.get(actionClass));
	}
}
