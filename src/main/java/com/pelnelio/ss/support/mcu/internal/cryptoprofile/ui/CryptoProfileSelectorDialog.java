/*
 * A resizable JFace dialog lets the user pick a crypto profile from a read-only combo and shows
 * that profile's properties in an editor below it. createDialogArea builds the widgets and then
 * calls refreshProfileList, which loads the profiles from CryptoProfileManager, sorts them and
 * selects one. Selecting in the combo, including that first programmatic selection, runs the
 * combo's listener, which records selectedProfile and reloads the properties editor. Callers read
 * getSelectedProfile after open returns; it stays null if the combo never got a selection.
 */
package com.pelnelio.ss.support.mcu.internal.cryptoprofile.ui;

import com.pelnelio.ss.platform.api.device.core.IDevice;
import com.pelnelio.ss.platform.api.rcp.ui.ColorConstants;
import com.pelnelio.ss.platform.api.rcp.ui.custom.PropertiesEditor;
import com.pelnelio.ss.support.mcu.api.cryptoprofile.core.CryptoProfile;
import com.pelnelio.ss.support.mcu.api.cryptoprofile.core.CryptoProfileManager;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class CryptoProfileSelectorDialog extends Dialog {

	private ComboViewer cryptoProfileCombo;
	private IDevice device = null;
	private CryptoProfile defaultProfile = null;
	/**
	 * Written only by the combo's selection listener, so it holds the last profile shown even
	 * after the dialog is cancelled.
	 */
	private CryptoProfile selectedProfile = null;
	private PropertiesEditor propertiesEditor;
	/**
	 * A value of -1 in either coordinate keeps the default JFace placement; see initializeBounds.
	 */
	private int posX = -1;
	private int posY = -1;

	public CryptoProfileSelectorDialog(Shell parentShell, IDevice device, CryptoProfile defaultProfile) {
		this(parentShell, device, defaultProfile, -1, -1);
	}

	/**
	 * Only stores the arguments; no widgets exist until the dialog is opened.
	 */
	public CryptoProfileSelectorDialog(Shell parentShell, IDevice device, CryptoProfile defaultProfile, int posX, int posY) {
		super(parentShell);
		this.device = device;
		this.defaultProfile = defaultProfile;
		this.posX = posX;
		this.posY = posY;
	}

	public CryptoProfile getSelectedProfile() {
		return selectedProfile;
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		// Three columns hold the label, the combo and the preferences button; the properties area
		// below spans all three.
		GridLayoutFactory.fillDefaults().numColumns(3).extendedMargins(10, 10, 10, 10).applyTo(composite);

		Label l = new Label(composite, SWT.LEFT);
		GridDataFactory.fillDefaults().applyTo(l);
		l.setText("Crypto Profile:");
		cryptoProfileCombo = new ComboViewer(composite, SWT.READ_ONLY);
		cryptoProfileCombo.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		cryptoProfileCombo.setContentProvider(ArrayContentProvider.getInstance());
		cryptoProfileCombo.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				// Any element that is not a CryptoProfile gets an empty label instead of its
				// toString text.
				if (element instanceof CryptoProfile) {
					return ((CryptoProfile) element).getDisplayName();
				}
				return "";
			}
		});

		cryptoProfileCombo.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection selection = event.getSelection();
				if ((selection != null) && (selection instanceof IStructuredSelection)) {
					Object profileSelection = ((IStructuredSelection) selection).getFirstElement();
					if (profileSelection instanceof CryptoProfile) {
						// The editor's content is replaced and repacked so its size fits the new
						// set of properties.
						selectedProfile = (CryptoProfile) profileSelection;
						selectedProfile.setProperties(getProfileProperties(selectedProfile));
						propertiesEditor.setInput(getProfileProperties(selectedProfile));
						propertiesEditor.pack();
					}
				}
			}});

		Image prefsImage = Activator.instance().imagePool().image("icons/preferences.png", null);
		Button prefsBtn = new Button(composite, SWT.PUSH);
		GridDataFactory.fillDefaults().applyTo(prefsBtn);
		prefsBtn.setImage(prefsImage);
		prefsBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Opens the workbench preference dialog limited to the crypto profile page id,
				// parented on this dialog's shell so it stays on top.
				PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(getShell(),
						"com.pelnelio.ss.support.crypto.profile.CryptoProfilePreferencePages",
					null,
					null);
				dialog.open();
			}
		});

		Composite propertiesContainer = new Composite(composite, SWT.NONE);
		propertiesEditor = new PropertiesEditor(propertiesContainer);
		GridLayoutFactory.fillDefaults().applyTo(propertiesContainer);
		// The 300 by 300 hint sets the initial preferred size, and grabbing both directions lets
		// the area take up extra space when the dialog is resized.
		GridDataFactory.fillDefaults().grab(true, true).hint(300, 300).span(3, 1).applyTo(propertiesContainer);
		propertiesContainer.setBackground(ColorConstants.blue);

		propertiesContainer.addControlListener(new ControlListener() {

			@Override
			public void controlResized(ControlEvent e) {
				// Repacking on every resize keeps the editor sized to its container.
				propertiesEditor.pack();
			}
			
			@Override
			public void controlMoved(ControlEvent e) {
			}
		});

		// This call must stay after the listener and propertiesEditor are set up, because setting
		// the combo's selection runs the listener, which uses propertiesEditor.
		refreshProfileList(defaultProfile);

		return composite;
	}

	private void refreshProfileList(CryptoProfile selectProfile) {
		String selectProfileId = null;
		if (selectProfile != null) {
			selectProfileId = selectProfile.getId();
		}
		CryptoProfile[] profiles = getAvailableProfiles();
		// Null entries sort first, then the profile whose id is "CryptoProfileManager.None", then
		// the rest by display name; for example Beta, the None profile and Alpha end up as the
		// None profile, Alpha, Beta.
		Arrays.sort(profiles, new Comparator<CryptoProfile>() {

			@Override
			public int compare(CryptoProfile p1, CryptoProfile p2) {
				if (p1 == null && p2 == null) {
					return 0;
				} else if (p1 == null) {
					return -1;
				} else if (p2 == null) {
					return 1;
				}

				if ("CryptoProfileManager.None".equals(p1.getId())) {
					return -1;
				} else if ("CryptoProfileManager.None".equals(p2.getId())) {
					return 1;
				}

				return p1.getDisplayName().compareTo(p2.getDisplayName());
			}});
		cryptoProfileCombo.setInput(profiles);
		CryptoProfile profileToSelect = null;
		// If the select profile is in the list, select it
		if (selectProfileId != null) {
			// Matching by id rather than by reference lets a default profile object that is a
			// different instance still select the manager's entry with the same id.
			for (CryptoProfile profile: profiles) {
				if (profile.getId().equals(selectProfileId)) {
					profileToSelect = profile;
					break;
				}
			}
		}
		if (profileToSelect == null) {
			// After sorting, the first entry is the None profile whenever one is present; with an
			// empty list nothing is selected and selectedProfile stays null.
			if (profiles.length > 0) { // Select the first one
				profileToSelect = profiles[0];
			}
		}
		if (profileToSelect != null) {
			cryptoProfileCombo.setSelection(new StructuredSelection(profileToSelect));
		}
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Crypto Profile Manager");
	}

	@Override
	protected void initializeBounds() {
		super.initializeBounds();
		// Runs after the default size and location are computed, so the given position overrides
		// only the location.
		if (posX != -1 && posY != -1) {
			getShell().setLocation(posX, posY);
		}
	}

	private CryptoProfile[] getAvailableProfiles() {
		return CryptoProfileManager.instance().getProfiles();
	}

	private Map<String, Object> getProfileProperties(CryptoProfile profile) {
		return profile.getProperties();
	}
}
