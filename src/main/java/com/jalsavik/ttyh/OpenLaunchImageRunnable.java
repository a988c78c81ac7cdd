/*
 * Wraps MainActivity.openLaunchImage in a Runnable, so onCreate can post it to a handler instead
 * of calling it directly.
 */
package com.jalsavik.ttyh;

/**
 * Opens the launch image on MainActivity when run.
 */
class OpenLaunchImageRunnable implements Runnable {

	final MainActivity activity;

	OpenLaunchImageRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.openLaunchImage();
	}
}
