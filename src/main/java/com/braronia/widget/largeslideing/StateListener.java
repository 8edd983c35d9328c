package com.braronia.widget.largeslideing;

/**
 * @description control state listener
 * 
 */
public interface StateListener {

}
