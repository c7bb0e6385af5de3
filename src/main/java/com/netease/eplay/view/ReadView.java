/*
 * A TextView showing a read count in compact form with an icon on the left. setReadCount stores a
 * time and a count, addReadCount adds one, and both rewrite the text through updateReadCountText.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.DimenIds;
import com.netease.eplay.res.DrawableIds;

public class ReadView extends TextView {
	
	private static final int UNSET = -1;
	
	private long readTime;
	private int readCount;
	
	public ReadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public ReadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public ReadView(Context context) {
		super(context);
		init();
	}	
	private void init(){
		readTime = -1;
		this.setReadIcon();
	}
	private void setReadIcon() {
		Drawable[] cds = this.getCompoundDrawables();
		// The icon is added only when no left drawable exists, such as one given in XML, which the
		// superclass constructor applies before init.
		if (cds == null || cds.length != 4 || cds[0] == null) {
			Drawable dr = AppResources.getDrawable2(DrawableIds.eplay_read);
            // setCompoundDrawables uses the bounds as given, so they are set to the intrinsic size
            // first.
            dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
            this.setCompoundDrawables(dr, null, null, null);
			this.setCompoundDrawablePadding(AppResources.getDimensionPixelSize2(
					DimenIds.post_list_widget_drawable_padding));
		}
	}
	
	// counts are shown in units of ten thousand ("w") and ten million ("kw")
	private void updateReadCountText(){
		// Examples: -5 shows "0", 12345 shows "1.2w" through 12 / 10, 10000 shows "1.0w", 123456
		// shows "12w" and 12345678 shows "1kw".
		if(readCount < 0)
			this.setText(String.valueOf(0));
		else if(readCount < 10000)
			this.setText(String.valueOf(readCount));
		else if(readCount < 100000){
			// Integer division by 1000 comes first, so the value is cut, not rounded, to one
			// decimal.
			Double num = (double)(readCount / 1000) / 10;
			this.setText(String.valueOf(num)+"w");
		}
		else if(readCount < 10000000){
			int num = readCount/10000;
			this.setText(String.valueOf(num)+"w");
		}
		else{
			int num = readCount/10000000;
			this.setText(String.valueOf(num)+"kw");
		}
	}
	
	public void addReadCount(){
		readCount++;
		updateReadCountText();
	}
	public void setReadCount(long time, int count){
		readTime = time;
		readCount = count;
		updateReadCountText();
	}
	
}
