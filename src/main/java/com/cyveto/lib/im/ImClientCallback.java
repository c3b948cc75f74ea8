/*
 * Receives the client and error from an open or close; a null error means it succeeded.
 */
package com.cyveto.lib.im;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;

public interface ImClientCallback {
    void onDone(AVIMClient client, AVIMException e);
}
