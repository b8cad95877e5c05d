// Stand-in for the host IDE's platform API, which does not run here: shows properties as a
// table of name/value rows.
package com.pelnelio.ss.platform.api.rcp.ui.custom;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class PropertiesEditor {

	private final Table table;

	public PropertiesEditor(Composite parent) {
		table = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		new TableColumn(table, SWT.LEFT).setText("Name");
		new TableColumn(table, SWT.LEFT).setText("Value");
	}

	public void setInput(Map<String, Object> properties) {
		table.removeAll();
		for (Map.Entry<String, Object> entry : properties.entrySet()) {
			new TableItem(table, SWT.NONE).setText(new String[] { entry.getKey(), String.valueOf(entry.getValue()) });
		}
	}

	/**
	 * Sizes the columns to their contents.
	 */
	public void pack() {
		for (TableColumn column : table.getColumns()) {
			column.pack();
		}
	}
}
