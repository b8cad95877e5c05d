// Stand-in for the host IDE's platform API, which does not run here: shared colors.
package com.pelnelio.ss.platform.api.rcp.ui;

import org.eclipse.swt.graphics.Color;

public class ColorConstants {

	public static final Color blue = new Color(0, 0, 255);
}
