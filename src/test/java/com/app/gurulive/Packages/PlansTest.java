/*
 * Checks the package's plans screen. It uses three plans in tabs at positions 0, 1 and 2, which
 * the tests expect as Platinum, Gold and Silver. Each tab must bind its own plan's totals,
 * features and installment dates, and the subscribe button must build a payment intent for
 * one-time or monthly mode. The tests also cover tabs whose views are destroyed and made again by
 * swiping, and a fee reply that arrives after the screen is gone. Every test starts from the same
 * package_fees reply set in open().
 */
package com.app.gurulive.Packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.gurulive.Harness;
import com.app.gurulive.Plan.GoldFragment;
import com.app.gurulive.Plan.PlatinumFragment;
import com.app.gurulive.Plan.SilverFragment;
import com.app.gurulive.R;
import com.app.gurulive.Razorpay.PaymentActivity;

import org.junit.Before;
import org.junit.Test;

public class PlansTest extends Harness {
    PackageDetailActivity activity;

    /**
     * Builds one plan in the reply's shape. The paf value is reused as inst_id, as plan_id and in
     * the first feature's name, so plan "11" lists "Live classes 11". The maximum is always 15000
     * and the installment 4000. Each date argument adds one installment_dates entry, and there are
     * always two features.
     */
    private static String plan(String paf, String total, String installment, String... dates) {
        StringBuilder list = new StringBuilder();
        for (String date : dates) {
            list.append(list.length() == 0 ? "" : ",").append("{'inst_id':'").append(paf).append("','installment_date':'").append(date).append("'}");
        }
        return "{'maximum_amount':'15000','total_amount':'" + total + "','paf_id':'" + paf + "','installment':'" + installment
                + "','installment_amount':'4000','installment_dates':[" + list + "],'featurs':[{'pf_id':'1','feature':'Live classes "
                + paf + "','status':'1','plan_id':'" + paf + "'},{'pf_id':'2','feature':'Notes','status':'1','plan_id':'" + paf + "'}]}";
    }

    @Before
    public void open() {
        // Platinum is 12000 with installments and three dates. Gold is 9000 with installment 'No'
        // and no dates. Silver is 6000 with two dates.
        reply("package_fees", "{'status':'true','plans':[" + plan("11", "12000", "Yes", "2021-03-05", "2021-04-05", "2021-05-05")
                + "," + plan("12", "9000", "No") + "," + plan("13", "6000", "Yes", "2021-03-10", "2021-04-10") + "]}");
        activity = launch(PackageDetailActivity.class, new Intent(app, PackageDetailActivity.class).putExtra("packId", "1"));
    }

