/*
 * Callback that receives a WebcomCommand together with the WebcomUser that sent it.
 */
package com.mineza.lib.webcom;

public interface WebcomCommandListener {
	
	void onCommand(WebcomUser src, WebcomCommand cmd);

}
