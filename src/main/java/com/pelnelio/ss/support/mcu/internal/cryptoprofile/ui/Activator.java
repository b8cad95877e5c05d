/*
 * One eagerly created instance owns the plug-in's single ImagePool, so all callers share its
 * cached images.
 */
package com.pelnelio.ss.support.mcu.internal.cryptoprofile.ui;

/**
 * The plug-in's shared state: its image pool.
 */
public class Activator {

	private static final Activator INSTANCE = new Activator();

	private final ImagePool imagePool = new ImagePool();

	public static Activator instance() {
		return INSTANCE;
	}

	public ImagePool imagePool() {
		return imagePool;
	}
}
