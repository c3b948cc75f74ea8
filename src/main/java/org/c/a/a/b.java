package org.c.a.a;

/**
 * The app's toast helper.
 */
public class b {

	public static void a(String message) {
		// Short toast through ToastUtils, so nothing shows before Toast.init.
		com.veltetia.util.ToastUtils.show(message);
	}
}
