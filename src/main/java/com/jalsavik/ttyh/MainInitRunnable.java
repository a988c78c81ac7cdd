package com.jalsavik.ttyh;

/**
 * Opens the launch image on MainActivity when run.
 */
class MainInitRunnable implements Runnable {

	final MainActivity activity;

	MainInitRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.openLaunchImage();
	}
}
