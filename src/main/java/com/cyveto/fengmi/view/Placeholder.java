/*
 * Empty class with no fields or methods.
 */
package com.cyveto.fengmi.view;

public class Placeholder {

}
