/*
 * Single shared holder for an on/off logging flag, which stays off until setLoggerEnable(true) is
 * called.
 */
package com.mineza.lib.common;

public class LoggerManager {
        /**
         * The flag is static, so every caller sees the same value no matter which reference it
         * holds.
         */
        private static boolean LOGGER_ENABLE=false;

        private static LoggerManager defaultInstance;
        private LoggerManager(){

        }

        /**
         * Creates the one instance on the first call; later calls return that same instance.
         */
        public static synchronized LoggerManager getInstance(){
            if (defaultInstance == null) {
                synchronized (LoggerManager.class) {
                    if (defaultInstance == null) {
                        defaultInstance = new LoggerManager();
                    }
                }
            }
            return defaultInstance;
        }

        public void setLoggerEnable(boolean enable){
            LOGGER_ENABLE=enable;
        }

        public boolean isLoggerEnable(){
            return LOGGER_ENABLE;
        }
}
