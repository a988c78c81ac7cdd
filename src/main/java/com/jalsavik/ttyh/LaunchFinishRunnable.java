/*
 * Finishes the held LaunchImageActivity each time it is run.
 */
package com.jalsavik.ttyh;

class LaunchFinishRunnable implements Runnable {
	final LaunchImageActivity activity;

	LaunchFinishRunnable(LaunchImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.finish();
	}
}
