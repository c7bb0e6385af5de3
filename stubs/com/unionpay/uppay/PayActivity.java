// Stand-in for the UnionPay SDK's pay screen (billing SDK, not served): answers unpaid unless a test sets it paid.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    /** Only a test's own call sets this; every payment answers "fail" otherwise. */
    public static volatile boolean paidForTest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra("tn");
        Intent data = new Intent();
        data.putExtra("pay_result", tn == null ? "cancel" : (paidForTest ? "success" : "fail"));
        setResult(RESULT_OK, data);
        finish();
    }
}
