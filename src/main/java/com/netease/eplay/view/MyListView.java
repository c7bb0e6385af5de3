/*
 * A ListView with a pull-to-refresh header and a load-more footer. Touch events move the hidden
 * header through idle, pull, release and refreshing states, and updateHeaderView redraws the
 * header for each state. The caller ends a refresh with onRefreshComplete. Scroll callbacks decide
 * when the end of the list is in view and then call the OnLoadMoreListener. setFooterViewType sets
 * what the footer shows, and onFootLoadingComplete allows the next load. Pull handling stays off
 * until setOnRefreshListner is called, and the header, animations and handler are built only
 * outside edit mode.
 */
package com.netease.eplay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.eplay.core.EplayLog;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.ColorIds;
import com.netease.eplay.res.DimenIds;
import com.netease.eplay.res.DrawableIds;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.res.TimeFormatUtils;
import com.netease.eplay.res.ViewIds;

public class MyListView extends ListView implements AbsListView.OnScrollListener {
	private View headerView;
	private TextView headHint;
    private ImageView headArrow;
    private ProgressBar headProgress;
    private TextView headLastRefresh;
    /**
     * One of the STATE_ constants; only touch handling and onRefreshComplete change it, and
     * updateHeaderView reads it.
     */
    private int headerState;
    /**
     * Y coordinate where the current pull began; the pull distance is measured from it.
     */
    private float pressPoint;
    /**
     * True from the first touch at the top of the list until the finger lifts; it gates all header
     * movement.
     */
    private boolean pulling;
    /**
     * Set when a drag falls from release back to pull, so the arrow is rotated back once on the
     * next pull redraw.
     */
    private boolean flipped;
    /**
     * Measured height of the header from init; a top padding of minus this value hides the header
     * fully.
     */
    private int headerHeight;
    /**
     * Time in milliseconds of the last completed refresh, shown in seconds as a relative time; it
     * stays 0 until the first refresh completes.
     */
    private long lastRefeshTime = 0;
    private int dividerHeight;
    /**
     * Time in milliseconds when the refreshing state was entered, used to keep the header up for
     * MIN_REFRESH_TIME.
     */
    private long refreshEnterTime = 0;
    private OnRefreshListener refrashListener;
    /**
     * Set only by setOnRefreshListner; while false, onTouchEvent passes events straight to
     * ListView.
     */
    private boolean enableRefresh;
    
    /**
     * Position of the first visible row when scrolling last stopped, restored by setSelection().
     */
    private int t_t;
	/**
	 * Top offset in pixels of that row at the same moment.
	 */
	private int t_b;
	
	/**
	 * True from the onLoadMore call until onFootLoadingComplete, so a second load cannot start
	 * from scrolling.
	 */
	private boolean loading = false;
	/**
	 * True while the last item, counted with header and footer, is visible after footer loading
	 * has started.
	 */
	private boolean footEnd = false;
	
	public static final int FOOT_TYPE_NONE = 1;
	public static final int FOOT_TYPE_NO_MORE = 2;
	public static final int FOOT_TYPE_NO_MORE_AT_THIS_MOMENT = 3;
	public static final int FOOT_TYPE_GET_MORE = 4;
	public static final int FOOT_TYPE_GET_MORE_FAILED = 5;
	public static final int FOOT_TYPE_EMPTY = 6;
	public static final int FOOT_TYPE_CLICK_GET_MORE = 7;
	
	
	/**
	 * Current FOOT_TYPE_ value; it starts as FOOT_TYPE_NONE with no footer attached.
	 */
	int footType;
	
	Context c;
	private View footView;
	ProgressBar footProgress;
	TextView footText;
	
	private static final int STATUS_DOWN = 1;
	private static final int STATUS_UP = 2;
	
	/**
	 * KIND_NONE means no footer view is attached.
	 */
	private static final int KIND_NONE = 1;
	private static final int KIND_TEXT = 2;
	private static final int KIND_PRO = 3;
	
	private static final int STATE_IDLE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;
	
	/**
	 * anim1 turns the arrow from -180 back to 0 degrees and anim2 from 0 to -180; both keep their
	 * end angle.
	 */
	private Animation anim1;
    private Animation anim2;
	
    /**
     * Finger travel is divided by this, so the header moves one pixel for every three pixels
     * dragged.
     */
    private static final float PullRatio = (float)3.0;

    /**
     * Created on the main looper in init; it receives the delayed message from onRefreshComplete.
     */
    Handler handler;
    
