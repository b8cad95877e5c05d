package com.pelnelio.ss.support.mcu.api.cryptoprofile.core;

import com.pelnelio.ss.platform.api.device.core.IDevice;

/**
 * Lets the user choose a crypto profile; may be called from any thread, and blocks until the
 * choice is made.
 */
public interface ICryptoProfileSelectorService {

	/**
	 * Returns the chosen profile, or null when there is no active shell or the choice is cancelled.
	 */
	CryptoProfile select(IDevice device, CryptoProfile defaultProfile);

	/**
	 * As select(device, defaultProfile), with the dialog placed at posX, posY; -1 in either keeps
	 * the default placement.
	 */
	CryptoProfile select(IDevice device, CryptoProfile defaultProfile, int posX, int posY);
}
