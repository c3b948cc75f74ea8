/*
 * Wraps a single int read through getValue; the field is package-private.
 */
package com.cyveto.fengmi.usercenter.event;

public class ValueHolder {

  int value;

  public ValueHolder(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
