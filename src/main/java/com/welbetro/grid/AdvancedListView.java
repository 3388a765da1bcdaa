/*
 * Extends ListView with a pull-to-refresh header and a load-more footer, and passes touches on to
 * a handler taken from the touched row. ACTION_DOWN at the top of the list starts a drag. Later
 * moves step the header through DONE, PULL_TO_REFRESH and RELEASE_TO_REFRESH by changing its top
 * padding, and a release in RELEASE_TO_REFRESH enters REFRESHING and calls the refresh listener.
 * When scrolling stops with the footer last visible, the load listener is called and further loads
 * are blocked. The caller must then report the page through setResultSize, which ends the load or
 * refresh and sets the footer.
 */
package com.welbetro.grid;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.app.model.Config;

public class AdvancedListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Null until the first ACTION_DOWN lands on a row whose item is not null.
	 */
	private Settings gestureHandler;

	// pull-to-refresh header states
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	/**
	 * REFRESHING lasts until setResultSize sets the state back to DONE; touches do not leave it.
	 */
	private static final int REFRESHING = 3;

	/**
	 * Starts at 0, which is DONE, so the constructor's updateHeaderView hides the header.
	 */
	private int state;
	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;
	
	private View headerView;
	private ImageView arrowImage;
	private ProgressBar headerProgress;
	private TextView headerText;
	private TextView headerHintText;

	private int arrowResId;

	private RotateAnimation pullAnimation, releaseAnimation;

	/**
	 * Written by onScroll; a drag starts only when it is 0, meaning the header row is the first
	 * visible one.
	 */
	private int firstVisibleItem;
	/**
	 * Written by onScrollStateChanged; the pull only turns to RELEASE_TO_REFRESH while this is
	 * SCROLL_STATE_TOUCH_SCROLL.
	 */
	private int scrollState;
	private boolean isDragging;
	/**
	 * Y of the ACTION_DOWN that began the drag; each ACTION_MOVE measures its offset from here.
	 */
	private int touchStartY;
	/**
	 * Hiding the header sets its top padding to the negative of this height.
	 */
	private int headerHeight;

	private String pullText;
	private String releaseText;
	private String loadingText;

	public AdvancedListView(Context context) {
		super(context);
		// The header is measured with its progress shown, its height when refreshing, and then
		// hidden by updateHeaderView in state DONE.
		headerView = row(context, arrowImage = new ImageView(context), headerProgress = new ProgressBar(context),
				headerText = new TextView(context), headerHintText = new TextView(context));
		// A measure spec of 0 is UNSPECIFIED mode with size 0, so the row reports its natural size
		// before it has a parent.
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		// Added with null data and as not selectable, so getItemAtPosition gives null for it and a
		// touch on it keeps the previous gesture handler.
		addHeaderView(headerView, null, false);
		updateHeaderView();
		footerView = row(context, emptyText = new TextView(context), lastPageText = new TextView(context),
				footerProgress = new ProgressBar(context), fullPageText = new TextView(context));
		// Also added with null data; onScrollStateChanged compares the last visible position with
		// this footer's position.
		addFooterView(footerView, null, false);
		// The list listens to itself so that firstVisibleItem and scrollState stay current for the
		// touch and load logic.
		setOnScrollListener(this);
	}

	/**
	 * Adds the views to one LinearLayout in the order given; with its default horizontal
	 * orientation they sit side by side.
	 */
	private static View row(Context context, View... views) {
		LinearLayout row = new LinearLayout(context);
		for (View view : views) {
			row.addView(view);
		}
		return row;
	}

	/**
	 * Only the top padding changes: -headerHeight puts the whole header above the list, 0 shows it
	 * exactly, and larger values add space above it.
	 */
	private void setHeaderPadding(int margin) {
		headerView.setPadding(headerView.getPaddingLeft(), margin,
				headerView.getPaddingRight(), headerView.getPaddingBottom());
		headerView.invalidate();
	}

	/**
	 * Only DONE and REFRESHING set the padding; in the two pull states ACTION_MOVE sets it on
	 * every move.
	 */
	private void updateHeaderView() {
		switch (state) {
		case DONE:
			setHeaderPadding(-headerHeight);
			headerText.setText(pullText);
			headerProgress.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(arrowResId);
			break;
		case PULL_TO_REFRESH:
			arrowImage.setVisibility(View.GONE);
			headerText.setVisibility(View.VISIBLE);
			headerHintText.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			headerText.setText(pullText);
			arrowImage.clearAnimation();
			arrowImage.setAnimation(pullAnimation);
			break;
		case RELEASE_TO_REFRESH:
			arrowImage.setVisibility(View.GONE);
			headerText.setVisibility(View.VISIBLE);
			headerHintText.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			headerText.setText(releaseText);
			arrowImage.clearAnimation();
			arrowImage.setAnimation(releaseAnimation);
			break;
		case REFRESHING:
			// loadingPadding defaults to 0, which shows the header at exactly its measured height.
			setHeaderPadding(loadingPadding);
			headerProgress.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			headerText.setVisibility(View.VISIBLE);
			headerText.setText(loadingText);
			headerHintText.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	/**
	 * Called on a release in RELEASE_TO_REFRESH. With no refresh listener, the header stays
	 * REFRESHING until setResultSize is called.
	 */
	public void onLoad() {
		if (this.refreshListener != null) {
			this.refreshListener.onLoad();
		}
	}

	/**
	 * Called from onScrollStateChanged when the footer is reached; with no load listener the call
	 * does nothing, but isLoading is still set.
	 */
	public void triggerLoad() {
		if (this.loadListener != null) {
			this.loadListener.onLoad();
		}
	}

	private int loadingPadding;
	private View footerView;
	private TextView emptyText;
	private TextView lastPageText;
	private ProgressBar footerProgress;
	private TextView fullPageText;
	/**
	 * setResultSize compares each reported page size with this value.
	 */
	private int pageSize = 10;
	/**
	 * Set when a page is empty or short, and blocks further loads until a page of pageSize or more
	 * is reported.
	 */
	private boolean noMoreData;
	private boolean isLoading;
	private boolean loadEnabled = true;

	public int getPageSize() {
		return pageSize;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		// The footer is checked only when scrolling comes to rest.
		if (loadEnabled && scrollState == SCROLL_STATE_IDLE) {
			try {
				if (!isLoading && view.getLastVisiblePosition() == view.getPositionForView(footerView) && !noMoreData) {
					triggerLoad();
					// Blocks repeat triggers until setResultSize reports the page.
					isLoading = true;
				}
			} catch (Exception e) {
			}
		}
	}

		
	   @Override
	    public boolean onTouchEvent(MotionEvent ev) {
	        switch (ev.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        	// The touched row's item must be a Config. Its settings receive this and later
	        	// events. When no row is under the finger (-1), or the header or footer with no
	        	// item is, the previous handler is kept.
	        	int position= pointToPosition((int)ev.getX(),(int)ev.getY());
	        	Log.e("AdvancedListView", "postion="+position);
	        	if(position!=INVALID_POSITION && getItemAtPosition(position)!=null) {

	        			Config config =	(Config)getItemAtPosition(position);
	        			
	        			gestureHandler=config.settings;       
		        	Log.e("AdvancedListView", "FocusedItemView="+gestureHandler);

	        	}
	        	
	            // Outside the top of the list isDragging stays false, so moves do not touch the
	            // header.
	            if (firstVisibleItem == 0) {
	                isDragging = true;
	                touchStartY = (int) ev.getY();
	            }
	            break;
	        // A release before the threshold hides the header, and a release past it starts the
	        // refresh. isDragging is cleared in every case, so each drag needs a fresh
	        // ACTION_DOWN.
	        case MotionEvent.ACTION_UP:
	            if (state == PULL_TO_REFRESH) {
	                state = DONE;
	                updateHeaderView();
	            } else if (state == RELEASE_TO_REFRESH) {
	                state = REFRESHING;
	                updateHeaderView();
	                onLoad();
	            }
	            isDragging = false;
	            break;
	        case MotionEvent.ACTION_MOVE:
	            if (isDragging) {
	                // Example with headerHeight 60: a move of 100 px gives offset 100 and margin
	                // 40, which leaves 40 px of padding above the header. At offset 60 the margin
	                // is 0 and the header is just fully shown.
	                int offset = (int) ev.getY() - touchStartY;
	                int margin = offset - headerHeight;
	                switch (state) {
	                case DONE:
	                    // Any downward move leaves DONE; the padding is first applied on the next
	                    // move.
	                    if (offset > 0) {
	                        state = PULL_TO_REFRESH;
	                        updateHeaderView();
	                    }
	                    break;
	                case PULL_TO_REFRESH:
	                    setHeaderPadding(margin);

	                    // The release threshold is headerHeight + 20, so 80 px with a 60-px
	                    // header.
	                    if (scrollState == SCROLL_STATE_TOUCH_SCROLL && offset > headerHeight + 20) {
	                        state = RELEASE_TO_REFRESH;
	                        updateHeaderView();
	                    }

	                    break;
	                case RELEASE_TO_REFRESH:
	                    setHeaderPadding(margin);

	                    // Exactly at headerHeight + 20 neither branch runs, so the state stays
	                    // RELEASE_TO_REFRESH. Moving back above the start point returns to DONE
	                    // and hides the header.
	                    if (offset > 0 && offset < headerHeight + 20) {
	                        state = PULL_TO_REFRESH;
	                        updateHeaderView();
	                    } else if (offset <= 0) {
	                        state = DONE;
	                        updateHeaderView();
	                    }

	                    break;
	                // Includes REFRESHING, so dragging during a refresh does not move the header.
	                default:
	                    break;
	                }
	            }
	            break;
	        default:
	            break;
	        }
	        // Runs for every action, after the header logic and before the ListView's own
	        // handling.
	        if(gestureHandler!=null){
                gestureHandler.handleTouch(ev);
            }
	        return super.onTouchEvent(ev);
	    }
		
	   
	/**
	 * With enabled false, onScrollStateChanged stops calling triggerLoad.
	 */
	public void setLoadEnable(boolean enabled) {
		this.loadEnabled = enabled;
		// Disabling removes the footer; enabling keeps it.
		if (!enabled) {
			removeFooterView(this.footerView);
		}
	}

	/**
	 * Setting a listener turns loading on again, but a footer removed by setLoadEnable(false) is
	 * not added back.
	 */
	public void setOnLoadListener(OnLoadListener listener) {
		this.loadEnabled = true;
		this.loadListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * Only later setResultSize calls use the new size.
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

		
		
	/**
	 * Takes the size of the latest page, which ends the load or refresh that asked for it, and
	 * sets the footer. With pageSize 10: 0 shows the empty text and stops loading, 1 to 9 shows the
	 * last-page text and stops, 10 shows progress and keeps loading, and above 10 hides the footer
	 * texts and keeps loading. Negative sizes change the footer in no way.
	 */
	public void setResultSize(int resultSize) {
		// Cleared for every size, so the next scroll to the end can load again unless noMoreData
		// is set below.
		isLoading = false;
		// A refresh started by a release ends here, and the header is hidden again.
		if (state == REFRESHING) {
			state = DONE;
			updateHeaderView();
		}
		if (resultSize == 0) {
			noMoreData = true;
			lastPageText.setVisibility(View.GONE);
			footerProgress.setVisibility(View.GONE);
			fullPageText.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		} else if (resultSize > 0 && resultSize < pageSize) {
			noMoreData = true;
			lastPageText.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.GONE);
			fullPageText.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
		} else if (resultSize == pageSize) {
			noMoreData = false;
			lastPageText.setVisibility(View.GONE);
			footerProgress.setVisibility(View.VISIBLE);
			fullPageText.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
		} else if (resultSize > pageSize) {
			noMoreData = false;
			lastPageText.setVisibility(View.GONE);
			footerProgress.setVisibility(View.GONE);
			fullPageText.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
		}
	}
	
}
