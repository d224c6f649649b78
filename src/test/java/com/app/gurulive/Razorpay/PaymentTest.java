/*
 * Checks the payment screen opened for a 4000 installment. Launching it must start Razorpay's
 * checkout with the amount in paise, and a cancel must finish without any server call. A success
 * must send the subscription with the payment id and token, then return home with a cleared task.
 * If the server refuses the token there, the student is logged out.
 */
package com.app.gurulive.Razorpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.gurulive.Harness;
import com.app.gurulive.Home.HomeActivity;
import com.app.gurulive.User.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PaymentTest extends Harness {
    PaymentActivity activity;
    ShadowActivity.IntentForResult checkout;

    @Before
    public void pay() {
        // The extras describe an installment of 4000 out of 12000 on plan 11, due next on
        // 2021-04-05.
        activity = launch(PaymentActivity.class, new Intent(app, PaymentActivity.class).putExtra("auth", "token-1")
                .putExtra("pack_id", "1").putExtra("paf_id", "11").putExtra("total_amount", "12000")
                .putExtra("paid_amount", "4000").putExtra("payment_mode", "installment")
                .putExtra("next_installment_date", "2021-04-05").putExtra("installmentAmount", "4000"));
        // The checkout is started for a result during launch. It is kept, and the queue cleared,
        // so later started() calls see only what follows.
        checkout = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void checkoutOpensForThePaidAmountInPaiseAndACancelRecordsNothing() {
        assertEquals("com.razorpay.CheckoutActivity", checkout.intent.getComponent().getClassName());
        // 4000 rupees times 100 is 400000 paise, found in the extras' text.
        assertTrue(checkout.intent.getExtras().toString().contains("400000"));
        shadowOf(activity).receiveResult(checkout.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        // A cancel sends no request at all, not even the subscription.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void aSuccessRecordsTheSubscriptionAndReturnsHome() {
        reply("subscribe", "{'status':'true','message':'Subscribed successfully'}");
        // The success callback is called directly with a payment id, as checkout would.
        activity.onPaymentSuccess("pay_123");
        Call subscribe = called("subscribe");
        assertEquals("pay_123", subscribe.params.get("payment_id"));
        // The amounts, mode and plan come from the launch extras.
        assertEquals("4000", subscribe.params.get("paid_amount"));
        assertEquals("installment", subscribe.params.get("payment_mode"));
        assertEquals("11", subscribe.params.get("paf_id"));
        assertEquals("token-1", subscribe.auth);
        Intent home = started();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home opens on a cleared task, so the payment screens are not returned to.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void aRefusedTokenOnRecordingLogsOut() {
        // A refusal while recording the subscription takes the logout path.
        reply("subscribe", "{'status':'false'}");
        activity.onPaymentSuccess("pay_123");
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("", baseClass.getSharedPreferance(app, "auth", "x"));
    }
}
