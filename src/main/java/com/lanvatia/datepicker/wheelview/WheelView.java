package com.lanvatia.datepicker.wheelview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvatia.datepicker.wheelview.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * A wheel of items that shows the current item in its middle row and the items around it above and
 * below. The user drags it by touch; when the finger lifts it settles on the nearest item. Its
 * scrolling listeners are told when a drag starts and when the wheel has settled.
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int ANIMATION_DURATION = 300;
	private static final int CENTER_COLOR = 0xFFE8E8E8;

	private WheelViewAdapter viewAdapter;
	private boolean isCyclic;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private int currentItem;

	/**
	 * Pixels by which the rows are drawn below their resting place: a drag not yet settled, or what
	 * is left of an animated move.
	 */
	private float scrollingOffset;
	private float lastTouchY;
	private boolean isScrollingPerformed;
	private ValueAnimator animator;

	/** The rows around the current item, laid out here but not attached, and drawn in onDraw. */
	private LinearLayout itemsLayout;
	private Paint centerPaint = new Paint();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		centerPaint.setColor(CENTER_COLOR);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		itemsLayout.removeAllViews();
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Makes an item the current one; an animated change scrolls the wheel to it. An index outside
	 * the items is ignored unless the wheel is cyclic, where it counts round.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (isCyclic) {
			index = (index % count + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		if (animated) {
			// Starts from where the old item is drawn, at most a wheel's height away.
			int rows = Math.max(-visibleItems, Math.min(visibleItems, index - currentItem));
			animateOffset(scrollingOffset + rows * getItemHeight());
		}
		currentItem = index;
		invalidate();
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private int getItemHeight() {
		return itemsLayout.getChildCount() == 0 ? 0 : itemsLayout.getChildAt(0).getMeasuredHeight();
	}

	private void animateOffset(float from) {
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(from, 0);
		animator.setDuration(ANIMATION_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollingOffset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (animator != null) {
				animator.end();
			}
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isScrollingPerformed) {
				isScrollingPerformed = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			scrollBy(event.getY() - lastTouchY);
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isScrollingPerformed) {
				isScrollingPerformed = false;
				// The nearest item is already the current one; the rows glide the rest of the way.
				animateOffset(scrollingOffset);
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Moves the rows by dy pixels; each row passed makes the next item current, so the current item is
	 * always the one nearest the middle.
	 */
	private void scrollBy(float dy) {
		int itemHeight = getItemHeight();
		if (itemHeight == 0) {
			return;
		}
		int count = getItemsCount();
		scrollingOffset += dy;
		// Dragging down brings the items above into the middle.
		int rows = Math.round(scrollingOffset / itemHeight);
		if (!isCyclic) {
			rows = Math.max(currentItem - count + 1, Math.min(currentItem, rows));
		}
		currentItem = ((currentItem - rows) % count + count) % count;
		scrollingOffset -= rows * itemHeight;
		// At either end of a wheel that is not cyclic the rows stop half a row past it.
		scrollingOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollingOffset));
		invalidate();
	}

	/**
	 * Fills the rows with the items around the current one, enough to cover the offset, and lays
	 * them out. Rows past the ends of a wheel that is not cyclic are empty.
	 */
	private void layoutItems(int widthMeasureSpec) {
		int itemHeight = getItemHeight();
		int extra = 1 + (itemHeight == 0 ? 0 : (int) Math.ceil(Math.abs(scrollingOffset) / itemHeight));
		int first = currentItem - visibleItems / 2 - extra;
		int rows = 2 * (visibleItems / 2 + extra) + 1;
		int count = getItemsCount();
		for (int i = 0; i < rows; i++) {
			View convertView = itemsLayout.getChildAt(i);
			int index = isCyclic ? ((first + i) % count + count) % count : first + i;
			View row = index < 0 || index >= count ? viewAdapter.getEmptyItem(convertView, itemsLayout)
					: viewAdapter.getItem(index, convertView, itemsLayout);
			if (row != convertView) {
				if (convertView != null) {
					itemsLayout.removeViewAt(i);
				}
				itemsLayout.addView(row, i);
			}
		}
		if (itemsLayout.getChildCount() > rows) {
			itemsLayout.removeViews(rows, itemsLayout.getChildCount() - rows);
		}
		itemsLayout.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getItemsCount() == 0) {
			// A wheel with no items takes no more room than its layout gives it.
			setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
			return;
		}
		layoutItems(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthMeasureSpec
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec),
				resolveSize(getItemHeight() * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getItemsCount() == 0) {
			return;
		}
		layoutItems(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY));
		float center = getHeight() / 2f;
		float itemHeight = getItemHeight();
		canvas.drawRect(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2, centerPaint);
		canvas.save();
		canvas.clipRect(0, 0, getWidth(), getHeight());
		canvas.translate(0, center - itemsLayout.getHeight() / 2f + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
	}
}
