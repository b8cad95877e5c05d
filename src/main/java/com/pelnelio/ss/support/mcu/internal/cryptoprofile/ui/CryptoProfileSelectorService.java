/*
 * Shows the crypto profile selector dialog on the SWT UI thread and returns the user's choice to
 * the calling thread. select blocks in syncExec until the dialog closes. It returns null when
 * there is no active shell or the dialog is not closed with OK.
 */
package com.pelnelio.ss.support.mcu.internal.cryptoprofile.ui;

import com.pelnelio.ss.platform.api.device.core.IDevice;
import com.pelnelio.ss.platform.api.rcp.ui.SWTUtils;
import com.pelnelio.ss.support.mcu.api.cryptoprofile.core.CryptoProfile;
import com.pelnelio.ss.support.mcu.api.cryptoprofile.core.ICryptoProfileSelectorService;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class CryptoProfileSelectorService implements ICryptoProfileSelectorService {

	@Override
	public CryptoProfile select(IDevice device, CryptoProfile defaultProfile) {
		return select(device, defaultProfile, -1, -1);
	}

	@Override
	public CryptoProfile select(IDevice device, CryptoProfile defaultProfile, int posX, int posY) {
		// A one-element array lets the lambda pass its result back out, since captured locals must
		// be effectively final.
		final CryptoProfile[] selectedProfile = new CryptoProfile[1];
		Display.getDefault().syncExec(() -> {
			Shell shell = SWTUtils.getActiveShell();
			if (shell != null) {
				CryptoProfileSelectorDialog dlg = new CryptoProfileSelectorDialog(shell, device, defaultProfile, posX, posY);
				// Only the OK button copies the selection, so cancelling or closing the window
				// returns null.
				if (dlg.open() == IDialogConstants.OK_ID) {
					selectedProfile[0] = dlg.getSelectedProfile();
				}
			}
		});
		return selectedProfile[0];
	}
}
