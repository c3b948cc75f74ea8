package com.cyveto.fengmi.event.user;

/**
 * The watch history changed: the history list reloads when it next shows.
 */
public class HistoryEvent {
}
