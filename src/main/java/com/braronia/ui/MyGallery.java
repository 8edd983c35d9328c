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
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		//不调用onFling，改调用onKeyDown
        int keyCode;
        if( e2.getX() > e1.getX() ) 
             keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
            else
             keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        
         this.onKeyDown(keyCode, null);
         return true;
	}

}
