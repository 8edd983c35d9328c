/*
 * Header row for PullListView whose visible height is the pulled distance. The inflated container
 * starts at height 0 and is bottom-aligned. setVisibleHeight sets the container's layout height,
 * and getVisibleHeight reads the laid-out height back. setState moves between 0 (idle), 1 (ready
 * to release) and 2 (refreshing), rotating the arrow, swapping it for a progress bar, and setting
 * the hint text.
 */
package com.braronia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braronia.R;

public class PullListViewHeader extends LinearLayout {
    private LinearLayout container;
    
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView hintText;
    /**
     * 0 -- inited,
     * 1 -- ready,
     * 2 -- refreshing
     */
    private int state;

    private Animation rotateUp;
    private Animation rotateDown;

    /**
     * Length in milliseconds of each arrow rotation.
     */
    private final int rotateDuration = 180;

    /**
     * @param context context
     */
    public PullListViewHeader(final Context context) {
        super(context);
        state = 0;
        initView(context);
    }

    /**
     * @param context context
     * @param attrs attrs
     */
    public PullListViewHeader(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        state = 0;
        initView(context);
    }
    
    /**
     * @param context context
     */
    private void initView(final Context context) {
        // 初始情况，设置下拉刷新view高度为0
        LayoutParams lp = new LayoutParams(
                LayoutParams.FILL_PARENT, 0);
        container = (LinearLayout) LayoutInflater
                .from(context).inflate(R.layout.pull_listview_header, null);
        addView(container, lp);
        // Bottom gravity keeps the content at the lower edge, so it is revealed from the bottom as
        // the container grows.
        setGravity(Gravity.BOTTOM);

        arrowImage = (ImageView) findViewById(R.id.pull_header_arrow);
        hintText = (TextView) findViewById(R.id.pull_header_hint_text);
        progressBar = (ProgressBar) findViewById(R.id.pull_header_progressbar);

        // rotateUp turns the arrow from 0 to -180 degrees about its center and rotateDown turns it
        // back; fillAfter holds the end angle.
        rotateUp = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(rotateDuration);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(rotateDuration);
        rotateDown.setFillAfter(true);
    }

    /**
     * @return int
     */
    public final int getVisibleHeight() {
        // Returns the height from the last layout pass, which can lag a height that was just set.
        return container.getHeight();
    }

    /**
     * @param newState int
     */
    public final void setState(final int newState) {
        // A repeat of the current state returns at once, so move events do not restart the arrow
        // animation.
        if (newState == state) {
            return;
        }

        if (newState == 2) {
            arrowImage.clearAnimation();
            arrowImage.setVisibility(INVISIBLE);
            progressBar.setVisibility(VISIBLE);
        } else {
            arrowImage.setVisibility(VISIBLE);
            progressBar.setVisibility(INVISIBLE);
        }
        
        switch (newState) {
            case 0:
                // Leaving the ready state turns the arrow back down; leaving the refreshing state
                // just clears its animation.
                if (state == 1) {
                    arrowImage.startAnimation(rotateDown);
                }
                if (state == 2) {
                    arrowImage.clearAnimation();
                }
                hintText.setText(R.string.pull_listview_header_hint_normal);
                break;
            // Entering the ready state flips the arrow up and shows the release hint.
            case 1:
                if (state != 1) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUp);
                    hintText.setText(R.string.pull_listview_header_hint_ready);
                }
                break;
            case 2:
                hintText.setText(R.string.pull_listview_header_hint_loading);
                break;
            default:
        }

        state = newState;
    }

    /**
     * @param height int
     */
    public final void setVisibleHeight(final int height) {
        int h = height;
        // Negative heights are clamped to 0, so an upward drag can close the header but never give
        // it a negative size.
        if (h < 0) {
            h = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = h;
        container.setLayoutParams(lp);
    }
}
