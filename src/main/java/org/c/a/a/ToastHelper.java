/*
 * Shows a toast by handing the message to ToastUtils.
 */
package org.c.a.a;

/**
 * The app's toast helper.
 */
public class ToastHelper {

	public static void show(String message) {
		com.veltetia.util.ToastUtils.show(message);
	}
}