	public MyListView(Context context) {
		super(context);
		init(context);
	}
	
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Adds, removes or re-adds the single footer view when the kind changes, then sets its
	 * progress bar and text for the new type. A change within the same kind keeps the view and
	 * only updates its contents. Moving between the text and pro kinds removes and re-adds the
	 * view so its selectable flag matches. Any exception removes the footer, clears the three
	 * footer fields and logs the error.
	 */
	@SuppressLint("InflateParams")
	public void setFooterViewType(int newType){
		int oldKind = footerTypeToKind(footType);
		int newKind = footerTypeToKind(newType);
		// The type is stored before the views change, so an exception below leaves footType at the
		// new value.
		footType = newType;
		try{
			if(newKind == KIND_NONE){
				if(oldKind == KIND_TEXT || oldKind == KIND_PRO){
					this.removeFooterView(footView);
					this.setFooterDividersEnabled(true);
					
					footView = null;
					footProgress = null;
					footText = null;
				}
			}
			else if(newKind == KIND_TEXT){
				if(oldKind == KIND_NONE){
					// Inflated without a parent; the list supplies layout params when the view is
					// added as a footer.
					footView = LayoutInflater.from(c).inflate(
							LayoutIds.eplay_view_list_view_foot, null);
					footProgress = (ProgressBar) footView
							.findViewById(ViewIds.progressBarInFootView);
					footText = (TextView) footView.findViewById(ViewIds.textViewInFootView);
					
					this.addFooterView(footView);
					// Footer dividers are off while a footer is shown and turned back on when it
					// is removed.
					this.setFooterDividersEnabled(false);
				}
				else if(oldKind == KIND_PRO){
					this.removeFooterView(footView);
					this.addFooterView(footView);
				}
			}
			else if(newKind == KIND_PRO){
				if(oldKind == KIND_NONE){
					footView = LayoutInflater.from(c).inflate(
							LayoutIds.eplay_view_list_view_foot, null);
					footProgress = (ProgressBar) footView
							.findViewById(ViewIds.progressBarInFootView);
					footText = (TextView) footView.findViewById(ViewIds.textViewInFootView);
					
					this.addFooterView(footView,null,false);
					this.setFooterDividersEnabled(false);
				}
				else if(oldKind == KIND_TEXT){
					this.removeFooterView(footView);
					this.addFooterView(footView,null,false);
				}
			}

			switch(newType){
			case FOOT_TYPE_NONE:
				break;
			case FOOT_TYPE_NO_MORE:
				footProgress.setVisibility(View.GONE);
				footText.setText(c.getString(
						StringIds.etext_no_more));
				break;
			case FOOT_TYPE_NO_MORE_AT_THIS_MOMENT:
				footProgress.setVisibility(View.GONE);
				footText.setText(c.getString(
						StringIds.etext_no_more));
				break;
			case FOOT_TYPE_GET_MORE:
				// Before the list has been scrolled, a get-more request is shown as a
				// click-to-load prompt and footType becomes FOOT_TYPE_CLICK_GET_MORE; onScroll
				// later switches it to loading. The view keeps the non-selectable form chosen for
				// FOOT_TYPE_GET_MORE.
				if(footerLoadStarted){
					footProgress.setVisibility(View.VISIBLE);
					footText.setText(c.getString(
							StringIds.etext_loading));
				}
				else{
					footType = FOOT_TYPE_CLICK_GET_MORE;
					footProgress.setVisibility(View.GONE);
					footText.setText(c.getString(
							StringIds.etext_click_to_load));
				}
				break;
			case FOOT_TYPE_GET_MORE_FAILED:
				footProgress.setVisibility(View.GONE);
				footText.setText(c.getString(
						StringIds.etext_load_failed));
				break;
			case FOOT_TYPE_EMPTY:
				footProgress.setVisibility(View.GONE);
				footText.setText("");
				break;
			}
		}
		catch(Exception e){
			// The footer count check avoids removing a view that was never added.
			if(footView != null && getFooterViewsCount() != 0){
				this.removeFooterView(footView);
				this.setFooterDividersEnabled(true);
				
				footView = null;
				footProgress = null;
				footText = null;
			}
			EplayLog.error(e);
		}
	}
	
	// KIND_TEXT footers are added selectable, KIND_PRO footers are not
	int footerTypeToKind(int ft){
		// Types not listed, FOOT_TYPE_NONE among them, map to KIND_NONE.
		int kind = KIND_NONE;
		switch(ft){
		case FOOT_TYPE_NO_MORE_AT_THIS_MOMENT:
		case FOOT_TYPE_GET_MORE_FAILED:
		case FOOT_TYPE_CLICK_GET_MORE:
			kind = KIND_TEXT;
			break;
		case FOOT_TYPE_EMPTY:
		case FOOT_TYPE_GET_MORE:
		case FOOT_TYPE_NO_MORE:
			kind = KIND_PRO;
			break;
		}
		
		
		return kind;
	}
	
