package com.braronia.widget.largeslideing;

/**
 * @summary slide click listener
 * 
 */
public interface ClickListener {

}
