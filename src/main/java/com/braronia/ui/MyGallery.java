/*
 * Gallery that turns a fling into one D-pad key press instead of a fling, so a swipe moves by a
 * single key step.
 */
package com.braronia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
    public boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY) {
		//不调用onFling，改调用onKeyDown
        int keyCode;
        // A finger moving right maps to the left key; a leftward or zero move maps to the right
        // key.
        if( upEvent.getX() > downEvent.getX() ) 
             keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
            else
             keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        
         this.onKeyDown(keyCode, null);
         return true;
	}

}
