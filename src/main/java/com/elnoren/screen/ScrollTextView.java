/*
 * Scrolls a single line of text from the right edge to the left in a loop. startScroll drives a
 * linear Scroller from -width, where the text starts just past the right edge, across the view's
 * width plus the text's width. computeScroll restarts the run each time it finishes.
 */
package com.elnoren.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A one-line TextView whose text, once startScroll() is called, runs sideways across it
 * from the right edge to the left and starts again (the news tickers).
 */
public class ScrollTextView extends TextView {
	private Scroller scroller;

	public ScrollTextView(Context context) {
		this(context, null);
	}

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
		setHorizontallyScrolling(true);
	}

	public void startScroll() {
		scroller = new Scroller(getContext(), new LinearInterpolator());
		setScroller(scroller);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Example: a view 300 px wide and 500 px of text scroll 800 px, from x = -300 to 500, over
		// 8000 ms.
		int distance = width + (int) getPaint().measureText(getText().toString());
		// about 100 pixels a second
		scroller.startScroll(-width, 0, distance, 0, distance * 10);
		invalidate();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// With empty text the loop stops once the current run ends.
		if (scroller != null && scroller.isFinished() && getText().length() > 0) {
			startScroll();
		}
	}
}
