/*
 * A TextView that takes no space when it has no text, hint or compound drawable. Measuring then
 * reports zero size, saves each nonzero margin and sets it to 0. Once content is back, the view
 * reports its measured width and puts each saved margin back where the current margin is 0. The
 * margins are changed on the layout params in place during measurement.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class NoContentTextView extends TextView {
	
	/**
	 * Last nonzero margins removed while empty; they keep their values after being restored.
	 */
	private int savedTopMargin;
	private int savedBottomMargin;
	private int savedLeftMargin;
	private int savedRightMargin;
	
	public NoContentTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public NoContentTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public NoContentTextView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		// Only top and bottom are reset here; the left and right fields start at 0 as int fields.
		savedTopMargin = 0;
		savedBottomMargin = 0;
	}
	
	// without text, hint or drawables the view collapses and its margins are stashed
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int newWidth = 0;
		// Height comes from the normal measure, but width stays 0 until content is found.
		int newHeight = this.getMeasuredHeight();
		
		boolean hasNoContent = true;
		if(getText() != null && getText().length() != 0)
			hasNoContent = false;
		if(hasNoContent && getHint() != null && getHint().length() != 0)
			hasNoContent = false;
		if(hasNoContent){
			Drawable[] dr = getCompoundDrawables();
			if(dr != null){
				for(int i = 0; i < dr.length; i++){
					if(dr[i] != null){
						hasNoContent = false;
						break;
					}
				}
			}
		}
		
		// Example: an empty view with topMargin 16 saves 16 and sets topMargin to 0; after setText
		// the top margin is 0 and is set back to 16.
		if(hasNoContent){
			newWidth = 0;
			if(newHeight != 0){
				newHeight = 0;
			}
			ViewGroup.LayoutParams lp = this.getLayoutParams();
			
			if(lp instanceof ViewGroup.MarginLayoutParams){
				if(((ViewGroup.MarginLayoutParams)lp).topMargin != 0){
					savedTopMargin = ((ViewGroup.MarginLayoutParams)lp).topMargin;
					((ViewGroup.MarginLayoutParams)lp).topMargin = 0;
				}
				
				if(((ViewGroup.MarginLayoutParams)lp).bottomMargin != 0){
					savedBottomMargin = ((ViewGroup.MarginLayoutParams)lp).bottomMargin;
					((ViewGroup.MarginLayoutParams)lp).bottomMargin = 0;
				}
				
				if(((ViewGroup.MarginLayoutParams)lp).leftMargin != 0){
					savedLeftMargin = ((ViewGroup.MarginLayoutParams)lp).leftMargin;
					((ViewGroup.MarginLayoutParams)lp).leftMargin = 0;
				}
				
				if(((ViewGroup.MarginLayoutParams)lp).rightMargin != 0){
					savedRightMargin = ((ViewGroup.MarginLayoutParams)lp).rightMargin;
					((ViewGroup.MarginLayoutParams)lp).rightMargin = 0;
				}
			}
		}
		else{
			newWidth = this.getMeasuredWidth();
			ViewGroup.LayoutParams lp = this.getLayoutParams();
			
			if(lp instanceof ViewGroup.MarginLayoutParams){
				// A margin that is already nonzero is left alone, so one set while content was
				// shown is not overwritten.
				if(((ViewGroup.MarginLayoutParams)lp).topMargin == 0 && savedTopMargin != 0)
					((ViewGroup.MarginLayoutParams)lp).topMargin = savedTopMargin;
				if(((ViewGroup.MarginLayoutParams)lp).bottomMargin == 0 && savedBottomMargin != 0)
					((ViewGroup.MarginLayoutParams)lp).bottomMargin = savedBottomMargin;
				if(((ViewGroup.MarginLayoutParams)lp).leftMargin == 0 && savedLeftMargin != 0)
					((ViewGroup.MarginLayoutParams)lp).leftMargin = savedLeftMargin;
				if(((ViewGroup.MarginLayoutParams)lp).rightMargin == 0 && savedRightMargin != 0)
					((ViewGroup.MarginLayoutParams)lp).rightMargin = savedRightMargin;
			}
		}
		
		setMeasuredDimension(newWidth, newHeight);
	}
	
}
