// Stand-in for the Eclipse workbench's PreferencesUtil: the workbench hosts this plug-in and does
// not run here, so the dialog holds no pages of the host's; JFace does the rest.
package org.eclipse.ui.dialogs;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.widgets.Shell;

public class PreferencesUtil {

	/**
	 * A Preferences dialog with the page pageId selected; displayedIds and data are not used.
	 */
	public static PreferenceDialog createPreferenceDialogOn(Shell shell, String pageId, String[] displayedIds, Object data) {
		// Eclipse's version fills this from the workbench's pages, showing only displayedIds.
		PreferenceDialog dialog = new PreferenceDialog(shell, new PreferenceManager());
		dialog.setSelectedNode(pageId);
		return dialog;
	}
}
