/*
 * List view whose measured height is capped by a value set through setMaxHeight, with zero meaning
 * no cap.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class LimitHeightListView extends ListView
{
	private int maxHeight;
	
	public LimitHeightListView(Context context)
	{
		super(context);
		initView(context);
	}
	
	public LimitHeightListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}
	
	public LimitHeightListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) 
	{
		maxHeight = 0;
		// A zero cache color hint makes the list's cache color transparent.
		setCacheColorHint(0);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		//NOTE : limit height here
		
		int height = getMeasuredHeight();
		
		// Example: a measured height of 800 px with maxHeight 500 becomes 500, and the width is
		// kept as measured.
		if (maxHeight > 0 && height > maxHeight)
		{
			height = maxHeight;
		}
		
		int width = getMeasuredWidth();
		setMeasuredDimension(width, height);
	}
	
	public void setMaxHeight(int height)
	{
		// Takes effect on the next measure pass, because no layout is requested here.
		this.maxHeight = height;
	}
}
