/*
 * Calls refreshCustomers when run, so the reload can be passed around as a Runnable.
 */
package com.oblalor.android.broker.activity;

/**
 * 重新读出客户列表
 */
final class CustomerRefreshRunnable implements Runnable {
    final PostCustomerEditActivity activity;

    CustomerRefreshRunnable(PostCustomerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshCustomers();
    }
}
