/*
 * Adds an elastic pull at either end of a horizontal scroll. Once the scroll sits at its left or
 * right limit, finger drags shift the first child's own scroll offset by a damped amount. When the
 * finger lifts, that offset is handed to a message handler. onInterceptTouchEvent records the
 * touch-down x that the move handling measures from. onFinishInflate supplies the child, so the
 * extra touch handling only starts after inflation.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.netease.eplay.res.ScreenLayout;

public class CustomHorizontalScrollView extends HorizontalScrollView
{
	private static final float DRAG_FACTOR = 0.4f;
	
	int startScrollX = 0;
	int scrollStep = 0;
	
	boolean needsSnap = false;
	
	Handler scrollHandler = new ScrollHandler(this);
	
	
	View content = null;
	private float lastX;
	private int maxOffset;
	
	public CustomHorizontalScrollView(Context context, AttributeSet attrs)	
	{
		super(context, attrs);
		
		//NOTE : calculate maxOffset
		if (!isInEditMode())
		{
			// The pull limit is a quarter of the content width from ScreenLayout, and it is
			// skipped in the layout editor.
			maxOffset = ScreenLayout.getContentSize().getWidth() / 4;
		}
	}
	
	public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		maxOffset = ScreenLayout.getContentSize().getWidth() / 4;
	}
	
	private void handleTouch(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				break;
				
			case MotionEvent.ACTION_MOVE:
				
				float curX = event.getX();
				// Positive when the finger moves left. Example: a 50 px drag to the right gives
				// offsetX -50 and scrollBy(-20). Drags under 3 px truncate to zero.
				int offsetX = (int)(lastX - curX);
				lastX = curX;
				
				if (isAtEdge())
				{
					int scrollDistance = content.getScrollX();
					
					// The pull stops once the child's offset reaches maxOffset in either
					// direction.
					if (scrollDistance < maxOffset && scrollDistance > -maxOffset)
					{
						content.scrollBy((int) (offsetX * DRAG_FACTOR), 0);
						needsSnap = false;
					}
				}
				
				break;
				
			case MotionEvent.ACTION_UP:
				// There is nothing to snap back when the child was never pulled.
				if (content.getScrollX() == 0)
				{
					break;
				}
				
				needsSnap = true;
				startSnap();
				break;
		}
	}
	
	private boolean isAtEdge()
	{
		int measuredContentWidth = content.getMeasuredWidth();
		int measuredContainerWidth = getWidth();
		// This local value is the scroll range, unrelated to the pull-limit field of the same
		// name.
		int maxOffset = measuredContentWidth - measuredContainerWidth;
		int curOffset = getScrollX();
		
		boolean atEdge = curOffset == 0 || curOffset == maxOffset;
		return atEdge;
	}
	
	private void startSnap()
	{
		/*
			launch snap animation
		 */
		startScrollX = content.getScrollX();
		// Example: an offset of 60 gives a step of 6.
		scrollStep = startScrollX / 10;
		
		scrollHandler.sendEmptyMessage(0);
	}
	
	@Override
	protected void onFinishInflate()
	{
		if (getChildCount() > 0)
		{
			content = getChildAt(0);
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		
		// record the start position on ACTION_DOWN
		if (action == MotionEvent.ACTION_DOWN)
		{
			// Sets the reference x that the first ACTION_MOVE delta is measured from.
			lastX = event.getX();
		}
		
		return super.onInterceptTouchEvent(event);
	}	
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean result = false;
		
		if (content == null)
		{
			result = super.onTouchEvent(event);
		}
		else
		{
			handleTouch(event);
			result = super.onTouchEvent(event);
		}
		
		return result;
	}

}
