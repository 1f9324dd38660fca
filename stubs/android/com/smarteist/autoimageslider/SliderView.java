// Stand-in for com.smarteist.autoimageslider.SliderView (the auto image slider library, not served here):
// a ViewPager that shows one page per position of a SliderViewAdapter.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * setSliderAdapter wraps the adapter in a PagerAdapter whose page object is the ViewHolder: each
 * page is created and bound anew when instantiated and its itemView removed when destroyed.
 */
public class SliderView extends FrameLayout {

    private final ViewPager viewPager;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSliderAdapter(final SliderViewAdapter<?> sliderAdapter) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return sliderAdapter.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == ((SliderViewAdapter.ViewHolder) object).itemView;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SliderViewAdapter.ViewHolder holder = createPage(sliderAdapter, container, position);
                container.addView(holder.itemView);
                return holder;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(((SliderViewAdapter.ViewHolder) object).itemView);
            }
        });
    }

    private static <VH extends SliderViewAdapter.ViewHolder> VH createPage(SliderViewAdapter<VH> adapter, ViewGroup parent, int position) {
        VH holder = adapter.onCreateViewHolder(parent);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }
}
