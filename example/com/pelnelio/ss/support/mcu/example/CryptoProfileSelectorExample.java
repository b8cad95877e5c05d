/*
 * Builds profiles from the command-line arguments and registers them with the shared manager. It
 * then opens a host window and runs the SWT event loop, while a worker thread calls the blocking
 * selector service. The worker prints the choice and asks the UI thread to close the host, which
 * ends the loop.
 */
package com.pelnelio.ss.support.mcu.example;

import com.pelnelio.ss.support.mcu.api.cryptoprofile.core.CryptoProfile;
import com.pelnelio.ss.support.mcu.api.cryptoprofile.core.CryptoProfileManager;
import com.pelnelio.ss.support.mcu.api.cryptoprofile.core.ICryptoProfileSelectorService;
import com.pelnelio.ss.support.mcu.internal.cryptoprofile.ui.CryptoProfileSelectorService;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Plays the host: opens a host window and, from a worker thread as a calling plug-in would, asks
 * the selector service for a crypto profile.
 * Arguments: the default profile's id, then ID:Display name[:key=value]... for each profile.
 */
public class CryptoProfileSelectorExample {

	public static void main(String[] args) {
		for (int i = 1; i < args.length; i++) {
			// Each argument needs at least one colon, since parts[1] is read unchecked;
			// "aes:AES-128:key=k1" gives id aes, name AES-128 and property key=k1.
			String[] parts = args[i].split(":");
			CryptoProfile profile = new CryptoProfile(parts[0], parts[1]);
			for (int j = 2; j < parts.length; j++) {
				// The limit of 2 lets a value hold '=', so "k=a=b" maps k to "a=b"; a part with no
				// '=' has no property[1].
				String[] property = parts[j].split("=", 2);
				profile.getProperties().put(property[0], property[1]);
			}
			CryptoProfileManager.instance().addProfile(profile);
		}
		// The dialog matches the default by id alone.
		CryptoProfile defaultProfile = args.length > 0 ? new CryptoProfile(args[0], args[0]) : null;
		ICryptoProfileSelectorService service = new CryptoProfileSelectorService();

		Display display = new Display();
		Shell host = new Shell(display);
		host.setText("Host");
		host.setSize(500, 400);
		host.open();
		// The service is called off the UI thread, so it blocks only the worker while the loop
		// below keeps dispatching the dialog's events.
		new Thread(() -> {
			CryptoProfile selected = service.select(null, defaultProfile);
			System.out.println(selected == null ? "Selected: none"
					: "Selected: " + selected.getId() + " (" + selected.getDisplayName() + ") " + selected.getProperties());
			// SWT widgets may only be touched on the UI thread, so the close is queued there.
			display.asyncExec(host::close);
		}).start();
		while (!host.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}
}
