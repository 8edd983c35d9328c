package com.braronia.widget.largeslideing;

/**
 * @description slide listener
 * 
 */
public interface SlideListener {

}
