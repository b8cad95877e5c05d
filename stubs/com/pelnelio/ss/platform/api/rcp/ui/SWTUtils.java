// Stand-in for the host IDE's platform API, which does not run here: SWT helpers.
package com.pelnelio.ss.platform.api.rcp.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class SWTUtils {

	/**
	 * The current display's active shell, or null when none is active; call on the UI thread.
	 */
	public static Shell getActiveShell() {
		return Display.getCurrent().getActiveShell();
	}
}
