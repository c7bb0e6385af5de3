/*
 * Image grid that tracks one selected position through an AssetsImageAdapter built with this view.
 * The caller's list is held in a package-visible field, and the adapter is made on the first
 * non-null list and reused after that.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

public class AssetsImageGridView extends ImageGridView
{
	ArrayList images;
	private AssetsImageAdapter adapter;
	
	public AssetsImageGridView(Context context) {
		super(context);
		initView(context);
	}
	
	public AssetsImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public AssetsImageGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	@Override
	protected void initView(Context context)
	{
		super.initView(context);
	}
	
	public int getCheckedPosition()
	{
		// Returns -1 until setImageList has created the adapter.
		if (adapter != null)
		{
			return adapter.getSelectedPosition();
		}
		
		return -1;
	}
	
	@SuppressWarnings("rawtypes")
	public void setImageList(ArrayList imageList, int position)
	{
		// A null list keeps the previous list, adapter and selection.
		if (imageList != null)
		{
			images = imageList;
			
			if (adapter == null)
			{
				adapter = new AssetsImageAdapter(this);
				adapter.setSelectedPosition(position);
				setAdapter(adapter);
			}
			else
			{
				adapter.setSelectedPosition(position);
				setAdapter(adapter);
				// Reattaching the same adapter refreshes the grid, and the view then scrolls back
				// to the first item.
				setSelection(0);
			}
		}
	}
	
	@Override
	public void setItemSpacing(int space)
	{
		setHorizontalSpacing(space);
		setVerticalSpacing(space);
	}
}
