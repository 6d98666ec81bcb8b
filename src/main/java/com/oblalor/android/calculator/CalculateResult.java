package com.oblalor.android.calculator;

/**
 * A mortgage repayment plan. Amounts are in ten thousand yuan, rates are yearly fractions.
 * loanType 0 commercial, 1 housing fund, 2 both; repayMethod 0 equal instalments (等额本息), 1
 * equal principal (等额本金); calculateMode 0 from the house price, 1 from the loan amount.
 */
public final class CalculateResult {
    public int loanType;
    public int repayMethod;
    public int calculateMode;
    public float totalPrice;
    public float downPayment;
    public float loanAmount;
    public float commercialRate;
    public float fundRate;
    public int months;
    public float totalRepayment;
    public float totalInterest;
    public float monthlyRepayment;
    public float firstMonthRepayment;
    public float lastMonthRepayment;

    /**
     * Fills the repayment figures for a commercial part and a fund part of the loan.
     */
    final void compute(float commercialAmount, float fundAmount) {
        loanAmount = commercialAmount + fundAmount;
        monthlyRepayment = 0;
        firstMonthRepayment = 0;
        lastMonthRepayment = 0;
        totalRepayment = 0;
        add(commercialAmount, commercialRate / 12);
        add(fundAmount, fundRate / 12);
        totalInterest = totalRepayment - loanAmount;
    }

    private void add(float principal, double monthlyRate) {
        if (principal <= 0) {
            return;
        }
        if (repayMethod == 0) {
            double monthly = monthlyRate == 0 ? principal / months
                    : principal * monthlyRate * Math.pow(1 + monthlyRate, months) / (Math.pow(1 + monthlyRate, months) - 1);
            monthlyRepayment += monthly;
            totalRepayment += monthly * months;
        } else {
            double part = principal / months;
            firstMonthRepayment += part + principal * monthlyRate;
            lastMonthRepayment += part + part * monthlyRate;
            totalRepayment += principal + principal * monthlyRate * (months + 1) / 2;
        }
    }
}
