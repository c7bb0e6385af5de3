package com.netease.codescanner.common;

import android.os.Build;

import java.util.Map;
import java.util.TreeMap;

/**
 * Picks the implementation of a type that fits the running API level: the one registered for the
 * highest level not above it, or the base choice when none fits.
 */
public abstract class VersionedFactory<T> {
	private final Class<T> type;
	private final Class<? extends T> baseImplementation;
	/**
	 * Keyed by minimum API level; registering a level again replaces the earlier class.
	 */
	private final TreeMap<Integer, Class<? extends T>> implementations = new TreeMap<Integer, Class<? extends T>>();

	protected VersionedFactory(Class<T> type, Class<? extends T> baseImplementation) {
		this.type = type;
		this.baseImplementation = baseImplementation;
	}

	protected final void addImplementation(int minApiLevel, Class<? extends T> implementation) {
		implementations.put(minApiLevel, implementation);
	}

	public final T build() {
		// Highest level first; if that class cannot be built, lower ones are tried, then the base.
		for (Map.Entry<Integer, Class<? extends T>> entry : implementations.descendingMap().entrySet()) {
			if (Build.VERSION.SDK_INT >= entry.getKey()) {
				T instance = newInstance(entry.getValue());
				if (instance != null) {
					return instance;
				}
			}
		}
		return newInstance(baseImplementation);
	}

	private T newInstance(Class<? extends T> implementation) {
		try {
			// Needs a public no-argument constructor; otherwise the failure is logged and null
			// returned, so build can return null.
			return type.cast(implementation.newInstance());
		} catch (InstantiationException e) {
			Logging.w(e.toString());
		} catch (IllegalAccessException e) {
			Logging.w(e.toString());
		}
		return null;
	}
}
