/*
 * Plain event carrying two integer codes, a type and an action, with a field-listing toString.
 */
package com.cyveto.fengmi.usercenter.event;

public class SystemMessageEvent {

  public int type;
  public int action;

  public SystemMessageEvent(int type, int action) {
    this.type = type;
    this.action = action;
  }

  @Override
  public String toString() {
    return "SystemMessageEvent{" +
        "type=" + type +
        ", action=" + action +
        '}';
  }
}
