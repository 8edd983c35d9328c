package com.braronia.widget;

/**
 * Marker interface with no methods.
 */
public interface Tagged {
}
