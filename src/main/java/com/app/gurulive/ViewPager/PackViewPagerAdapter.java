/*
 * Supplies a ViewPager with one page per PackageSliderModel. Each page inflates a layout, loads
 * the item's slider image with Picasso, and hides a progress bar once loading ends, whether it
 * succeeds or fails. Tapping the page's subscribe button opens PackageDetailActivity with the
 * item's pack id and payment type. The page count follows the list size, and pages are added to
 * and removed from the container directly.
 */
package com.app.gurulive.ViewPager;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.app.gurulive.Packages.PackageDetailActivity;
import com.app.gurulive.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PackViewPagerAdapter extends PagerAdapter {

    /**
     * Used both to get the inflater and to start the detail activity, so it must be a context that
     * can start activities.
     */
    private Context context;

    LayoutInflater layoutInflater;

    /**
     * The constructor replaces this with the caller's list by reference, so later changes to that
     * list affect getCount and lookups by position.
     */
    List<PackageSliderModel> packageImgList = new ArrayList<>();

    public PackViewPagerAdapter(Context context, List<PackageSliderModel> packImgList) {
        this.context = context;
        this.packageImgList = packImgList;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // The inflater is fetched again on each call and stored in the field.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = layoutInflater.inflate(R.layout.item_pkgslider, container, false);
        ImageView imageView = itemView.findViewById(R.id.img_pager_item);
        Button btnSubscribe = itemView.findViewById(R.id.btn_subscribe);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        final String img_url = packageImgList.get(position).getSlider();
        // Both callbacks hide the progress bar, so a failed load leaves the page with no spinner
        // and no loaded image.
        Picasso.get().load(img_url).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                itemView.findViewById(R.id.progressbar).setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                itemView.findViewById(R.id.progressbar).setVisibility(View.GONE);
            }
        });

        btnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the page is created, so a tap reads whichever item
                // sits at that index at click time.
                context.startActivity(new Intent(context, PackageDetailActivity.class)
                        .putExtra("packId",packageImgList.get(position).getPack_id())
                        .putExtra("packType",packageImgList.get(position).getPayment_type()));
            }
        });
        // The pager only receives the returned object, so the view must be attached here;
        // destroyItem removes the same view.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getCount() {
        return packageImgList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is its own view, so a plain equality check matches them.
        return view.equals(object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager keeps no adapter state, and restoreState has nothing to
        // restore.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

}
