/*
 * Handles a tap on the fourth header tab, the one for section 3, where the adapter puts the
 * chinesize entry row above the games. It paints this button pressed and the other three normal.
 */
package com.braronia.adapter;

import android.view.View;
import android.widget.Button;

import com.braronia.R;

final class SectionTab3Listener implements View.OnClickListener {
    final GameListAdapter3 adapter;

	private final Button tab0Button;
	private final Button tab1Button;
	private final Button tab2Button;
	private final Button tab3Button;
    SectionTab3Listener(GameListAdapter3 adapter, Button tab0Button, Button tab1Button, Button tab2Button, Button tab3Button) {
        this.adapter = adapter;
		this.tab0Button = tab0Button;
		this.tab1Button = tab1Button;
		this.tab2Button = tab2Button;
		this.tab3Button = tab3Button;
    }

    @Override
    public final void onClick(View view) {
		this.tab0Button.setBackgroundResource(R.drawable.bg_btn_normal);
		this.tab1Button.setBackgroundResource(R.drawable.bg_btn_normal);
		this.tab2Button.setBackgroundResource(R.drawable.bg_btn_normal);
		this.tab3Button.setBackgroundResource(R.drawable.bg_btn_press);
        // Section 3 is reported only when a listener has been set through setSectionListener.
        if (this.adapter.sectionListener != null) {
            this.adapter.sectionListener.onClickSectioned(3);
        }
    }
}
