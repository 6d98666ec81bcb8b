/*
 * Shows a balance-payment screen for a package handed over through CacheStore. onCreate reads the
 * balance, a payment url and the cache key from the intent. It then fills the price, unit-price,
 * balance and amount texts and gives the pay button a BalancePayClickListener carrying the url.
 * formatAmountText enlarges the number in front of the first unit character. When a child activity
 * started with request code 100 returns RESULT_OK, the result is passed on and this screen closes.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.CacheStore;
import com.oblalor.android.broker.R;

public class PayBalanceActivity extends GJLifeActivity
{

    /**
     * Set only from CacheStore in onCreate; while it is null the layout stays without any package
     * text.
     */
    private PayPackage payPackage;

    // Enlarges the text in front of the first unit character (yuan, wan or yi)
    private static SpannableString formatAmountText(String s)
    {
        // The HTML is parsed first, so every index below refers to the visible text, not the tags.
        SpannableString spannablestring = new SpannableString(Html.fromHtml(s));
        int end;
        // With yuan and wan both present, the earlier of the two ends the span; e.g. "3万元" puts
        // wan at 1 and yuan at 2, so end is 1 and only "3" is enlarged. The yuan-and-yi branch
        // works the same way.
        if(spannablestring.toString().contains("\u5143") && spannablestring.toString().contains("\u4E07"))
        {
            int wanIndex = spannablestring.toString().indexOf("\u4E07");
            int yuanIndex = spannablestring.toString().indexOf("\u5143");
            if(wanIndex != -1 && yuanIndex != -1)
            {
                if(wanIndex <= yuanIndex)
                {
                    end = wanIndex;
                } else
                {
                    end = yuanIndex;
                }
            } else
            {
                end = 0;
            }
        } else
        if(spannablestring.toString().contains("\u5143") && spannablestring.toString().contains("\u4EBF"))
        {
            int yiIndex = spannablestring.toString().indexOf("\u4EBF");
            int yuanIndex = spannablestring.toString().indexOf("\u5143");
            if(yiIndex != -1 && yuanIndex != -1)
            {
                if(yiIndex <= yuanIndex)
                {
                    end = yiIndex;
                } else
                {
                    end = yuanIndex;
                }
            } else
            {
                end = 0;
            }
        } else
        if(spannablestring.toString().contains("\u5143"))
        {
            // A single unit character ends the span at its first occurrence; e.g. "12元/5" puts
            // yuan at 2, so "12" is enlarged.
            end = spannablestring.toString().indexOf("\u5143");
        } else
        if(spannablestring.toString().contains("\u4E07"))
        {
            end = spannablestring.toString().indexOf("\u4E07");
        } else
        if(spannablestring.toString().contains("\u4EBF"))
        {
            end = spannablestring.toString().indexOf("\u4EBF");
        } else
        {
            // With no unit character end is 0, giving an empty span that changes nothing.
            end = 0;
        }
        // The size 20 is in dip because the second argument is true. 33 is
        // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not take the
        // size.
        spannablestring.setSpan(new AbsoluteSizeSpan(20, true), 0, end, 33);
        return spannablestring;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // -1 is RESULT_OK: the result is forwarded to this screen's caller before it finishes.
        // super is called for every result.
        if(requestCode == 100 && resultCode == -1)
        {
            setResult(-1);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }



    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Intent intent = getIntent();
        // With no intent, nothing is inflated and the screen stays empty.
        if(intent != null)
        {
            setContentView(R.layout.pay_balance);
            String balance = intent.getStringExtra("balance");
            String url = intent.getStringExtra("url");
            String packageKey = intent.getStringExtra("extra_editpost_key");
            // The key must be present and known to CacheStore; otherwise payPackage stays null and
            // no text is set.
            if(packageKey != null && CacheStore.contains(packageKey))
            {
                payPackage = (PayPackage)CacheStore.get(packageKey, true);
            }
            if(payPackage != null)
            {
                ((TextView)findViewById(R.id.title_text)).setText("\u4F59\u989D\u652F\u4ED8");
                TextView priceView = (TextView)findViewById(R.id.package_price);
                TextView unitPriceView = (TextView)findViewById(R.id.unit_price);
                // A package with no bonus points gets the plain price and unit-price labels.
                // Otherwise the price line also shows the bonus points, and the unit price gets a
                // leading prefix.
                if(payPackage.bonusPoints == 0)
                {
                    // Price and quantity are built as HTML so the amount is coloured, then passed
                    // through formatAmountText to enlarge the number.
                    priceView.setText(formatAmountText((new StringBuilder("<font color='#FF5500'>")).append(payPackage.price).append("</font>\u5143/").append(payPackage.quantity).toString()));
                    unitPriceView.setText(Html.fromHtml((new StringBuilder("<font color='#FF5500'>")).append(payPackage.unitPrice).append("</font>\u5143/\u70B9").toString()));
                } else
                {
                    priceView.setText(formatAmountText((new StringBuilder("<font color='#FF5500'>")).append(payPackage.price).append("</font>\u5143/").append(payPackage.quantity).append(" + \u8D60\u9001").append(payPackage.bonusPoints).append("\u70B9").toString()));
                    unitPriceView.setText(Html.fromHtml((new StringBuilder("\u4F4E\u81F3<font color='#FF5500'>")).append(payPackage.unitPrice).append("</font>\u5143/\u70B9").toString()));
                }
                ((TextView)findViewById(R.id.balance_text)).setText((new StringBuilder("\u8D26\u6237\u4F59\u989D\uFF1A\u60A8\u7684\u4F18\u9009\u8D26\u6237\u4F59\u989D")).append(balance).append("\u5143").toString());
                ((TextView)findViewById(R.id.pay_amount)).setText(formatAmountText((new StringBuilder("<font color='#FF5500'>")).append(payPackage.price).append("</font>\u5143").toString()));
                LinearLayout linearlayout = (LinearLayout)findViewById(R.id.pay_button_bar);
                Button button = (Button)linearlayout.findViewById(R.id.pay_button);
                button.setText("\u786E\u8BA4\uFF0C\u4ED8\u6B3E");
                // The payment url read from the intent goes to the click listener.
                button.setOnClickListener(new BalancePayClickListener(this, url));
            }
        }
    }

}
