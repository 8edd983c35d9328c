/*
 * Click handler for one download row that updates the row's status icon and label from the item's
 * status, then passes the position and item to the adapter's listener.
 */
package com.braronia.adapter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronia.R;
import com.braronia.model.DownloadItem;

/**
 * 下载列表项的点击处理
 */
final class DownloadItemClickListener implements android.view.View.OnClickListener
{

  private final int position;
  final DownloadListAdapter adapter;  	

  DownloadItemClickListener(DownloadListAdapter adapter,int position)
  {
   this.adapter = adapter;
   this.position = position;
  }	
 
  @Override
  public final void onClick(View v)
  {
   // The row comes from the adapter's per-position cache, which getView fills before it sets this
   // listener.
   View view = adapter.viewCache.get(position);
   ImageView statusIcon = (ImageView)view.findViewById(R.id.progress_status_bar);
   TextView statusText = (TextView)view.findViewById(R.id.text_download_status);
   
   // With no listener set, the click changes nothing on screen.
   if(adapter.listener!=null)
   {
     DownloadItem item = adapter.items.get(position);
   
     // Status 1 shows the start icon with "开始"; statuses -1 and 2 show the stop icon with "暂停";
     // any other status leaves the row untouched.
     switch(item.status)
     {
       case -1:
	          statusIcon.setImageResource(R.drawable.play_stop);
	          statusText.setText("暂停");
	   break;
       case 1:
	          statusIcon.setImageResource(R.drawable.play_start);
	          statusText.setText("开始");
	   break;
       case 2:
	          statusIcon.setImageResource(R.drawable.play_stop);
	          statusText.setText("暂停");
	   break;
       default:
	   break;
     }	
    // The listener runs after the icon is changed and gets the same item object held in the
    // adapter's list.
    adapter.listener.onClickDown(position,item);
   }
  }
}
