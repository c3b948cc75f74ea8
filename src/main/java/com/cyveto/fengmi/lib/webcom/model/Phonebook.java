/*
 * Holds a contact's name and mobile number as a value object: two entries are equal when both
 * fields match, null matching only null, and hashCode combines the same two fields so equal
 * entries hash alike in sets and maps.
 */
package com.cyveto.fengmi.lib.webcom.model;

public class Phonebook {
  public String name;
  public String mobile;

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Phonebook phonebook = (Phonebook) o;

    if (name != null ? !name.equals(phonebook.name) : phonebook.name != null) return false;
    return mobile != null ? mobile.equals(phonebook.mobile) : phonebook.mobile == null;

  }

  @Override public int hashCode() {
    int result = name != null ? name.hashCode() : 0;
    result = 31 * result + (mobile != null ? mobile.hashCode() : 0);
    return result;
  }

  @Override public String toString() {
    return "Phonebook{" +
        "name='" + name + '\'' +
        ", mobile='" + mobile + '\'' +
        '}';
  }
}
