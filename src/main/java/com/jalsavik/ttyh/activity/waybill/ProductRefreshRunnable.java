/*
 * Runnable that ProductRefreshReceiver posts to the host's UI thread to reload the fragment's
 * product list with the progress indicator shown.
 */
package com.jalsavik.ttyh.activity.waybill;

class ProductRefreshRunnable implements Runnable {

	final WayBillProductsFragment.ProductRefreshReceiver receiver;

	ProductRefreshRunnable(WayBillProductsFragment.ProductRefreshReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		try {
			receiver.fragment.loadData(true);
		} catch (Exception e) {

		}
	}
}
