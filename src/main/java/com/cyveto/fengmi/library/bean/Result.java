package com.cyveto.fengmi.library.bean;

/**
 * The data of a reply that carries no fields the app reads (e.g. a saved episode).
 */
public class Result {
}
