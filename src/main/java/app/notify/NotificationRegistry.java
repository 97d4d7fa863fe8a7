/*
 * Singleton that maps caller-chosen keys to listeners and passes each non-null message to every
 * registered listener. Registering again with an equal key replaces that key's listener. Callbacks
 * run synchronously on the caller's thread, in HashMap iteration order.
 */
package app.notify;

import java.util.HashMap;
import java.util.Map;

public class NotificationRegistry {
	public interface Listener {
		void onChanged(NotificationMessage messageBean);
	}
	
	volatile static NotificationRegistry instance = new NotificationRegistry();
	public static NotificationRegistry getInstance() {
		if (instance == null) {
			synchronized (NotificationRegistry.class) {
				instance = new NotificationRegistry();
			}
		}
		return instance;
	}
	
	private NotificationRegistry() {
		listeners = new HashMap<Object, Listener>();
	}
	
	Map<Object, Listener> listeners;
	/**
	 * 添加回调
	 */
	public void register(Object key, Listener listener) {
		if (key != null && listener != null) 
			listeners.put(key, listener);
	}
	
	/**
	 * 删除回调
	 */
	public void unregister(Object key) {
		if (key != null && listeners.containsKey(key)) 
			listeners.remove(key);
	}
	
	/**
	 * A null message is dropped without calling anyone.
	 */
	public void notifyChanged(NotificationMessage message) {
		if (message == null)
			return;
		for (Map.Entry<Object, Listener> entry : listeners.entrySet()) {
			Listener listener = entry.getValue();
			if (listener != null)
				listener.onChanged(message);
		}
	}
}
