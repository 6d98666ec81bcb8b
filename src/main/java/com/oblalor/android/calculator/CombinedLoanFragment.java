/*
 * Calculator page of loan type 2, which keeps both amount fields visible.
 */
package com.oblalor.android.calculator;

public final class CombinedLoanFragment extends LoanFragment {
    public CombinedLoanFragment() {
        super(2);
    }
}
