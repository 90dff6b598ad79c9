/*
 * Steps a ready-go countdown image on the owning fragment. Each run reads, then increments, the
 * fragment's shared countdown field. It swaps the image at values 1 to 3, reschedules itself
 * through the handler only at 0 to 3, and hides the image at 4, which ends the chain.
 */
package com.meltavan.map;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.meltavan.R;

class FrameAnimator implements Runnable {
	Handler handler;
	final int delayMillis;
	final StepMapFragment owner;

	FrameAnimator(StepMapFragment fragment, Handler animHandler,
			int delay) {
		owner = fragment;
		handler = animHandler;
		delayMillis = delay;
	}

	public void run() {
		switch (owner.countdown) {
		case 0:
			handler.postDelayed(this, delayMillis);
			break;

		case 3:
			owner.readyGoImage.setImageResource(R.drawable.four);
			handler.postDelayed(this, delayMillis);
			break;

		case 2:
			owner.readyGoImage.setImageResource(R.drawable.one);
			handler.postDelayed(this, delayMillis);
			break;

		case 1:
			owner.readyGoImage.setImageResource(R.drawable.two);
			handler.postDelayed(this, delayMillis);
			break;

		case 4:
			owner.readyGoImage.setVisibility(View.GONE);
			break;
		}

		owner.countdown += 1;
	}
}
