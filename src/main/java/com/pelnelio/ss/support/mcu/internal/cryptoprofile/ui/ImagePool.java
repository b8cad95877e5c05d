/*
 * Caches SWT images by classpath path. The first request reads the resource and creates the image;
 * later requests for that path return the same image, whatever device they pass.
 */
package com.pelnelio.ss.support.mcu.internal.cryptoprofile.ui;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;

/**
 * Loads each image from the plug-in's classpath once and keeps it.
 */
public class ImagePool {

	private final Map<String, Image> images = new HashMap<>();

	/**
	 * The image is created on device, or on the current display when device is null.
	 */
	public Image image(String path, Device device) {
		Image image = images.get(path);
		if (image == null) {
			// The try-with-resources block closes the stream once the image is built; a failure
			// reading or closing it surfaces as UncheckedIOException.
			try (InputStream in = ImagePool.class.getClassLoader().getResourceAsStream(path)) {
				image = new Image(device, in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			images.put(path, image);
		}
		return image;
	}
}
