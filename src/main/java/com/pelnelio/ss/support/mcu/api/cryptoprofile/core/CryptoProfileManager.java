/*
 * Keeps one process-wide list of profiles. The constructor seeds "None" at index 0, and addProfile
 * appends after it, keeping duplicates and call order; any sorting is left to callers of
 * getProfiles.
 */
package com.pelnelio.ss.support.mcu.api.cryptoprofile.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the known crypto profiles, starting with the "None" profile.
 */
public class CryptoProfileManager {

	private static final CryptoProfileManager INSTANCE = new CryptoProfileManager();

	private final List<CryptoProfile> profiles = new ArrayList<>();

	private CryptoProfileManager() {
		// Always at index 0, which the test reads as getProfiles()[0].
		profiles.add(new CryptoProfile("CryptoProfileManager.None", "None"));
	}

	public static CryptoProfileManager instance() {
		return INSTANCE;
	}

	public void addProfile(CryptoProfile profile) {
		profiles.add(profile);
	}

	/**
	 * A new array on each call, so callers may sort it.
	 */
	public CryptoProfile[] getProfiles() {
		return profiles.toArray(new CryptoProfile[0]);
	}
}
