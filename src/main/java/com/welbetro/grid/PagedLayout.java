/*
 * Implements a horizontally paged RelativeLayout. The pages in pageViews sit side by side at
 * offsetX + pageWidth * i, a drag moves them all, and on release the strip snaps to a page chosen
 * from the drag distance. Page contents come from comma-separated config strings, which buildPage
 * turns into image, text and button child views plus PageItem records whose rectangles are in
 * whole-strip coordinates. loadPageAt keeps only the target page and its neighbours built. Touches
 * on buttons become pending on down and are sent to handler as click messages on up; in view type
 * 0 each button travels with the text and image items lying inside it. The items list ties
 * building, hit testing and notification together, so it is pruned before a page is rebuilt.
 */
package com.welbetro.grid;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.model.PageItem;
import com.renrolin.UiLayoutHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PagedLayout extends RelativeLayout {

	private Context context;
	/**
	 * Page size in pixels, set through setPageSize and used for config scaling, page placement,
	 * item rectangles and snapping, so it must be set before pages are built or dragged.
	 */
	int pageWidth = 0;
	int pageHeight = 0;
	private int viewType = 0;
	private boolean loopEnabled = false;
	private boolean indicatorEnabled = true;
	private int indicatorStyle = 0;
	/**
	 * Indicator drawables: index 0 marks the current page and index 1 every other page; an id of
	 * zero or less leaves that dot without an image.
	 */
	private int[] indicatorImages = new int[2];
	/**
	 * PageItem records for every built page, with left and right in strip coordinates (page index
	 * times pageWidth plus the in-page left); buildPage appends them and removeItemsOfPage drops
	 * them per page.
	 */
	private List items = new ArrayList();
	/**
	 * Last page number drawn by updateIndicator; starting at 0 means the first call with a 1-based
	 * page always draws.
	 */
	private int currentIndicator = 0;
	/**
	 * 1-based page the strip last settled on; short drags return to it.
	 */
	private int currentPage = 1;
	private int pageCount = 0;
	/**
	 * Items per page, used to turn a per-page list key into a list-wide index.
	 */
	private int pageItemCount = 0;
	/**
	 * Current horizontal offset of the page strip; zero shows the first page and it grows negative
	 * as later pages come into view.
	 */
	int offsetX = 0;
	int offsetY = 0;
	/**
	 * One container per page, indexed from 0, so page number n lives at index n - 1.
	 */
	RelativeLayout[] pageViews;
	private String[] layoutConfig;
	private RelativeLayout indicatorLayout;
	private int indicatorWidth = 10;
	private int indicatorHeight = 10;
	/**
	 * Offset the strip should settle at, set on release just before the ticker starts.
	 */
	int scrollX = 0;
	int scrollY = 0;
	/**
	 * When set, handleTouch ignores every touch, so no click becomes pending or is delivered;
	 * dragging still moves the pages.
	 */
	boolean locked = false;
	/**
	 * Serves as the running flag for startTicker and stopTicker: a non-null value blocks a second
	 * start.
	 */
	Handler animHandler;
	private int tag;
	private Handler handler;
	
	private Runnable ticker = new AnimationStepTask(this);
	private boolean settling = false;
	/**
	 * 1 while a down on a button waits for its up; a move beyond 30 px on either axis or the end
	 * of the gesture resets it to 0.
	 */
	private int clickState = 0;
	private int lastTag = 0;
	private int lastIndex = 0;
	private int downX = 0;
	private int downY = 0;
	private int moveX = 0;
	private int moveY = 0;
	private boolean touching = false;
	private int startOffsetX = 0;
	private int startOffsetY = 0;
	/**
	 * Button and enclosed items captured at touch down in view type 0; null for other view types.
	 */
	private List pendingItems;

	public PagedLayout(Context context) {
		super(context);
		this.context = context;
    }

	/**
	 * Reports the buttons on every visible page: items are filtered by page number, and in view
	 * type 0 each button (type 2) is sent in its own message with the image and text items it
	 * encloses. Other view types send nothing.
	 */
	private void notifyVisibleItems() {
		int i = 0;
		int count = items.size();
		List visibleItems = new ArrayList();
		
		for (i = 0; i < pageCount; i ++) {
			if (pageViews[i].getVisibility() == View.VISIBLE) {
				int pageIndex = i+1;
				for (int j = 0; j < count; j++) {
					PageItem pageItem = (PageItem)items.get(j);
					if (pageItem != null && pageItem.page == pageIndex) {
						visibleItems.add(pageItem);
					}
				}
			}
		}

		if (viewType == 0) {
			// 有多种类型的内容，文本为非按钮类型，每次点击须将绑定的非按钮一同发送
			int visibleCount = visibleItems.size();
					
			List buttons = new ArrayList();
			for (i = 0; i < visibleCount; i++) {
				PageItem visibleItem = (PageItem)visibleItems.get(i);
				if (visibleItem != null) {
					if (visibleItem.type == 2) {
						buttons.add(visibleItem);
					}
				}
			}
			
			int buttonCount = buttons.size();
			for (int m = 0; m < buttonCount; m++) {
				PageItem button = (PageItem)buttons.get(m);
				int buttonLeft = button.left;
				int buttonTop = button.top;
				int buttonRight = button.right;
				int buttonBottom = button.bottom;
				int buttonPage = button.page;
				int textColor = button.textColor;
				
				int j = 0;
				// A key containing "list" has the text after its first four characters parsed as a
				// per-page number, then shifted by the pages before it: "list3" on page 2 with
				// pageItemCount 6 gives 3 + 6 = 9. Other keys keep their current index.
				if (button.key.contains("list")) {
					j = Integer.parseInt(button.key.substring(4, button.key.length()));
					j = j + (buttonPage - 1) * pageItemCount;
					button.index = j;
				}
				
				List btnItems = new ArrayList();
				btnItems.add(button);
			
				for (int x = 0; x < visibleCount; x++) {
					PageItem pageItem = (PageItem)visibleItems.get(x);
					if (pageItem != null) {
						if (pageItem.type == 0 || pageItem.type == 1) {
							int itemLeft = pageItem.left;
							int itemTop = pageItem.top;
							int itemRight = pageItem.right;
							int itemBottom = pageItem.bottom;
							int itemPage = pageItem.page;
							
							// An item is bound when it lies on the same page inside the button:
							// its left and top may equal the button's, but its right and bottom
							// must be strictly less, so an item ending exactly on the button's
							// right edge is left out. Bound items take the button's text color and
							// index.
							if (itemPage == buttonPage && itemLeft >= buttonLeft && itemRight < buttonRight && itemTop >= buttonTop && itemBottom < buttonBottom) {
								pageItem.textColor = textColor;
								pageItem.index = button.index;
								
								btnItems.add(pageItem);
							}
						}
					}
				}

				// One message per button, with arg1 set to tag and obj holding the button first,
				// then its bound items.
				Message msg = new Message();
				msg.what = 0x98968E;
				msg.arg1 = this.tag;
				msg.obj = btnItems;
				handler.sendMessage(msg);
			}
		}

	}
	
	/**
	 * Takes a 0-based page and makes it and its direct neighbours visible, rebuilding any of them
	 * that was hidden; the pages exactly two steps away are emptied and hidden. Nothing happens
	 * without layoutConfig or for an index outside 0..pageCount-1.
	 */
	private void loadPageAt(int pageIndex) {
		if (layoutConfig == null) return;
		
		if (pageIndex < 0 || pageIndex >= pageCount) return;
		
		int beforeIndex = pageIndex - 1;
		int afterIndex = pageIndex + 1;
		int before2Index = pageIndex - 2;
		int after2Index = pageIndex + 2;
		
		if (before2Index >= 0) {
			if (pageViews[before2Index] != null) {
				pageViews[before2Index].removeAllViews();
				pageViews[before2Index].setVisibility(View.GONE);	
			}
			// Their records are dropped too, so hit tests and notifications no longer see views
			// that were removed.
			removeItemsOfPage(before2Index);
		}
		
		if (after2Index < pageCount) {
			if (pageViews[after2Index] != null) {
				pageViews[after2Index].removeAllViews();
				pageViews[after2Index].setVisibility(View.GONE);
			}
			removeItemsOfPage(after2Index);
		}
		
		boolean rebuildBefore = false;
		boolean rebuildCurrent = false;
		boolean rebuildAfter = false;
		
		if (beforeIndex >= 0) {
			if (pageViews[beforeIndex].getVisibility() == View.GONE) {
				pageViews[beforeIndex].setVisibility(View.VISIBLE);
				// Stale records of a hidden page are removed before it is rebuilt; buildPage
				// appends new records, so skipping this would leave duplicate items for the same
				// page.
				removeItemsOfPage(beforeIndex);
				rebuildBefore = true;
			}
		}
		
		if (pageViews[pageIndex].getVisibility() == View.GONE) {
			pageViews[pageIndex].setVisibility(View.VISIBLE);
			removeItemsOfPage(pageIndex);
			rebuildCurrent = true;
		}
			
		if (afterIndex < pageCount) {
			if (pageViews[afterIndex].getVisibility() == View.GONE) {
				pageViews[afterIndex].setVisibility(View.VISIBLE);
				removeItemsOfPage(afterIndex);
				rebuildAfter = true;
			}	
		}
		
		// Rebuilding runs only after all visibility changes, with notifyVisibleItems last, so the
		// report sees the final set of visible pages and the fresh records. removeAllViews empties
		// the container so buildPage's findViewById finds nothing and creates new views with new
		// records.
		if (rebuildBefore) {
			pageViews[beforeIndex].removeAllViews();
			buildPage(context, pageViews[beforeIndex], pageWidth, pageHeight, beforeIndex, layoutConfig);
		}
		
		if (rebuildCurrent) {
			pageViews[pageIndex].removeAllViews();
			buildPage(context, pageViews[pageIndex], pageWidth, pageHeight, pageIndex, layoutConfig);
		}
		
		if (rebuildAfter) {
			pageViews[afterIndex].removeAllViews();
			buildPage(context, pageViews[afterIndex], pageWidth, pageHeight, afterIndex, layoutConfig);
		}
		
		notifyVisibleItems();
	}

	/**
	 * Hit-tests a touch against button items and either records a pending click (down) or delivers
	 * it (up). x is moved into strip coordinates by subtracting offsetX, while y is used as is.
	 * Example: with pageWidth 400 and offsetX -400, a touch at x 50 gives stripX 450, which
	 * matches a page-2 button whose in-page span covers 50.
	 */
	private void handleTouch(int event, int x, int y, int movedX, int movedY) {
		if (locked) return;

		int i = 0;
		int stripX = x - offsetX;
		int count = items.size();
		for (i = 0; i < count; i++) {
			PageItem pageItem = (PageItem)items.get(i);
			if (pageItem != null) {
				if (pageItem.type == 2) {
					int left = pageItem.left;
					int top = pageItem.top;
					int right = pageItem.right;
					int bottom = pageItem.bottom;
					// For a down or an up, the first button containing the point ends the loop; a
					// cancel matches neither branch and delivers nothing.
					if ((stripX >= left && stripX < right && y >= top && y < bottom)) {
						int textColor = pageItem.textColor;
							
						int j = 0;
						
						// Down only records a pending click. Up delivers it through notifyItemClick
						// if the gesture stayed under 30 px on both axes.
						if (event == MotionEvent.ACTION_DOWN) {
							// 有多种类型的内容，文本为非按钮类型，每次点击须将绑定的非按钮一同发送
							if (viewType == 0) {
								// In view type 0 a hidden button cannot become pending; the
								// binding rules are the same as in notifyVisibleItems.
								if (((ButtonItemView)pageItem.view).getVisibility() == View.VISIBLE) {
									int buttonLeft = pageItem.left;
									int buttonTop = pageItem.top;
									int buttonRight = pageItem.right;
									int buttonBottom = pageItem.bottom;
									int buttonPage = pageItem.page;
									textColor = pageItem.textColor;
									
									if (pageItem.key.contains("list")) {
										j = Integer.parseInt(pageItem.key.substring(4, pageItem.key.length()));
										j = j + (buttonPage - 1) * pageItemCount;
										pageItem.index = j;
									}
									
									List btnItems = new ArrayList();
									btnItems.add(pageItem);
									
									int itemCount = items.size();
									for (int n = 0; n < itemCount; n++) {
										PageItem item = (PageItem)items.get(n);
										if (item != null) {
											if (item.type == 0 || item.type == 1) {
												int itemLeft = item.left;
												int itemTop = item.top;
												int itemRight = item.right;
												int itemBottom = item.bottom;
												int itemPage = item.page;
												
												if (itemPage == buttonPage && itemLeft >= buttonLeft && itemRight < buttonRight && itemTop >= buttonTop && itemBottom < buttonBottom) {
													item.textColor = textColor;
													item.index = pageItem.index;
													
													btnItems.add(item);
												}
											}
										}
									}
									

									lastTag = this.tag;
									lastIndex = pageItem.index;
									pendingItems = btnItems;
									clickState = 1;
								}
							} else {
								// Other view types record only tag and index.
								lastTag = this.tag;
								lastIndex = pageItem.index;
								pendingItems = null;
								clickState = 1;
							}
							break;
						} else if (event == MotionEvent.ACTION_UP){
							// movedX and movedY run from the down point to the last move sample,
							// so a tap that wobbles less than 30 px on both axes still counts as a
							// click.
							if (Math.abs(movedX) < 30 && Math.abs(movedY) < 30) {
								notifyItemClick(pageItem);
							}
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Creates the child views of one page from configArray. Each entry is comma-separated: field 0
	 * item number, 1 key, 2 kind ("0" image, "1" text, "2" button), 3 drawable name or text, 4 to
	 * 7 left, top, width, height, 8 text color in hex, 9 font size, 10 alignment, 11 highlight
	 * color in hex, 12 alpha.
	 */
	private void buildPage(Context context, RelativeLayout view, int pageWidth, int pageHeight, int pageIndex, String[] configArray) {
		
		if (view == null) return;
		// Config sizes are scaled by pageWidth / 414 and rounded by adding 0.5 before truncation:
		// with pageWidth 828 the ratio is 2, and a left of 10.3 becomes (int)(20.6 + 0.5) = 21.
		float wRatio = (float)pageWidth / 414;
		
		for (String itemConfig : configArray) {
			String[] style = itemConfig.split(",");
			String textString = style[3];
			int viewId = 0;
			int width = 0;
			int height = 0;
			int top = 0;
			int left = 0;
			int textColor = 0xFFFFFF;
			int highlightColor = 0;
			
			left = (int)(Float.parseFloat(style[4]) * wRatio + 0.5);
			top = (int)(Float.parseFloat(style[5]) * wRatio + 0.5);
			width = (int)(Float.parseFloat(style[6]) * wRatio + 0.5);
			height = (int)(Float.parseFloat(style[7]) * wRatio + 0.5);
			int fontSize = (int)(Float.parseFloat(style[9]) * wRatio + 0.5);
			float alpha = 1.0f;
			// view ids carry the page number above the item number
			viewId = (pageIndex + 1) * 10000000 + Integer.parseInt(style[0]);
			
			// Example: item 25 on page index 1 gets id 2 * 10000000 + 25 = 20000025; the lookup
			// finds a view only if the container still holds one with that id.
			View controlView = view.findViewById(viewId);
			
			// An empty color field falls back to 0xFFFFFF; a non-empty one is parsed as hex, so a
			// malformed value throws NumberFormatException.
			if (!style[8].isEmpty()) {
				textColor = Integer.parseInt(style[8], 16);
			} else {
				textColor = 0xFFFFFF;
			}
					
			if (!style[11].isEmpty()) {
				highlightColor = Integer.parseInt(style[11], 16);
			} else {
				highlightColor = 0;
			}
			
			alpha = Float.parseFloat(style[12]);
			
			// Each kind creates its view only when none with this id exists, and records a
			// PageItem for it. An existing view just gets new layout params and no new record.
			// Views of every kind are left GONE here.
			if (style[2].equals("0")) {
				if (controlView == null) {
					View imageView = new ImageItemView(context);
					imageView.setId(viewId);
					
					imageView.setAlpha(alpha);
					
					((ImageView)imageView).setScaleType(ImageView.ScaleType.FIT_XY);
					
					((ImageView)imageView).setImageResource(UiLayoutHelper.getDrawableId(context, textString));
					
					// The record's rectangle is placed in strip coordinates so handleTouch can
					// compare it with x - offsetX.
					int itemLeft = pageIndex * pageWidth + left;

					PageItem pageItem = new PageItem();
					pageItem.index = 0;
					pageItem.type = 0;
					pageItem.left = itemLeft;
					pageItem.top = top;
					pageItem.right = itemLeft + width;
					pageItem.bottom = top + height;
					pageItem.page = pageIndex + 1;
					pageItem.key = style[1];
					pageItem.view = imageView;
					items.add(pageItem);
					
					view.addView(imageView);
					
					RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(width, height);
					lParams.setMargins(left, top, 0, 0);
					imageView.setLayoutParams(lParams);
					imageView.setVisibility(View.GONE);
				} else {
					RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(width, height);
					lParams.setMargins(left, top, 0, 0);
					controlView.setLayoutParams(lParams);
					controlView.setVisibility(View.GONE);
				}
			} else if (style[2].equals("1")) {
				if (controlView == null) {
					View textView = new TextItemView(context);
					textView.setId(viewId);
					
					textView.setAlpha(alpha);
					
					// The sequence "//n//" in the config text becomes a newline.
					textString = textString.replace("//n//", "\n");
					((TextItemView)textView).setText(textString);
					((TextItemView)textView).setSingleLine();
					
					((TextItemView)textView).setTextSize(UiLayoutHelper.pxToSp(context, fontSize));

					((TextItemView)textView).setTextColor(UiLayoutHelper.colorFromRgb(textColor));
					
					// Any value other than "center" or "right" aligns the text left.
					if (style[10].equals("center")) {
						((TextItemView)textView).setGravity(Gravity.CENTER);
					} else if (style[10].equals("right")) {
						((TextItemView)textView).setGravity(Gravity.RIGHT);
					} else {
						((TextItemView)textView).setGravity(Gravity.LEFT);
					}
					
					int itemLeft = pageIndex * pageWidth + left;

					PageItem pageItem = new PageItem();
					pageItem.index = 0;
					pageItem.type = 1;
					pageItem.left = itemLeft;
					pageItem.top = top;
					pageItem.right = itemLeft + width;
					pageItem.bottom = top + height;
					pageItem.page = pageIndex + 1;
					pageItem.key = style[1];
					pageItem.view = textView;
					items.add(pageItem);
					
					view.addView(textView);
					
					RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(width, height);
					lParams.setMargins(left, top, 0, 0);
					textView.setLayoutParams(lParams);
					textView.setVisibility(View.GONE);
				} else {
					RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(width, height);
					lParams.setMargins(left, top, 0, 0);
					controlView.setLayoutParams(lParams);
					((TextView)controlView).setTextSize(UiLayoutHelper.pxToSp(context, fontSize));
					controlView.setVisibility(View.GONE);
				}
			} else if (style[2].equals("2")) {
				if (controlView == null) {
					View buttonView = new ButtonItemView(context);
					buttonView.setId(viewId);
					
					buttonView.setAlpha(alpha);
					
					int normalResId = UiLayoutHelper.getDrawableId(context, textString);
					
					// The pressed image is looked up under the same drawable name with "_pressed"
					// appended.
					textString = style[3] + "_pressed";
					
					int pressedResId = UiLayoutHelper.getDrawableId(context, textString);
					
					((ButtonItemView)buttonView).setImageIds(normalResId, pressedResId);
					
					int itemLeft = pageIndex * pageWidth + left;
					
					PageItem pageItem = new PageItem();
					pageItem.index = 0;
					pageItem.type = 2;
					pageItem.left = itemLeft;
					pageItem.top = top;
					pageItem.right = itemLeft + width;
					pageItem.bottom = top + height;
					pageItem.page = pageIndex + 1;
					pageItem.normalImageId = normalResId;
					pageItem.pressedImageId = pressedResId;
					pageItem.key = style[1];
					pageItem.view = buttonView;
					items.add(pageItem);
					
					view.addView(buttonView);
					
					RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(width, height);
					lParams.setMargins(left, top, 0, 0);
					buttonView.setLayoutParams(lParams);
					buttonView.setVisibility(View.GONE);
				} else {
					RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(width, height);
					lParams.setMargins(left, top, 0, 0);
					controlView.setLayoutParams(lParams);
					controlView.setVisibility(View.GONE);
				}
			}

		}
	}
	
	/**
	 * Sends a click for a button. In view type 0, a visible button is sent with arg2 set to its
	 * index and obj holding the button followed by the items it encloses, under the same list-key
	 * and containment rules as notifyVisibleItems; a hidden one sends nothing. Other view types
	 * send only tag and index, with no obj. The what code differs from the one notifyVisibleItems
	 * uses.
	 */
	private void notifyItemClick(PageItem pageItem) {
		if (viewType == 0) {
			// 有多种类型的内容，文本为非按钮类型，每次点击须将绑定的非按钮一同发送
			if (((ButtonItemView)pageItem.view).getVisibility() == View.VISIBLE) {
				int buttonLeft = pageItem.left;
				int buttonTop = pageItem.top;
				int buttonRight = pageItem.right;
				int buttonBottom = pageItem.bottom;
				int buttonPage = pageItem.page;
				int textColor = pageItem.textColor;
				
				int j = 0;
				if (pageItem.key.contains("list")) {
					j = Integer.parseInt(pageItem.key.substring(4, pageItem.key.length()));
					j = j + (buttonPage - 1) * pageItemCount;
					pageItem.index = j;
				}
				
				List btnItems = new ArrayList();
				btnItems.add(pageItem);
				
				int itemCount = items.size();
				for (int x = 0; x < itemCount; x++) {
					PageItem item = (PageItem)items.get(x);
					if (item != null) {
						if (item.type == 0 || item.type == 1) {
							int itemLeft = item.left;
							int itemTop = item.top;
							int itemRight = item.right;
							int itemBottom = item.bottom;
							int itemPage = item.page;
							
							if (itemPage == buttonPage && itemLeft >= buttonLeft && itemRight < buttonRight && itemTop >= buttonTop && itemBottom < buttonBottom) {
								item.textColor = textColor;
								item.index = pageItem.index;
								
								btnItems.add(item);
							}
						}
					}
				}
				

				Message msg = new Message();
				msg.what = 0x98968D;
				msg.arg1 = this.tag;
				msg.arg2 = pageItem.index;
				msg.obj = btnItems;
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 0x98968D;
			msg.arg1 = this.tag;
			msg.arg2 = pageItem.index;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Schedules the ticker once, 33 ms from now, on a Handler bound to the calling thread's
	 * looper; while animHandler is set, further calls do nothing.
	 */
	private void startTicker() {
		if (animHandler == null) {
			animHandler = new Handler();
			animHandler.postDelayed(ticker, 33);
		}
	}
	
	/**
	 * Drops every record of a 0-based page; its items carry page number pageIndex + 1. Removal
	 * goes through the iterator, because removing from the list inside a for-each loop over it
	 * would throw ConcurrentModificationException.
	 */
	private void removeItemsOfPage(int pageIndex) {
		if (items != null) {
			int pageNumber = pageIndex + 1;
			Iterator<PageItem> it = items.iterator();
			while (it.hasNext()) {
				PageItem item = it.next();
				if (item.page == pageNumber) {
					it.remove();
				}
			}
		}
	}

	/**
	 * Cancels a scheduled ticker and clears animHandler so startTicker can schedule again.
	 */
	final void stopTicker() {
		if (animHandler != null) {
			animHandler.removeCallbacks(ticker);
			animHandler = null;
		}
	}

	/**
	 * Pages only ever sit side by side, so the layout is never vertical.
	 */
	final boolean isVertical() {
		return false;
	}
	
	/**
	 * Redraws the dot row for a 1-based page number, but only when it differs from the last one
	 * drawn. Dots are 30 by 10 px in style 1 and 10 by 10 px otherwise, spaced 5 px apart.
	 */
	private void updateIndicator(int pageIndex) {
		if (!indicatorEnabled) return;
		
		if (indicatorStyle == 1) {
			indicatorWidth = 30;
			indicatorHeight = 10;
		} else {
			indicatorWidth = 10;
			indicatorHeight = 10;
		}
		if (pageIndex != currentIndicator) {
			currentIndicator = pageIndex;
			
			// The old row is removed before a new one is added, so only one row is ever attached.
			if (indicatorLayout != null) {
				indicatorLayout.removeAllViews();
				this.removeView(indicatorLayout);
			}
			
			if (pageCount > 0) {
				// The row is centred on the page: with pageWidth 400, 4 pages and 10 px dots, the
				// row is 4 * 10 + 3 * 5 = 55 px wide and starts at (int)(200 - 27.5) = 172. It
				// sits 5 px above the bottom of pageHeight.
				int x = (int)(0.5 * (float)pageWidth);
				x = (int)((float)x - 0.5 * (float)(pageCount * indicatorWidth + (pageCount - 1) * 5));

				indicatorLayout = new RelativeLayout(context);
				RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(pageWidth, indicatorHeight);
				lParams.setMargins(x, pageHeight - indicatorHeight - 5, 0, 0);
				indicatorLayout.setLayoutParams(lParams);
				this.addView(indicatorLayout);
				
				for (int i = 0; i < pageCount; i++) {
					ImageView imageView = new ImageView(context);

					if (i + 1 == pageIndex) {
						if (indicatorImages[0] > 0) {
							imageView.setImageResource(indicatorImages[0]);
						}
					} else {
						if (indicatorImages[1] > 0) {
							imageView.setImageResource(indicatorImages[1]);
						}
					}
					
					RelativeLayout.LayoutParams itemlParams = new RelativeLayout.LayoutParams(indicatorWidth, indicatorHeight);
					itemlParams.setMargins(i * (indicatorWidth + 5), 0, 0, 0);
					imageView.setLayoutParams(itemlParams);
					indicatorLayout.addView(imageView);
				}
			}
		}
	}
	
	/**
	 * Must be called before pages are built or dragged, because both values feed scaling,
	 * placement and snapping.
	 */
	public void setPageSize(int width, int height) {
		pageWidth = width;
		pageHeight = height;
	}
	
	/**
	 * Handles down, up, cancel and move itself and returns true for them, so these events are not
	 * dispatched to child views; only other actions go through the default dispatch. Because
	 * getAction is compared without masking, multi-touch pointer events also take the default
	 * path.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = false;
		int x = (int)ev.getX();
		int y = (int)ev.getY();
		
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
					touching = true;
					downX = x;
					downY = y;
					moveX = x;
					moveY = y;
					
					// The offset at down is the base that every move adds its delta to.
					startOffsetX = offsetX;
					startOffsetY = offsetY;
					handleTouch(MotionEvent.ACTION_DOWN, x, y, 0, 0);
					
					ret = true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				touching = false;
				
				startOffsetX = offsetX;
				startOffsetY = offsetY;
				
				int movedX = moveX - downX;
				int movedY = moveY - downY;
				
				// A pending click from down is completed with the action as received; clickState
				// is cleared afterwards whether or not the click fired.
				if (clickState == 1) {
					handleTouch(ev.getAction(), x, y, movedX, movedY);
				}
				clickState = 0;
				
				// touching was just cleared, so the snap below runs on every up or cancel.
				if (!touching) {
					if (pageViews != null) {
						// Dragging past the first page (a positive offset) always snaps back to
						// page 1; an offset of exactly 0 does nothing further.
						if (offsetX > 0) {
							scrollX = 0;
							scrollY = 0;
							currentPage = 1;
							loadPageAt(0);
							this.updateIndicator(1);
							startTicker();
						} else if (offsetX < 0) {
							int scrolled = Math.abs(offsetX);
							int targetPage = 0;
							int page = currentPage - 1;
							// A drag of more than 100 px picks the page the strip has moved into:
							// leftwards rounds up and rightwards rounds down. With pageWidth 400,
							// a 150 px left drag from page 1 gives ceil(150 / 400) = 1, which is
							// page 2. A 150 px right drag from page 3 (offset -800 to -650) gives
							// floor(1.625) = 1, also page 2. Shorter drags return to currentPage,
							// and the result is capped at the last page.
							if (Math.abs(movedX) > 100) {
								if (movedX < 0) {
									// slide left
									targetPage = (int)(Math.ceil((float)(scrolled) / pageWidth));
								} else if (movedX > 0) {
									// slide right
									targetPage = (int)(Math.floor((float)(scrolled) / pageWidth));
								}
								
								if (targetPage > pageCount - 1) {
									targetPage = pageCount - 1;
								}
								page = targetPage;
								currentPage = page + 1;
							} 

							loadPageAt(page);
							this.updateIndicator(page + 1);
							// The settle offset mirrors the page placement: page index p is fully
							// shown at offset -p * pageWidth.
							scrollX = 0 - page * pageWidth;
							scrollY = 0;
							this.startTicker();
						}
					} else {
						// Same snapping rules, applied to offsetY and pageHeight.
						if (offsetY > 0) {
							scrollX = 0;
							scrollY = 0;
							currentPage = 1;
							loadPageAt(0);
							this.updateIndicator(1);
							startTicker();
						} else if (offsetY < 0) {
							int scrolled = Math.abs(offsetY);
							int targetPage = 0;
							int page = currentPage - 1;
							if (Math.abs(movedY) > 100) {
								if (movedY < 0) {
									// slide left
									targetPage = (int)(Math.ceil((float)(scrolled) / pageHeight));
								} else if (movedY > 0) {
									// slide right
									targetPage = (int)(Math.floor((float)(scrolled) / pageHeight));
								}
								
								if (targetPage > pageCount - 1) {
									targetPage = pageCount - 1;
								}
								page = targetPage;
								currentPage = page + 1;
							} 

							loadPageAt(page);
							this.updateIndicator(page + 1);

							scrollX = 0;
							scrollY = 0 - page * pageHeight;
							this.startTicker();
						}
					}
				}
			}
			ret = true;
			break;
			case MotionEvent.ACTION_MOVE: {
				touching = true;
				moveX = x;
				moveY = y;
				
				int movedX = moveX - downX;
				int movedY = moveY - downY;
				
				if (pageViews != null) {
					// Moving beyond 30 px on either axis cancels the pending click, even if the
					// finger later returns.
					if (Math.abs(movedX) > 30 || Math.abs(movedY) > 30) {
						clickState = 0;
					}
					
					// Only the horizontal delta moves the pages; each container is placed at
					// offsetX + pageWidth * i, so the strip stays contiguous.
					offsetX = startOffsetX + movedX;
				
					int i = 0;
					int count = pageViews.length;

					for (i = 0; i < count; i++) {
				    	pageViews[i].setX(offsetX + (pageWidth * i));
					}
				}
			}
			ret = true;
			break;
			

		default:
				ret = super.dispatchTouchEvent(ev);
				break;
		}
		return ret;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Type 0 sends each button together with its enclosed items; any other value sends bare
	 * tag-and-index clicks and no visibility reports.
	 */
	public void setPageViewType(int type) {
		viewType = type;
	}
}
