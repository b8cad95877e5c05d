/*
 * Holds a fixed id and display name plus a property map. getProperties returns that map itself, so
 * callers such as the example and test fill it in place.
 */
package com.pelnelio.ss.support.mcu.api.cryptoprofile.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named set of crypto properties; profiles are told apart by their id.
 */
public class CryptoProfile {

	private final String id;
	private final String displayName;
	/**
	 * Insertion order is kept, so the properties table lists rows in the order they were put.
	 */
	private Map<String, Object> properties = new LinkedHashMap<>();

	public CryptoProfile(String id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Map<String, Object> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, Object> properties) {
		this.properties = properties;
	}
}
