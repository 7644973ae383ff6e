/*
 * Text field that shows its right compound drawable as a clear button only while it holds text,
 * and empties itself when that area is tapped. The drawables set in the layout are captured once
 * at construction. A text watcher toggles the right drawable and a touch listener handles the tap.
 * One static callback, shared by every instance, is told when a field is cleared.
 */
package com.app.shanjiang.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class SearchTextView extends EditText {  
           
	private Drawable[] compoundDrawables;
	private Drawable clearDrawable;
	private int clearDrawableWidth;
	
	public SearchTextView(Context context, AttributeSet attrs) {  
		super(context, attrs);
		compoundDrawables = getCompoundDrawables();
		// The layout must supply a right drawable. The tap zone is measured from the right edge:
		// padding 20, drawable padding 10 and a 48 px drawable give 78 px.
		clearDrawable = compoundDrawables[2];
		clearDrawableWidth = getPaddingRight() + getCompoundDrawablePadding() + clearDrawable.getBounds().width();
		
		// Starts hidden and is shown once afterTextChanged sees text.
		displayClearDrawable(false);
		addTextChangedListener(new DisplayClearDrawableListener(this));
		setOnTouchListener(new ClickClearDrawableListener(this));
	}  
	
	private void displayClearDrawable(boolean flag) {
		Drawable clearDrawable = null;
		if(flag) {
			clearDrawable = compoundDrawables[2];
		}
		// The other three drawables are restored as captured; passing null removes only the right
		// one.
		setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], clearDrawable, compoundDrawables[3]);
	}
	
	public static class DisplayClearDrawableListener implements TextWatcher {
		private final SearchTextView txt;

		DisplayClearDrawableListener(SearchTextView txt) {
			this.txt = txt;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable editable) {
			if(txt.getText().length() > 0) {
				txt.displayClearDrawable(true);
			} else {
				txt.displayClearDrawable(false);
			}
		}
	}
	
	public static class ClickClearDrawableListener implements View.OnTouchListener {
		private final SearchTextView txt;

		ClickClearDrawableListener(SearchTextView txt) {
			this.txt = txt;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// Clearing happens only on ACTION_UP inside the zone and only when there is text.
				if((int) event.getX() > (v.getWidth() - txt.clearDrawableWidth)) {
					if(!TextUtils.isEmpty(txt.getText())) {
						txt.setText("");
						// The up event is replayed to the field with input type 0, then the
						// original type is restored.
						int inputType = txt.getInputType();
						txt.setInputType(0);
						txt.onTouchEvent(event);
						txt.setInputType(inputType);
						if (callbackImpl!=null) {
							callbackImpl.clearAllUi();
						}
					}
				}
				break;
			default:
				break;
			}
			// Returning false lets the EditText's own touch handling receive every event.
			return false;
		}
	}
	
	/**
	 * Static, so every instance calls the last callback set.
	 */
	static ClearCallBack callbackImpl;
	
	public static void setClearCallBack(ClearCallBack callback) {
		SearchTextView.callbackImpl = callback;
	}

	public interface ClearCallBack{
		void clearAllUi();
	}
	
}
