package com.velvoro.camera.timer.photoeffects;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A pager over one strip of pages, each pageWidth wide: when the finger lifts it settles on the
 * nearest whole page, and settling on the last page ends the slide. As a touch listener it drags
 * the touched view with the finger through its layout margins.
 */
public class HorizontalSlideView extends HorizontalScrollView implements View.OnTouchListener {

	public interface SlideEndListener {
		void onSlideEnd();
	}

	private int pageWidth;
	private SlideEndListener slideEndListener;
	private int downRawX, downRawY, startLeft, startTop;

	public HorizontalSlideView(Context context) {
		super(context);
	}

	public HorizontalSlideView(Context context, int pageWidth) {
		super(context);
		this.pageWidth = pageWidth;
	}

	public void setSlideEndListener(SlideEndListener slideEndListener) {
		this.slideEndListener = slideEndListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			int page = (getScrollX() + pageWidth / 2) / pageWidth;
			smoothScrollTo(page * pageWidth, 0);
			if (slideEndListener != null && page == getChildAt(0).getWidth() / pageWidth - 1) {
				slideEndListener.onSlideEnd();
			}
		}
		return handled;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downRawX = (int) event.getRawX();
			downRawY = (int) event.getRawY();
			startLeft = v.getLeft();
			startTop = v.getTop();
			break;
		case MotionEvent.ACTION_MOVE:
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			params.leftMargin = startLeft + (int) event.getRawX() - downRawX;
			params.topMargin = startTop + (int) event.getRawY() - downRawY;
			v.setLayoutParams(params);
			break;
		default:
			break;
		}
		return true;
	}
}
