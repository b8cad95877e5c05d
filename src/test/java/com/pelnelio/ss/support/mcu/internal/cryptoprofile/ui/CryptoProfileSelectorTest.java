/*
 * Drives the selector dialog and service through real SWT widgets on the default display. Two
 * profiles are added once to the shared manager, and each test opens a fresh host shell;
 * afterwards any pending poller is cancelled and every shell disposed, so dialogs don't leak into
 * later tests. Service tests call select on a worker thread while this thread pumps events, and a
 * timer-driven poller finds the dialog by title and presses a button from inside its modal loop.
 * Dialog tests open a non-blocking dialog and read its combo, table and shell directly.
 */
package com.pelnelio.ss.support.mcu.internal.cryptoprofile.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.pelnelio.ss.support.mcu.api.cryptoprofile.core.CryptoProfile;
import com.pelnelio.ss.support.mcu.api.cryptoprofile.core.CryptoProfileManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class CryptoProfileSelectorTest {

	private static final Display display = Display.getDefault();
	private static final CryptoProfile aes = new CryptoProfile("aes", "AES-128");
	private static final CryptoProfile rsa = new CryptoProfile("rsa", "RSA 2048");
	private Shell host;
	private String shown;
	private Runnable poller;

	@BeforeClass
	public static void addProfiles() {
		aes.getProperties().put("key", "k1");
		rsa.getProperties().put("bits", 2048);
		// Rsa is added before aes, yet the dialog is expected to list AES-128 first, so the order
		// comes from the dialog's sort by display name, not from insertion.
		CryptoProfileManager.instance().addProfile(rsa);
		CryptoProfileManager.instance().addProfile(aes);
	}

	@Before
	public void openHost() {
		host = new Shell(display);
		host.open();
	}

	@After
	public void disposeShells() {
		if (poller != null) {
			// A negative delay cancels the timer, stopping a poller that never found its shell.
			display.timerExec(-1, poller);
		}
		for (Shell shell : display.getShells()) {
			shell.dispose();
		}
	}

	@Test
	public void serviceReturnsTheProfileShownOnOk() throws Exception {
		assertSame(aes, selectAndPress("OK"));
		assertEquals("AES-128", shown);
	}

	@Test
	public void serviceReturnsNullOnCancel() throws Exception {
		assertNull(selectAndPress("Cancel"));
		// Shown proves the dialog opened on the default before Cancel was pressed.
		assertEquals("AES-128", shown);
	}

	@Test
	public void serviceWithoutActiveShellReturnsNullAndOpensNothing() throws Exception {
		// With the host gone no shell is active, so the service returns at once and the poller
		// never finds a dialog.
		host.dispose();
		assertNull(selectAndPress("Cancel"));
		assertNull(shown);
	}

	@Test
	public void dialogListsNoneFirstThenByDisplayName() {
		assertArrayEquals(new String[] { "None", "AES-128", "RSA 2048" }, combo(open(null, -1, -1)).getItems());
	}

	@Test
	public void dialogSelectsTheDefaultByIdElseTheFirstEntry() {
		// The display name "Other" differs, yet the registered rsa instance is returned because
		// only ids are compared.
		assertSame(rsa, open(new CryptoProfile("rsa", "Other"), -1, -1).getSelectedProfile());
		CryptoProfile none = CryptoProfileManager.instance().getProfiles()[0];
		assertSame(none, open(null, -1, -1).getSelectedProfile());
		assertSame(none, open(new CryptoProfile("unknown", "Unknown"), -1, -1).getSelectedProfile());
	}

	@Test
	public void editorShowsTheSelectedProfilesProperties() {
		CryptoProfileSelectorDialog dialog = open(aes, -1, -1);
		assertEquals(List.of("key=k1"), rows(dialog));
		Combo combo = combo(dialog);
		// Index 2 is "RSA 2048" after None and AES-128; select alone sends no event, so the
		// listener is fired by hand.
		combo.select(2);
		combo.notifyListeners(SWT.Selection, new Event());
		assertSame(rsa, dialog.getSelectedProfile());
		assertEquals(List.of("bits=2048"), rows(dialog));
	}

	@Test
	public void dialogSitsAtTheGivenPosition() {
		assertEquals(new Point(123, 77), open(null, 123, 77).getShell().getLocation());
	}

	@Test
	public void preferencesButtonOpensThePreferences() {
		whenOpen("Preferences", shell -> {
			shown = shell.getText();
			shell.close();
		});
		// The preferences button is the one with an image and no text.
		press(open(null, -1, -1).getShell(), "");
		assertEquals("Preferences", shown);
	}

	/**
	 * Asks the service for the profile with id "aes" and presses button in the dialog that opens;
	 * shown is the profile that the dialog showed.
	 */
	private CryptoProfile selectAndPress(String button) throws Exception {
		whenOpen("Crypto Profile Manager", shell -> {
			shown = find(shell, Combo.class).get(0).getText();
			press(shell, button);
		});
		// The service is called on a worker thread, as another plug-in would, while this thread
		// runs the event loop.
		FutureTask<CryptoProfile> task = new FutureTask<>(() -> new CryptoProfileSelectorService().select(null, new CryptoProfile("aes", null)));
		new Thread(task).start();
		// A 10-second deadline keeps a dialog that never closes from hanging the run; get with
		// zero timeout then throws TimeoutException.
		long end = System.currentTimeMillis() + 10000;
		while (!task.isDone() && System.currentTimeMillis() < end) {
			// This loop runs the poller's timer and the dialog's events until the worker's select
			// returns.
			display.readAndDispatch();
		}
		return task.get(0, TimeUnit.SECONDS);
	}

	/**
	 * Runs action on the shell titled title once it opens, from inside the modal loop that runs it.
	 */
	private void whenOpen(String title, Consumer<Shell> action) {
		poller = new Runnable() {
			@Override
			public void run() {
				for (Shell shell : display.getShells()) {
					// A shell may carry the title before it is shown, so only a visible one
					// counts.
					if (title.equals(shell.getText()) && shell.isVisible()) {
						// Deferred so it runs from the dialog's own event loop after this timer
						// callback returns.
						display.asyncExec(() -> action.accept(shell));
						return;
					}
				}
				// Retries every 50 ms until the shell appears or disposeShells cancels it.
				display.timerExec(50, this);
			}
		};
		display.timerExec(50, poller);
	}

	private CryptoProfileSelectorDialog open(CryptoProfile defaultProfile, int posX, int posY) {
		CryptoProfileSelectorDialog dialog = new CryptoProfileSelectorDialog(host, null, defaultProfile, posX, posY);
		// Open then returns at once, leaving the dialog up for the test to inspect.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	private static Combo combo(CryptoProfileSelectorDialog dialog) {
		return find(dialog.getShell(), Combo.class).get(0);
	}

	private static List<String> rows(CryptoProfileSelectorDialog dialog) {
		List<String> rows = new ArrayList<>();
		for (TableItem item : find(dialog.getShell(), Table.class).get(0).getItems()) {
			// Column 0 is the name and column 1 the value, giving rows such as "key=k1".
			rows.add(item.getText(0) + "=" + item.getText(1));
		}
		return rows;
	}

	private static void press(Shell shell, String text) {
		// Does nothing when no button has that text.
		for (Button button : find(shell, Button.class)) {
			if (text.equals(button.getText())) {
				button.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
	}

	/**
	 * Searches depth-first in child order, so get(0) is the first match in the widget tree.
	 */
	private static <T extends Control> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				found.addAll(find((Composite) child, type));
			}
		}
		return found;
	}
}
