/*
 * Callback carrying one int action code from a section click.
 */
package com.braronia.adapter2;

public interface OnSectionClickListener
{
	void onClickSectioned(int action);
}
