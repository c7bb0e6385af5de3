/*
 * Grid of images, three columns by default, that can ignore touches and can shrink its width to
 * the items shown. It reads column width, spacing and column count on old API levels where
 * GridView lacks those getters. The constructors call the overridable initView, so a subclass
 * override also runs from inside this constructor. ratio and showCount are stored for callers to
 * read, and showCount also bounds the width shrink in onMeasure.
 */
package com.netease.eplay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.netease.eplay.res.DimenIds;

import java.lang.reflect.Field;

public class ImageGridView extends GridView
{
	private boolean touchDisabled;
	private boolean warpWidth;
	private int spacing;
	private int showCount;
	
	private double ratio;
	private final int defaultColumns = 3;
	private final double defaultRatio = 1.0;
	private boolean widthApplied;
	
	public ImageGridView(Context context)
    {
    	super(context);
    	initView(context);
    }
	
	public ImageGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}
	
	public ImageGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}
	
	protected void initView(Context context)
	{
		touchDisabled = false;
		warpWidth = false;
		widthApplied = false;
		showCount = -1;
		ratio = defaultRatio;
		
		setNumColumns(defaultColumns);
		
		spacing = (int) context.getResources().getDimension(DimenIds.image_grid_view_spacing);
		setHorizontalSpacing(spacing);
		setVerticalSpacing(spacing);
	}
	
	public void disableTouchEvent(boolean disable)
	{
		touchDisabled = disable;
	}
	
	public void enableWarpWidth(boolean warp)
	{
		warpWidth = warp;
	}
	
	@SuppressLint("NewApi")
	@Override
	public int getColumnWidth()
	{
		int colWidth = 0;
		
		// Below Jelly Bean the private mColumnWidth field is read by reflection, and a missing
		// field or denied access is rethrown unchecked.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			colWidth = super.getColumnWidth();
		}
		else
		{
			try
			{
				Field field = GridView.class.getDeclaredField("mColumnWidth");
				field.setAccessible(true);
				Integer value = (Integer) field.get(this);
				field.setAccessible(false);
				colWidth = value;
			}
			catch (NoSuchFieldException e)
			{
				throw new RuntimeException(e);
			}
			catch (IllegalAccessException e)
			{
				throw new RuntimeException(e);
			}
		}
		
		return colWidth;
	}
	
	@SuppressLint("NewApi")
	@Override
	public int getHorizontalSpacing()
	{
		int space = 0;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			space = super.getHorizontalSpacing();
		}
		else
		{
			// Below Jelly Bean this returns the dimension read in initView, matching what
			// setHorizontalSpacing applies there.
			space = spacing;
		}
		
		return space;
	}
	
	@SuppressLint("NewApi")
	@Override
	public int getNumColumns()
	{
		int numCols = defaultColumns;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			numCols = super.getNumColumns();
		}
		else
		{
			// Below Honeycomb this reports the default of three, whatever setNumColumns was given.
			numCols = defaultColumns;
		}
		
		return numCols;
	}
	
	public double getRatio()
	{
		return ratio;
	}
	
	public int getShowCount()
	{
		return showCount;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// Claiming every event keeps it from reaching the item views.
		return touchDisabled ? true : super.onInterceptTouchEvent(event);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		if (warpWidth && !widthApplied)
		{
			// With the default showCount of -1 this is -1, so newWidth is negative and no shrink
			// happens. setShowCount needs a positive count for the shrink to apply.
			int childNum = (getCount() < showCount) ? getCount() : showCount;
			int colNum = getNumColumns();
			
			if (childNum < colNum && colNum != 0)
			{
				int newWidth = 0;
				int newHeight = getMeasuredHeight();
				
				// Example: a width of 300 px with 3 columns, 2 items and showCount 5 gives
				// itemWidth 100 and newWidth 200.
				int itemWidth = (int) (getMeasuredWidth() / getNumColumns());
				newWidth = childNum * itemWidth;
				
				if (newWidth > 0)
				{
					// Only the first pass that shrinks does so, and later measures keep the width
					// that super.onMeasure gives.
					widthApplied = true;
					setMeasuredDimension(newWidth, newHeight);
				}
			}
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning false leaves the event unconsumed, so it goes to the parent.
		return touchDisabled ? false : super.onTouchEvent(event);
	}
	
	@Override
	public void setHorizontalSpacing(int horizontalSpacing)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			super.setHorizontalSpacing(horizontalSpacing);
		}
		else
		{
			// Below Jelly Bean the argument is ignored and the dimension read in initView is used,
			// which keeps getHorizontalSpacing in step.
			super.setHorizontalSpacing(spacing);
		}
	}	
	
	public void setItemSpacing(int space)
	{
		setHorizontalSpacing(space);
		setVerticalSpacing(space);
	}
	
	@Override
	public void setNumColumns(int numColumns)
	{
		super.setNumColumns(numColumns);
	}
	
	public void setRatio(double value)
	{
		ratio = value;
	}
	
	public void setShowCount(int count)
	{
		showCount = count;
	}
}
