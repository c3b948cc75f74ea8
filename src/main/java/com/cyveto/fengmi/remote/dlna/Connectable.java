/*
 * Defines a connection's four lifecycle states and lets implementers report and change which state
 * they are in.
 */
package com.cyveto.fengmi.remote.dlna;

public interface Connectable {
     enum State{NO_CONNECT,CONNECTING,CONNECTED,ERROR}
     boolean isConnecting();//是否连接中
     void changeState(State state);
     State getState();
}
