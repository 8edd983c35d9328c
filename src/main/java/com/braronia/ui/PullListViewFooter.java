/*
 * Footer row for PullListView that inflates its layout and exposes the controls the list drives.
 * setState shows the hint or the loading view. expand and collapse switch the content height
 * between wrap-content and zero, and hide removes the whole container from layout. The content
 * view's bottom margin serves as the pulled-up distance.
 */
package com.braronia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braronia.R;

public class PullListViewFooter extends LinearLayout {
    private Context context;

    private View contentView;
    private View loadingView;
    private TextView hintText;
    private LinearLayout container;

    /**
     * @param context context
     * @param attrs attrs
     */
    public PullListViewFooter(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * @param context context
     */
    public PullListViewFooter(final Context context) {
        super(context);
        initView(context);
    }

    /**
     * @param context context.
     */
    private void initView(final Context context) {
        this.context = context;
        // Inflated without a parent, so layout params are set explicitly after addView.
        container = (LinearLayout)
                LayoutInflater.from(this.context).inflate(R.layout.pull_listview_footer, null);
        addView(container);
        container.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT));

        contentView = container.findViewById(R.id.pull_footer_content);
        loadingView = container.findViewById(R.id.pull_footer_loading);
        hintText = (TextView) container.findViewById(R.id.pull_footer_hint_text);
    }

    /**
     * @return int
     */
    public final int getBottomMargin() {
        // The content view's params must be LinearLayout.LayoutParams for this cast; the margin is
        // the pulled-up distance.
        LinearLayout.LayoutParams lp =
                (LinearLayout.LayoutParams)
                        contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * @param state int
     */
    public final void setState(final int state) {
        // Both indicators are hidden first so only one shows afterwards. State 1 shows the ready
        // hint, state 2 the loading view, and any other value shows the hint without changing its
        // text.
        hintText.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        hintText.setVisibility(View.INVISIBLE);
        if (state == 1) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(R.string.pull_listview_footer_hint_ready);
        } else if (state == 2) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.VISIBLE);
        }
    }

    public final void collapse() {
        LinearLayout.LayoutParams lp =
                (LinearLayout.LayoutParams)
                        contentView.getLayoutParams();
        // Zero height keeps the footer row in the list while taking no visible space; the
        // container stays visible.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }
    
    /**
     * @param height int
     */
    public final void setBottomMargin(final int height) {
        // Negative values are ignored, not clamped, so the margin keeps its earlier value.
        if (height < 0) {
            return;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
                contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public final void expand() {
        // Also undoes hide by making the container visible again.
        container.setVisibility(VISIBLE);
        LinearLayout.LayoutParams lp =
                (LinearLayout.LayoutParams)
                        contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);

    }

    public final void hide() {
        container.setVisibility(GONE);
    }

}
