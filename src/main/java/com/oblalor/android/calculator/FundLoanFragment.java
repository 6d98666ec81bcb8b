/*
 * Calculator page of loan type 1, which hides the commercial amount and commercial rate.
 */
package com.oblalor.android.calculator;

public final class FundLoanFragment extends LoanFragment {
    public FundLoanFragment() {
        super(1);
    }
}
