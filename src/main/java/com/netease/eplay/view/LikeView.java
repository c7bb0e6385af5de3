/*
 * Text view that shows a post's like count with a like icon, sends a like request on click and
 * updates itself from the reply. setLikeCount has to run first to bind the post id, the count and
 * the already-liked state from RecentIdStore. Clicks do nothing until enableLike registers the
 * view as its own click listener. Replies arrive through the MessageListener callbacks, which mark
 * the post liked, record its id and swap the icon. On success they also bump the count and notify
 * the listener and HomeCache.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.netease.eplay.cache.HomeCache;
import com.netease.eplay.content.Content;
import com.netease.eplay.core.ErrorInfo;
import com.netease.eplay.core.MessageSender;
import com.netease.eplay.core.SendError;
import com.netease.eplay.callback.MessageListener;
import com.netease.eplay.message.Message2;
import com.netease.eplay.message.ResultIdLongResponse;
import com.netease.eplay.message.ResultIdResponse;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.request.IdRequest;
import com.netease.eplay.request.IdStatusRequest;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.DimenIds;
import com.netease.eplay.res.DrawableIds;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.data.RecentIdStore;

public class LikeView extends TextView implements View.OnClickListener, MessageListener
{
	private final static int MAX_COUNT = 9999;
	private final static int NO_LIMIT = -1;
	
	private long postId = -1;
	private int likeCount;
	private boolean liked = false;
	private boolean isContent;
	private OnLikeSuccessListener likeListener;
	
	/**
	 * Shared by every instance and loaded once. The bounds are set because setCompoundDrawables
	 * draws nothing without them.
	 */
	private static Drawable likeBeforeDrawable;
	private static Drawable likeAfterDrawable;
	
	private Context context;
	
	public LikeView(Context context)
	{
		super(context);
		initView(context);
	}
	
	public LikeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}
	
	public LikeView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void updateCountText()
	{
		//NOTE : negative counts show 0, counts above MAX_COUNT show MAX_COUNT+
		if (likeCount < 0)
		{
			setText(String.valueOf(0));
		}
		else if (likeCount <= MAX_COUNT)
		{
			setText(String.valueOf(likeCount));
		}
		else
		{
			// Example: a count of 12000 shows as 9999+.
			setText(String.valueOf(MAX_COUNT) + "+");
		}
	}
	
	private void initView(Context context)
	{
		this.context = context;
		
		postId = -1;
		liked = false;
		
		if (likeBeforeDrawable == null)
		{
			likeBeforeDrawable = AppResources.getDrawable2(DrawableIds.eplay_like_before);
			likeBeforeDrawable.setBounds(0, 0, likeBeforeDrawable.getIntrinsicWidth(),
			        likeBeforeDrawable.getIntrinsicHeight());
		}
		
		if (likeAfterDrawable == null)
		{
			likeAfterDrawable = AppResources.getDrawable2(DrawableIds.eplay_like_after);
			likeAfterDrawable.setBounds(0, 0, likeAfterDrawable.getIntrinsicWidth(),
			        likeAfterDrawable.getIntrinsicHeight());
		}
	}
	
	private void updateDrawable()
	{
		if (liked)
		{
			setCompoundDrawables(likeAfterDrawable, null, null, null);
		}
		else
		{
			setCompoundDrawables(likeBeforeDrawable, null, null, null);
		}
		
		setCompoundDrawablePadding(AppResources.getDimensionPixelSize2(DimenIds.post_list_widget_drawable_padding));
	}
	
	@Override
	public void OnMessageReceived(int msgType, Message2 msgBody)
	{
		// Stays -1 for any other message type or a null body, so none of the branches below run.
		int result = -1;
		
		switch (msgType)
		{
			case 16:
				ResultIdResponse response = (ResultIdResponse) msgBody;
				
				if (response != null)
				{
					result = response.result;
				}
				
				break;
				
			case 17:
				ResultIdLongResponse response2 = (ResultIdLongResponse) msgBody;
				
				if (response2 != null)
				{
					result = response2.result;
				}
				
				break;
		}
		
		// Result 0 is the only path that changes the count, calls the listener and updates
		// HomeCache.
		if (result == 0)
		{
			//NOTE : like success
			
			likeCount ++;
			
			liked = true;
			updateCountText();
			
			/*
				1. cache id in RecentIdStore
				2. update like drawable
				3. notify listener
			 */
			RecentIdStore.getInstance().add(postId);
			updateDrawable();
			if (likeListener != null) {
				likeListener.onLike();
			}
			// Home statistics are bumped only for short-id posts, the kind that were sent with
			// IdRequest.
			if (isContent) {
				HomeCache.incrementStat(postId);
			}
		}
		else if (result == 3)
		{
			// Result 3 marks the post liked and records it, without changing the count or
			// notifying the listener.
			liked = true;	
			
			RecentIdStore.getInstance().add(postId);
			updateDrawable();
		}
		else if (result == 27) {
			
			MessageToast.makeText(context, context.getString(StringIds.etoast_like_post_not_exist), 0).show();
		}
		
	}
	
	@Override
	public void OnMessageRecvFailed(BaseRequest request, ErrorInfo error)
	{
		// Error codes 3 and 27 are handled the same way as those results in OnMessageReceived, and
		// other codes are ignored.
		switch (error.getCode()) {
		
		case 3:
			liked = true;	
			
			RecentIdStore.getInstance().add(postId);
			updateDrawable();
			
			break;
		
		case 27:
			MessageToast.makeText(context, context.getString(StringIds.etoast_like_post_not_exist), 0).show();
			break;
		}
		
	}

	@Override
	public void OnMessageSendFailed(BaseRequest request, SendError error)
	{
	}
	
	public void disableLike()
	{
		setOnClickListener(null);
	}
	
	public void enableLike()
	{
		setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		// Skips views not yet bound by setLikeCount and posts already marked liked.
		if (postId != -1 && !liked)
		{
			// Short ids go out as IdRequest and others as IdStatusRequest, and either reply comes
			// back to this view.
			if (isContent)
			{
				IdRequest request = new IdRequest(postId);
				MessageSender.getInstance().sendAndListen(request, this);
			}
			else
			{
				IdStatusRequest request = new IdStatusRequest(postId);
				MessageSender.getInstance().sendAndListen(request, this);
			}
		}
	}
	
	public void setLikeCount(long id, int count)
	{
		postId = id;
		likeCount = count;
		isContent = Content.isShortId(postId);
		// The liked state comes from ids recorded by earlier result-0 or result-3 replies.
		liked = RecentIdStore.getInstance().contains(postId);
		
		updateCountText();
		updateDrawable();
	}
	
	public void setOnLikeSuccessListener(OnLikeSuccessListener listener) {
		
		likeListener = listener;
		
	}
}
