// Stand-in for Cling's org.fourthline.cling.model.ModelUtil (not served): hands on to jUPnP's.
package org.fourthline.cling.model;

public class ModelUtil {

    /** Seconds as "H:MM:SS". */
    public static String toTimeString(long seconds) {
        return org.jupnp.model.ModelUtil.toTimeString(seconds);
    }

    public static long fromTimeString(String s) {
        return org.jupnp.model.ModelUtil.fromTimeString(s);
    }
}
