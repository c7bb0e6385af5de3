/*
 * Grid of local images backed by a LocalImageAdapter built with this view. It can also hold a
 * selected-image list, click listeners and a selector flag. The lists, listeners, flag and layout
 * params live in package-visible fields. The adapter is created on the first non-null list, and a
 * new selected list only asks the existing adapter to redraw.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class LocalImageGridView extends ImageGridView
{
	OnImageClickListener imageClickListener;
	OnImageSelectorClickListener selectorClickListener;
	FrameLayout.LayoutParams selectorParams;
	boolean selectorEnabled;
	ArrayList images;
	ArrayList selectedImages;
	
	private LocalImageAdapter adapter;
	
	public LocalImageGridView(Context context)
	{
		super(context);
		initView(context);
	}
	
	public LocalImageGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}
	
	public LocalImageGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}
	
	@Override
	protected void initView(Context context)
	{
		// Fields are reset before the base setup. The constructors run this twice, once through
		// the base constructor and once directly, and both runs end in the same state.
		selectorEnabled = false;
		selectedImages = null;
		imageClickListener = null;
		selectorClickListener = null;
		selectorParams = null;
		super.initView(context);
	}
	
	public void enableImageSelector(boolean enable)
	{
		selectorEnabled = enable;
	}
	
	@SuppressWarnings("rawtypes")
	public void setImageList(ArrayList imageList)
	{
		// set image list to local image adapter
		
		if (imageList != null)
		{
			images = imageList;
			if (adapter == null)
			{
				adapter = new LocalImageAdapter(this);
				setAdapter(adapter);
			}
			else
			{
				// Reattaching the same adapter refreshes the grid and scrolls back to the first
				// item.
				setAdapter(adapter);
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
	
	public void setOnImageClickListener(OnImageClickListener listener)
	{
		imageClickListener = listener;
	}
	
	public void setOnImageSelectorClickListener(OnImageSelectorClickListener listener)
	{
		this.selectorClickListener = listener;
	}
	
	@SuppressWarnings("rawtypes")
	public void setSelectedImageList(ArrayList selectedList)
	{
		// set selected picture file list to local image adapter
		
		if (selectedList != null)
		{
			selectedImages = selectedList;
			
			// Before setImageList creates the adapter, the list is only stored.
			if (adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
		}
	}
}
