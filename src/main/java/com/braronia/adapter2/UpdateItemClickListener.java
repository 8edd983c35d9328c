/*
 * Click handler for one update row that reports action 0 with an empty package name in mode 0, and
 * otherwise action 1 with the row item's package name.
 */
package com.braronia.adapter2;

import android.view.View;

/**
 * 更新列表项的点击处理
 */
final class UpdateItemClickListener implements android.view.View.OnClickListener
{
	private final int position;
    	final UpdateListAdapter adapter;  	

	UpdateItemClickListener(UpdateListAdapter adapter,int position)
	{
	     this.adapter = adapter;
	     this.position = position;
	}
	  
	@Override
	public final void onClick(View v)
	{
		if( adapter.listener != null )
		{
			// In mode 0 the items list is never read, so no package name is needed.
			if(adapter.mode==0)
			{			
			 adapter.listener.onClickDown(position, 0, "");
			}else
			{
			 adapter.listener.onClickDown(position, 1, adapter.items.get(position).getPackageName());				
			}
		}

	}
}
