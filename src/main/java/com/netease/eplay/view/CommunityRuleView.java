/*
 * Displays one community rank as a level label, a description built from the rank's points and
 * level, and an icon. The layout is inflated into this frame at construction, and its three
 * children are looked up there. setRule relies on those references, so it works only outside the
 * layout editor, where they stay null.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.content.CommunityRank;
import com.netease.eplay.content.UserCommunityRank;
import com.netease.eplay.imageloader.ImageLoader;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.res.ViewIds;

import java.util.Locale;

public class CommunityRuleView extends FrameLayout
{
	private ImageView rankIcon;
	private TextView levelText;
	private TextView descText;
	
	public CommunityRuleView(Context context)
	{
		super(context);
		initViews();
	}
	
	public CommunityRuleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}
	
	public CommunityRuleView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews()
	{
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(LayoutIds.eplay_view_community_rule, this);
		
		if (!isInEditMode())
		{
			rankIcon = (ImageView)root.findViewById(ViewIds.imageView1);
			levelText = (TextView)root.findViewById(ViewIds.textView1);
			descText = (TextView)root.findViewById(ViewIds.textView2);
		}
	}
	
	public void setRule(CommunityRank rank)
	{
		// A null rank leaves the previous content on screen.
		if (rank != null)
		{
			// Example: level 5 shows as LV5.
			levelText.setText("LV" + rank.level);
			String rawString = AppResources.getString2(StringIds.etext_community_rule2_content);
			// The format string receives points first, then level.
			String content = String.format(Locale.getDefault(), rawString, rank.points, rank.level);
			descText.setText(content);
			
			String icon = rank.iconUrl;
			
			// A null or empty URL falls back to a drawable chosen from the rank through
			// UserCommunityRank instead of ImageLoader.
			if (icon != null && !icon.isEmpty())
			{
				ImageLoader.display(13, rank.iconUrl, rankIcon);
			}
			else
			{
				Drawable drawable = UserCommunityRank.getRankDrawable(rank);
				rankIcon.setImageDrawable(drawable);
			}
		}
	}
}
