/*
 * Builds one calculator page and turns its inputs into a CalculateResult for the result screen.
 * onCreateView binds the fields, hides those the loan type does not use and prefills the amount
 * through refresh. onClick parses and checks the inputs, fills in and computes the result, parks
 * it in the app cache under a fresh timestamp key and starts CalculateResultActivity with that
 * key. Loan type 0 uses only the commercial fields, type 1 only the fund fields, and type 2 both.
 */
package com.oblalor.android.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.oblalor.android.broker.R;
import com.oblalor.android.common.AppStateGuardFragment;
import com.oblalor.android.data.AppDataHelper;

/**
 * One tab of the calculator: the loan's amounts, years, rates and repayment method. With a house
 * price handed to the calculator, the loan is 70% of it (30% down payment).
 */
class LoanFragment extends AppStateGuardFragment implements View.OnClickListener {
    /**
     * Fixed by the subclass constructor as 0, 1 or 2; it decides which fields are shown, parsed
     * and prefilled.
     */
    private final int loanType;
    private EditText commercialAmount, fundAmount, years, commercialRate, fundRate;
    private RadioGroup repayGroup;

    LoanFragment(int loanType) {
        this.loanType = loanType;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loan_calculate, container, false);
        commercialAmount = (EditText) view.findViewById(R.id.calc_commercial_amount);
        fundAmount = (EditText) view.findViewById(R.id.calc_fund_amount);
        years = (EditText) view.findViewById(R.id.calc_years);
        commercialRate = (EditText) view.findViewById(R.id.calc_commercial_rate);
        fundRate = (EditText) view.findViewById(R.id.calc_fund_rate);
        repayGroup = (RadioGroup) view.findViewById(R.id.calc_repay_group);
        // Type 2 falls through both branches, so all fields stay visible.
        if (loanType == 0) {
            fundAmount.setVisibility(View.GONE);
            fundRate.setVisibility(View.GONE);
        } else if (loanType == 1) {
            commercialAmount.setVisibility(View.GONE);
            commercialRate.setVisibility(View.GONE);
        }
        view.findViewById(R.id.calc_button).setOnClickListener(this);
        // Runs only after the fields are bound, because refresh reads them; refresh also guards
        // against an unbound amount field.
        refresh();
        return view;
    }

    /**
     * Puts the loan for the handed house price in an empty amount field.
     */
    final void refresh() {
        float housePrice = ((CalculateActivity) getActivity()).getHousePrice();
        EditText amount = loanType == 0 ? commercialAmount : fundAmount;
        // Type 2 is never prefilled, and an amount the user has already typed is never
        // overwritten.
        if (housePrice > 0 && loanType != 2 && amount != null && amount.length() == 0) {
            // Rounds 70% of the price to one decimal. For example, a price of 123.45 gives 864.15,
            // which rounds to 864 and becomes 86.4.
            amount.setText(String.valueOf(Math.round(housePrice * 7) / 10f));
        }
    }

    public final void onClick(View v) {
        CalculateActivity activity = (CalculateActivity) getActivity();
        activity.hideKeyboard();
        // The amount a loan type does not use counts as 0; text that parse rejects becomes -1 and
        // fails the check below.
        float commercial = loanType == 1 ? 0 : parse(activity, commercialAmount);
        float fund = loanType == 0 ? 0 : parse(activity, fundAmount);
        // Years may be fractional: 1.5 years gives 18 months, while 0.05 years gives 0.6, which
        // truncates to 0 and is rejected.
        int months = (int) (parse(activity, years) * 12);
        // Rejects a negative amount (which includes unparsable text), zero or negative months, and
        // a zero total; the toast asks the user to fill in the amount and the years correctly.
        if (commercial < 0 || fund < 0 || months <= 0 || commercial + fund <= 0) {
            Toast.makeText(activity, "请正确填写贷款金额和年限", Toast.LENGTH_SHORT).show();
            return;
        }
        CalculateResult result = new CalculateResult();
        result.loanType = loanType;
        // The repay method is 1 when the principal radio button is checked and 0 for any other
        // choice, including no choice.
        result.repayMethod = repayGroup.getCheckedRadioButtonId() == R.id.calc_repay_principal ? 1 : 0;
        result.months = months;
        // Rates are typed in percent, so 3.25 becomes 0.0325; an unparsable rate reaches the
        // result as -0.01.
        result.commercialRate = parseRate(commercialRate) / 100f;
        result.fundRate = parseRate(fundRate) / 100f;
        float housePrice = activity.getHousePrice();
        // With a house price and a single-kind loan, the result uses mode 0 and carries the price
        // plus the down payment left after the loans. For example, a price of 100 with a
        // commercial loan of 70 gives a down payment of 30.
        if (housePrice > 0 && loanType != 2) {
            result.calculateMode = 0;
            result.totalPrice = housePrice;
            result.downPayment = housePrice - commercial - fund;
        } else {
            result.calculateMode = 1;
        }
        // Called last, after type, method, months, rates and mode are all set on the result.
        result.compute(commercial, fund);
        // Only the key travels in the Intent extra RESULT_KEY; the result object itself stays in
        // the app cache under that key.
        String key = AppDataHelper.nextTimestamp();
        AppDataHelper.putCache(key, result);
        Intent intent = new Intent(activity, CalculateResultActivity.class);
        intent.putExtra("RESULT_KEY", key);
        startActivity(intent);
    }

    /** -1 for text the calculator doesn't accept (CalculateActivity.amountPattern) */
    private static float parse(CalculateActivity activity, EditText edit) {
        String text = edit.getText().toString().trim();
        // Empty text and a lone dot are refused before the pattern is tried, so Float.parseFloat
        // only ever sees text the pattern accepted.
        if (text.length() == 0 || text.equals(".") || !activity.amountPattern.matcher(text).matches()) {
            return -1;
        }
        return Float.parseFloat(text);
    }

    /** A rate in percent, with as many decimals as it has (3.25); -1 for text that is no number */
    private static float parseRate(EditText edit) {
        try {
            // Empty text makes Float.parseFloat throw NumberFormatException, so a blank rate field
            // yields -1.
            return Float.parseFloat(edit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
