/*
 * Shows a finished mortgage calculation as a table of labelled rows. The result object is taken
 * from CacheStore under the key passed in the "RESULT_KEY" extra, and the screen closes at once
 * when none is found. Labels are fixed and values are formatted from the result. Rows that do not
 * apply to the loan type, repayment method and calculation mode are then hidden.
 */
package com.oblalor.android.calculator;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.CacheStore;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;

import java.text.DecimalFormat;

public class CalculateResultActivity extends GJLifeActivity {

    /**
     * Each row is a container holding a row_label and a row_value; all rows start visible, and the
     * end of onCreate hides those that do not apply.
     */
    private View rowRepaymentMethod;
    private View rowTotalPrincipal;
    private View rowDownPayment;
    private View rowTotalLoan;
    private View rowCommercialRate;
    private View rowFundRate;
    private View rowTotalRepayment;
    private View rowInterest;
    private View rowMonths;
    private View rowMonthlyRepayment;
    private View rowFirstMonth;
    private View rowLastMonth;

    private TextView valueRepaymentMethod;
    private TextView valueTotalPrincipal;
    private TextView valueDownPayment;
    private TextView valueTotalLoan;
    private TextView valueCommercialRate;
    private TextView valueFundRate;
    private TextView valueTotalRepayment;
    private TextView valueInterest;
    private TextView valueMonths;
    private TextView valueMonthlyRepayment;
    private TextView valueFirstMonth;
    private TextView valueLastMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calculate_result);
        mShowBackButtonInTitleBar = true;

        TextView titleView = (TextView) findViewById(R.id.title_bar).findViewById(R.id.title_text);
        titleView.setText("房贷计算器");

        String resultKey = getIntent().getStringExtra("RESULT_KEY");
        CalculateResult result = (CalculateResult) CacheStore.getCache(resultKey, true);
        // When nothing is cached under the key, the activity finishes before any view is looked
        // up.
        if (result == null) {
            finish();
            return;
        }

        rowRepaymentMethod = findViewById(R.id.row_repayment_method);
        rowTotalPrincipal = findViewById(R.id.row_total_price);
        rowDownPayment = findViewById(R.id.row_down_payment);
        rowTotalLoan = findViewById(R.id.row_total_loan);
        rowCommercialRate = findViewById(R.id.row_commercial_rate);
        rowFundRate = findViewById(R.id.row_fund_rate);
        rowTotalRepayment = findViewById(R.id.row_total_repayment);
        rowInterest = findViewById(R.id.row_interest);
        rowMonths = findViewById(R.id.row_months);
        rowMonthlyRepayment = findViewById(R.id.row_monthly_repayment);
        rowFirstMonth = findViewById(R.id.row_first_month);
        rowLastMonth = findViewById(R.id.row_last_month);

        ((TextView) rowRepaymentMethod.findViewById(R.id.row_label)).setText("还款方式");
        ((TextView) rowTotalPrincipal.findViewById(R.id.row_label)).setText("房款总额");
        ((TextView) rowDownPayment.findViewById(R.id.row_label)).setText("首  付  额");
        ((TextView) rowTotalLoan.findViewById(R.id.row_label)).setText("贷款总额");
        ((TextView) rowCommercialRate.findViewById(R.id.row_label)).setText("贷款利率");
        ((TextView) rowFundRate.findViewById(R.id.row_label)).setText("贷款利率");
        ((TextView) rowTotalRepayment.findViewById(R.id.row_label)).setText("还款总额");
        ((TextView) rowInterest.findViewById(R.id.row_label)).setText("支付利息");
        ((TextView) rowMonths.findViewById(R.id.row_label)).setText("贷款月数");
        ((TextView) rowMonthlyRepayment.findViewById(R.id.row_label)).setText("月均还款");
        ((TextView) rowFirstMonth.findViewById(R.id.row_label)).setText("首月还款");
        ((TextView) rowLastMonth.findViewById(R.id.row_label)).setText("末月还款");

        valueRepaymentMethod = (TextView) rowRepaymentMethod.findViewById(R.id.row_value);
        valueTotalPrincipal = (TextView) rowTotalPrincipal.findViewById(R.id.row_value);
        valueDownPayment = (TextView) rowDownPayment.findViewById(R.id.row_value);
        valueTotalLoan = (TextView) rowTotalLoan.findViewById(R.id.row_value);
        valueCommercialRate = (TextView) rowCommercialRate.findViewById(R.id.row_value);
        valueFundRate = (TextView) rowFundRate.findViewById(R.id.row_value);
        valueTotalRepayment = (TextView) rowTotalRepayment.findViewById(R.id.row_value);
        valueInterest = (TextView) rowInterest.findViewById(R.id.row_value);
        valueMonths = (TextView) rowMonths.findViewById(R.id.row_value);
        valueMonthlyRepayment = (TextView) rowMonthlyRepayment.findViewById(R.id.row_value);
        // Only the three monthly amounts are drawn in the highlight colour.
        valueMonthlyRepayment.setTextColor(getResources().getColorStateList(R.color.result_highlight));
        valueFirstMonth = (TextView) rowFirstMonth.findViewById(R.id.row_value);
        valueFirstMonth.setTextColor(getResources().getColorStateList(R.color.result_highlight));
        valueLastMonth = (TextView) rowLastMonth.findViewById(R.id.row_value);
        valueLastMonth.setTextColor(getResources().getColorStateList(R.color.result_highlight));

        // Always one decimal place, at least one integer digit and no grouping: 123.456 becomes
        // "123.5" and 0.04 becomes "0.0"; DecimalFormat rounds half-even by default, so 0.25
        // becomes "0.2".
        DecimalFormat decimalFormat = new DecimalFormat("##########0.0");

        // Method 1 shows the equal-principal label and 0 the equal-installment label; any other
        // value leaves the cell empty.
        valueRepaymentMethod.setText(result.repayMethod == 1 ? "等额本金" : result.repayMethod == 0
                ? "等额本息" : "");
        // Totals are shown as stored, in units of ten thousand yuan.
        valueTotalPrincipal.setText(decimalFormat.format(result.totalPrice) + "（万元）");
        valueDownPayment.setText(decimalFormat.format(result.downPayment) + "（万元）");
        valueTotalLoan.setText(decimalFormat.format(result.loanAmount) + "（万元）");
        // Rates are stored as fractions, so 0.049 shows as "4.9%"; both rate rows share one label,
        // and only the suffix tells commercial from fund.
        valueCommercialRate.setText(decimalFormat.format(result.commercialRate * 100f) + "%（商业贷款）");
        valueFundRate.setText(decimalFormat.format(result.fundRate * 100f) + "%（公积金贷款）");
        valueTotalRepayment.setText(decimalFormat.format(result.totalRepayment) + "（万元）");
        valueInterest.setText(decimalFormat.format(result.totalInterest) + "（万元）");
        // The month count is appended without formatting.
        valueMonths.setText(result.months + "（月）");
        // Monthly amounts are stored in ten-thousand-yuan units and multiplied by 10000 to show
        // yuan: 0.5 becomes "5000.0（元）".
        valueMonthlyRepayment.setText(decimalFormat.format(result.monthlyRepayment * 10000F) + "（元）");
        valueFirstMonth.setText(decimalFormat.format(result.firstMonthRepayment * 10000F) + "（元）");
        valueLastMonth.setText(decimalFormat.format(result.lastMonthRepayment * 10000F) + "（元）");

        //选定贷款类型
        if (result.loanType == 0) {

            // Loan type 0 has no fund rate. Within it, method 0 hides the first and last month
            // rows, method 1 hides the monthly average, and calculation mode 1 also hides the
            // house total and down payment.
            rowFundRate.setVisibility(View.GONE);
            //选定还款方式
            if (result.repayMethod == 0) {
                // A mode other than 0 or 1 hides nothing beyond the rate row, and the same holds
                // for a method other than 0 or 1.
                if (result.calculateMode == 0) {
                    rowFirstMonth.setVisibility(View.GONE);
                    rowLastMonth.setVisibility(View.GONE);

                } else if (result.calculateMode == 1) {
                    rowTotalPrincipal.setVisibility(View.GONE);
                    rowDownPayment.setVisibility(View.GONE);

                    rowFirstMonth.setVisibility(View.GONE);
                    rowLastMonth.setVisibility(View.GONE);
                }
            } else if (result.repayMethod == 1) {
                if (result.calculateMode == 0) {

                    rowMonthlyRepayment.setVisibility(View.GONE);
                } else if (result.calculateMode == 1) {
                    rowTotalPrincipal.setVisibility(View.GONE);
                    rowDownPayment.setVisibility(View.GONE);

                    rowMonthlyRepayment.setVisibility(View.GONE);
                }
            }

        } else if (result.loanType == 1) {
            // Loan type 1 mirrors type 0 but hides the commercial rate instead. For example, type
            // 1 with method 1 and mode 1 leaves the method, loan total, fund rate, total
            // repayment, interest, months, first month and last month rows.
            rowCommercialRate.setVisibility(View.GONE);
            //选定还款方式
            if (result.repayMethod == 0) {
                if (result.calculateMode == 0) {
                    rowFirstMonth.setVisibility(View.GONE);
                    rowLastMonth.setVisibility(View.GONE);

                } else if (result.calculateMode == 1) {
                    rowTotalPrincipal.setVisibility(View.GONE);
                    rowDownPayment.setVisibility(View.GONE);

                    rowFirstMonth.setVisibility(View.GONE);
                    rowLastMonth.setVisibility(View.GONE);
                }
            } else if (result.repayMethod == 1) {
                if (result.calculateMode == 0) {

                    rowMonthlyRepayment.setVisibility(View.GONE);
                } else if (result.calculateMode == 1) {
                    rowTotalPrincipal.setVisibility(View.GONE);
                    rowDownPayment.setVisibility(View.GONE);

                    rowMonthlyRepayment.setVisibility(View.GONE);
                }
            }
        } else if (result.loanType == 2) {
            // Loan type 2 keeps both rate rows, ignores calculateMode and always hides the house
            // total and down payment; any loan type other than 0, 1 or 2 leaves every row visible.
            if (result.repayMethod == 0) {
                rowTotalPrincipal.setVisibility(View.GONE);
                rowDownPayment.setVisibility(View.GONE);

                rowFirstMonth.setVisibility(View.GONE);
                rowLastMonth.setVisibility(View.GONE);
            } else if (result.repayMethod == 1) {
                rowTotalPrincipal.setVisibility(View.GONE);
                rowDownPayment.setVisibility(View.GONE);

                rowMonthlyRepayment.setVisibility(View.GONE);
            }
        }
    }
}
