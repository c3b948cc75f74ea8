// Stand-in for seamless-util's org.seamless.util.io.Base64Coder (not served): Base64 of a UTF-8 string.
package org.seamless.util.io;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Coder {

    public static String encodeString(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
