/*
 * Calculator page of loan type 0, which hides the fund amount and fund rate.
 */
package com.oblalor.android.calculator;

public final class CommercialLoanFragment extends LoanFragment {
    public CommercialLoanFragment() {
        super(0);
    }
}
