/*
 * Extends ViewFlow with a stored view count so the indicator offset reflects the position among
 * count views. onScrollChanged maps the current screen onto the adapter index modulo count,
 * handles wraps past either end, and snaps the offset to whole view widths.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;

import org.taptwo.android.widget.ViewFlow;

public class MyViewFlow extends ViewFlow
{
	private int count;
	private int lastPosition;
	
	
	public MyViewFlow(Context context, int viewWidth)
	{
		super(context, viewWidth);
		
		count = 0;
		lastPosition = 0;
	}
	
	public MyViewFlow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		count = 0;
		lastPosition = 0;
	}

	@Override
	public int getViewsCount()
	{
		return count;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
	    // Returns early when width or count is zero, which would divide by zero below, or when
	    // there is no indicator.
	    if(this.getChildWidth()==0||indicator == null||count == 0) return;
	    
	    int scrollX = l;
	    // Example: count 3, width 100, adapter index 7, current screen 1 and l 120 give (1 - 1) *
	    // 100 + 120 = 120, snapped below to 100.
	    l=(currentAdapterIndex%count-currentScreen)*this.getChildWidth()+l;
	    
	    // wrapping past the last or first view
	    if(lastPosition%count==count-1 && currentAdapterIndex > lastPosition)
	    {
	    	oldl = 0;
	    	l = 0;
	    }
	    else if(lastPosition%count==0 && currentAdapterIndex < lastPosition)
	    {
	    	// Going back from the first view moves the offset to the last view, e.g. count 3,
	    	// screen 1, width 100 and scrollX 100 give 100 + 100 = 200.
	    	l=scrollX+(count-1-currentScreen)*this.getChildWidth();
	    }
    	int vwidth = this.getChildWidth();
    	l=(l/vwidth)*vwidth;
	    
	    indicator.onScrolled(l, t, oldl, oldt);
	    // lastPosition must follow each change so the next call can detect a wrap.
	    lastPosition = currentAdapterIndex;
	}
	
	@Override
	public void setAdapter(Adapter adapter, int initialPosition)
	{
		super.setAdapter(adapter, initialPosition);
		// Starting lastPosition at the initial position keeps the first scroll from being taken as
		// a wrap.
		lastPosition = initialPosition;
	}

	@Override
	public void setCount(int count)
	{
		this.count = count;
		super.setCount(count);
	}
}