	@Override
	protected void onAttachedToWindow() {
		// Reattaching while a load had been started at the list end calls onLoadMore again if the
		// footer still shows loading.
		if(loading && footEnd && loadmoreCallback != null){
			if(footType == FOOT_TYPE_GET_MORE)
				loadmoreCallback.onLoadMore();
		}
		
		super.onAttachedToWindow();
	}
	
	/**
	 * Measures a view that is not yet in a layout, so its height is known before it is added. A
	 * layout height above zero is used exactly. match_parent, wrap_content or missing params give
	 * an unspecified height, so the view takes its natural size.
	 */
	private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 is UNSPECIFIED mode with size 0, so the width is unconstrained as
        // well.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
	
	/**
	 * Styles the list, then builds the header, animations and handler; in edit mode only the
	 * styling runs and the header fields stay null.
	 */
	private void init(Context context) {
		c = context;
		footType = FOOT_TYPE_NONE;
		footView = null;
		
		dividerHeight = AppResources.getDimensionPixelSize2(DimenIds.listview_divider_height);
		this.setCacheColorHint(0);
		this.setDivider(new ColorDrawable(
				AppResources.getColor2(ColorIds.eplay_color_divider)));
		this.setDividerHeight(dividerHeight);
		this.setSelector(AppResources.getDrawable2(DrawableIds.eplay_listview_item_bg));
		this.setOverScrollMode(OVER_SCROLL_NEVER);
		
		if (!this.isInEditMode()) {

			
		    headerView = View.inflate(c, LayoutIds.eplay_view_list_view_head, null);
		    headArrow = (ImageView) headerView.findViewById(ViewIds.head_arrow);
		    headProgress = (ProgressBar) headerView.findViewById(ViewIds.progressbar);
		    headHint = (TextView) headerView.findViewById(ViewIds.head_title);
		    headLastRefresh = (TextView) headerView.findViewById(ViewIds.head_last_update);
		    headArrow.setMinimumWidth(50);
		    headArrow.setMinimumHeight(70);
		    measureView(headerView);
		    // The height is read right after measuring because the view has not been laid out yet.
		    headerHeight = headerView.getMeasuredHeight();
			// Negative top padding equal to the height pushes the whole header above the list,
			// e.g. a 60 px header gets padding -60.
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
		    // Added as not selectable so the header row cannot be clicked as an item.
		    this.addHeaderView(headerView,null,false);
		    this.setHeaderDividersEnabled(false);

			// The list listens to its own scrolling to track firstVisibleItem and the footer
			// state.
			this.setOnScrollListener(this);
			
			anim1 = new RotateAnimation(-180, 0,
					 Animation.RELATIVE_TO_SELF, 0.5f,
					 Animation.RELATIVE_TO_SELF, 0.5f);
			anim1.setDuration(250);
			anim1.setFillAfter(true);
			anim1.setInterpolator(new LinearInterpolator());
			
			anim2 = new RotateAnimation(0, -180,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			anim2.setDuration(200);
			anim2.setFillAfter(true);
			anim2.setInterpolator(new LinearInterpolator());
			
			headerState = STATE_IDLE;
			// Start value only; onTouchEvent replaces it before any pull distance is measured.
			pressPoint = (float) (Integer.MAX_VALUE-1) ;
			
			enableRefresh = false;
			
			
			handler = new HeaderHandler(this, context.getMainLooper());
			// Only this relay is given to ListView; the override of setOnItemClickListener below
			// keeps callers' listeners in onItemClickListener instead of replacing it.
			super.setOnItemClickListener(new ItemClickRelay(this));
		}
	}
	
	/**
	 * Sets visibility, text, arrow animation and padding of the header for headerState. Only idle
	 * and refreshing set the header padding here; during pull and release onTouchEvent sets it
	 * from the drag distance.
	 */
	final void updateHeaderView() {
		switch (headerState) {
        case STATE_IDLE:
            headArrow.setVisibility(View.VISIBLE);
            headProgress.setVisibility(View.GONE);
            headHint.setVisibility(View.VISIBLE);
            headLastRefresh.setVisibility(View.VISIBLE);
            headArrow.clearAnimation();
            headHint.setText("");
            
            headerView.setPadding(0, -headerHeight, 0, 0);
            // In the idle state the whole list is also shifted up by one divider height; no other
            // line resets this list padding.
            this.setPadding(0, -1 * dividerHeight, 0, 0);
            break;
        case STATE_PULL:
            headArrow.setVisibility(View.VISIBLE);
            headProgress.setVisibility(View.GONE);
            headHint.setVisibility(View.VISIBLE);
            headLastRefresh.setVisibility(View.VISIBLE);
            headArrow.clearAnimation();
            headHint.setText(StringIds.etext_pull_to_refresh);
            // lastRefeshTime is in milliseconds; dividing by 1000 gives seconds for the formatter.
            headLastRefresh.setText(String.valueOf(AppResources.getString2(StringIds.etext_last_refresh_time))
                    + TimeFormatUtils.formatRelativeTime(lastRefeshTime / 1000));
            
            // flipped is set only when a drag falls back from release to pull, so the return
            // rotation plays once per fall.
            if(flipped){
                headArrow.startAnimation(anim1);
                flipped = false;
            }
            break;
        case STATE_REFRESHING:
            headArrow.setVisibility(View.GONE);
            headProgress.setVisibility(View.VISIBLE);
            headHint.setVisibility(View.VISIBLE);
            headLastRefresh.setVisibility(View.VISIBLE);
            headArrow.clearAnimation();
            headHint.setText(StringIds.etext_refreshing);
            
            // Zero padding shows the full header while refreshing, until onRefreshComplete returns
            // it to idle.
            headerView.setPadding(0, 0, 0, 0);
            break;
        case STATE_RELEASE:
            headArrow.setVisibility(View.VISIBLE);
            headProgress.setVisibility(View.GONE);
            headHint.setVisibility(View.VISIBLE);
            headLastRefresh.setVisibility(View.VISIBLE);
            // Clearing first makes the flip always start from 0 degrees.
            headArrow.clearAnimation();
            headArrow.startAnimation(anim2);
            headHint.setText(StringIds.etext_release_to_refresh);
            break;
	    }
	}
	
	// the refreshing header stays visible for at least MIN_REFRESH_TIME
	public void onRefreshComplete() {
		lastRefeshTime = System.currentTimeMillis();
		// The state is idle at once, so touches see idle even while the header may still show
		// refreshing.
		headerState = STATE_IDLE;
		// Example: a refresh entered at T and completed at T+400 ms gives 400 - 1000 = -600, so
		// message 1 is posted 600 ms later; completing at T+1500 gives 500 and the header is
		// redrawn now.
		long deltaTime = System.currentTimeMillis() - refreshEnterTime - MIN_REFRESH_TIME;
		if(deltaTime >= 0){
			updateHeaderView();
		}
		else{
			this.handler.sendMessageDelayed(
					this.handler.obtainMessage(1), -deltaTime);
		}
	}
	
	public void setLoadingListener(OnLoadMoreListener lis){
		loadmoreCallback = lis;
	}
	
	
	
	/**
	 * Must be called after each load finishes; until then loading stays true and scrolling makes
	 * no further onLoadMore call.
	 */
	public void onFootLoadingComplete(){
		loading = false;
		footEnd = false;
	}
	
	OnLoadMoreListener loadmoreCallback;
	
	/**
	 * Latest first visible position from onScroll; position 0 is the header row.
	 */
	private int firstVisibleItem;
	public static final int MIN_REFRESH_TIME = 1000;

	/**
	 * Records the first visible row for onTouchEvent and tracks whether footer loading has started
	 * and whether the end is in view.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		
		if(totalItemCount != 0){
			
			// footer loading starts once the list has been scrolled
			if(!footerLoadStarted 
					&& visibleItemCount<totalItemCount
					&& firstVisibleItem != 0){
				footerLoadStarted = true;
				// A click-to-load prompt set before scrolling is turned into the loading state
				// here.
				if(footType == FOOT_TYPE_CLICK_GET_MORE){
					footType = FOOT_TYPE_GET_MORE;
					footProgress.setVisibility(View.VISIBLE);
					footText.setText(c.getString(
							StringIds.etext_loading));
				}
			}
			
			if(footerLoadStarted){
				// totalItemCount includes header and footer, so this is true when the footer row
				// is in view.
				if(getLastVisiblePosition() == totalItemCount - 1){
					footEnd = true;
				}
				else{
					if(footEnd)
						footEnd = false;
				}
			}
			
		}
	}
	
	/**
	 * Saves the scroll position each time scrolling stops and starts a load when the end is in
	 * view.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		if (scrollState == SCROLL_STATE_IDLE) {
			t_t = this.getFirstVisiblePosition(); 
			View topCellView = this.getChildAt(0); 
			// With no child rows the offset is taken as 0.
			t_b = (topCellView == null ? 0 : topCellView.getTop()); 
		}
		
		// A load starts only after scrolling stops with the end in view, the footer showing
		// loading and no load under way; loading then blocks repeats until onFootLoadingComplete.
		if(scrollState == SCROLL_STATE_IDLE && !loading){
			if(footEnd){
				if(loadmoreCallback != null){
					if(footType == FOOT_TYPE_GET_MORE){
						loading = true;
						loadmoreCallback.onLoadMore();
					}
				}
			}
		}
	}
	
	/**
	 * Runs the header state machine from the drag distance and always passes the event on to
	 * ListView, so the list still scrolls.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(enableRefresh){
			switch (ev.getAction()) {
        	case MotionEvent.ACTION_DOWN:
        		// A pull can begin only when the header row is the first visible row and no pull
        		// is under way.
        		if (firstVisibleItem == 0 && !pulling) {
        			pressPoint = ev.getY();
                    pulling = true;
                }
        		break;
        	case MotionEvent.ACTION_UP:
        		// Lifting in pull cancels and lifting in release starts a refresh; a lift while
        		// refreshing leaves the header as it is.
        		if(headerState != STATE_REFRESHING){
	        		if(headerState == STATE_PULL){
	                    headerState = STATE_IDLE;
	                    updateHeaderView();
	                }
	                else if (headerState == STATE_RELEASE){
	            		headerState = STATE_REFRESHING;
	                    updateHeaderView();
	                    // The time is recorded before onRefresh, so a listener that completes at
	                    // once still keeps the header up for the full MIN_REFRESH_TIME.
	                    refreshEnterTime = System.currentTimeMillis();
	                    if(refrashListener != null)
	                    	refrashListener.onRefresh();
	                }
        		}
                pulling = false;
                flipped = false;
        		break;
        	case MotionEvent.ACTION_MOVE:
        		// the pull distance is scaled down by PullRatio
        		float pi=ev.getY();
        		// Starting here too lets a drag that reaches the top mid-gesture begin a pull from
        		// the current point.
        		if (firstVisibleItem == 0 && !pulling) {
        			pressPoint = pi;
                    pulling = true;
                }
        		if(pulling){
	                if (headerState == STATE_PULL) {
	                    // With a 60 px header, release is reached once the finger has moved 180 px
	                    // down, since 180 / 3 = 60.
	                    if ((pi-pressPoint)/PullRatio >= headerHeight && (pi-pressPoint) > 0 ) {
	                        headerState = STATE_RELEASE;
	                        updateHeaderView();
	                    }
	                    else if( (pi-pressPoint) <= 0){
	                    	headerState = STATE_IDLE;
	                    	updateHeaderView();
	                    }
	                }
	                else if(headerState == STATE_RELEASE){
	                	if ((pi-pressPoint)/PullRatio < headerHeight && (pi-pressPoint) > 0 ) {
	                		headerState = STATE_PULL;
	                		updateHeaderView();
	                		flipped = true;
	                	}
	                	else if( (pi-pressPoint) <= 0){
	                		headerState = STATE_IDLE;
	                		updateHeaderView();
	                	}
	                }
	                else if(headerState == STATE_IDLE){
	                	if( (pi-pressPoint) > 0){
	                		headerState = STATE_PULL;
	                		updateHeaderView();
	                	}
	                }
	
	                 
	                if (headerState == STATE_PULL || headerState == STATE_RELEASE){
	                    // Padding is travel / 3 minus header height: a 90 px drag on a 60 px
	                    // header gives 30 - 60 = -30, so half the header shows, and 180 px gives
	                    // 0, the full header.
	                    headerView.setPadding(0, (int)((pi-pressPoint)/PullRatio - headerHeight) ,0, 0);
	                }
        		}
        		break;
			}
		}
		return super.onTouchEvent(ev);
	}
	
	/**
	 * Registers the refresh listener and turns on pull handling; no call turns it off again.
	 */
	public void setOnRefreshListner(OnRefreshListener l){
		enableRefresh = true;
		refrashListener = l;
	}
	
	/**
	 * Set on the first scroll away from the top in a list longer than the screen; nothing resets
	 * it.
	 */
	private boolean footerLoadStarted = false;
	public void setSelection() {
		// Both values zero means the top of the list, so nothing is restored then.
		if(t_t!=0||t_b!=0){
			super.setSelectionFromTop(t_t, t_b);
		}
	}
	
	AdapterView.OnItemClickListener onItemClickListener;

	/**
	 * Stores the listener in onItemClickListener without passing it to ListView, which keeps the
	 * relay from init installed.
	 */
	@Override
	public void setOnItemClickListener(
			android.widget.AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
		
	}
}