    /**
     * A fragment can exist before its data is bound, so this waits until one of the type has a
     * view whose total matches. It then returns the first fragment of that type.
     */
    private View tab(Class<? extends Fragment> type, String total) {
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f)
                && f.getView() != null && text(f.getView(), R.id.txt_totalAmt).equals(total)));
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    @Test
    public void eachTabShowsItsOwnPlanWithFeaturesAndInstallmentDates() {
        View platinum = tab(PlatinumFragment.class, "12000 INR");
        TextView max = platinum.findViewById(R.id.txt_maxAmt);
        assertEquals("15000 INR", max.getText().toString());
        // The maximum amount is shown struck through as the price before the offer.
        assertTrue((max.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, platinum.findViewById(R.id.lin_monthly).getVisibility());
        assertEquals("4000 INR", text(platinum, R.id.tv_installmentAmt));
        RecyclerView features = platinum.findViewById(R.id.rv_features);
        assertEquals(2, features.getAdapter().getItemCount());
        RecyclerView dates = platinum.findViewById(R.id.rv_dates);
        // One row is created and bound by hand so position 1 can be read without the list's own
        // layout.
        RecyclerView.ViewHolder row = dates.getAdapter().createViewHolder(dates, 0);
        dates.getAdapter().bindViewHolder(row, 1);
        // The plan's second date, "2021-04-05", is shown as day-month-year: "05-04-2021".
        assertEquals("05-04-2021", text(row.itemView, R.id.txt_date));
        // The packId extra is sent to the server as the pack_id value.
        assertEquals("1", called("package_fees").params.get("pack_id"));

        // Gold's installment is 'No', so its monthly section is hidden.
        assertEquals(View.GONE, tab(GoldFragment.class, "9000 INR").findViewById(R.id.lin_monthly).getVisibility());
        ((ViewPager) activity.findViewById(R.id.viewpager_plans)).setCurrentItem(2);
        // ViewPager keeps only adjacent pages by default, so Silver at position 2 has no view
        // until the pager moves there.
        assertEquals(View.VISIBLE, tab(SilverFragment.class, "6000 INR").findViewById(R.id.lin_monthly).getVisibility());
    }

    @Test
    public void oneTimePaysTheTotalAndMonthlyTheInstallmentWithTheNextDate() {
        View platinum = tab(PlatinumFragment.class, "12000 INR");
        platinum.findViewById(R.id.btn_subscribe).performClick();
        Intent single = started();
        assertEquals(PaymentActivity.class.getName(), single.getComponent().getClassName());
        // One-time mode pays the whole 12000 total.
        assertEquals("12000", single.getStringExtra("paid_amount"));
        assertEquals("single", single.getStringExtra("payment_mode"));
        assertEquals("11", single.getStringExtra("paf_id"));
        // The auth extra carries the token stored by the Harness.
        assertEquals("token-1", single.getStringExtra("auth"));

        // Choosing monthly shows the installment dates and switches the next payment to
        // installment mode.
        platinum.findViewById(R.id.rb_monthly).performClick();
        assertEquals(View.VISIBLE, platinum.findViewById(R.id.lin_installmentDates).getVisibility());
        platinum.findViewById(R.id.btn_subscribe).performClick();
        Intent monthly = started();
        assertEquals("4000", monthly.getStringExtra("paid_amount"));
        assertEquals("installment", monthly.getStringExtra("payment_mode"));
        // The expected next date is the plan's second entry, "2021-04-05"; the list begins at
        // "2021-03-05".
        assertEquals("2021-04-05", monthly.getStringExtra("next_installment_date"));

        // Switching back to one-time hides the dates again and restores single mode.
        platinum.findViewById(R.id.rb_onetime).performClick();
        assertEquals(View.GONE, platinum.findViewById(R.id.lin_installmentDates).getVisibility());
        platinum.findViewById(R.id.btn_subscribe).performClick();
        assertEquals("single", started().getStringExtra("payment_mode"));

        // Gold at position 1 sits beside the current tab, so its view already exists.
        View gold = tab(GoldFragment.class, "9000 INR");
        gold.findViewById(R.id.btn_subscribe).performClick();
        Intent goldSingle = started();
        assertEquals("9000", goldSingle.getStringExtra("paid_amount"));
        // A plan with no installments puts no next date in its intent.
        assertNull(goldSingle.getStringExtra("next_installment_date"));
    }

    @Test
    public void aPlanShownAgainAfterSwipingAwayListsItsFeaturesAndDatesOnce() {
        // With the default limit of one page on each side, moving to position 2 destroys
        // Platinum's view and moving back makes it again.
        ViewPager pager = activity.findViewById(R.id.viewpager_plans);
        tab(PlatinumFragment.class, "12000 INR");
        pager.setCurrentItem(2);
        tab(SilverFragment.class, "6000 INR");
        pager.setCurrentItem(0);
        View platinum = tab(PlatinumFragment.class, "12000 INR");
        waitUntil(() -> ((RecyclerView) platinum.findViewById(R.id.rv_features)).getAdapter() != null);
        // Two features and three dates mean the rebuilt view bound its plan once, not once per
        // creation.
        assertEquals(2, ((RecyclerView) platinum.findViewById(R.id.rv_features)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) platinum.findViewById(R.id.rv_dates)).getAdapter().getItemCount());
        pager.setCurrentItem(2);
        View silver = tab(SilverFragment.class, "6000 INR");
        waitUntil(() -> ((RecyclerView) silver.findViewById(R.id.rv_features)).getAdapter() != null);
        // Silver, made again too, must show its own two dates.
        assertEquals(2, ((RecyclerView) silver.findViewById(R.id.rv_dates)).getAdapter().getItemCount());
    }

    @Test
    public void aFeeReplyAfterThePlansAreLeftIsDropped() {
        // The reply is held until the screen is destroyed and then refuses the token. The test
        // passes if the second of looper time afterwards throws nothing.
        leaveBeforeReply(PackageDetailActivity.class, new Intent(app, PackageDetailActivity.class).putExtra("packId", "1"), "package_fees");
    }
}
