/*
 * Supplies a ViewPager with one padded TextView per entry of the help_pages string array, which is
 * read once in the constructor. The pager calls getCount for the page total, instantiateItem to
 * build and attach a page, and destroyItem to detach it. The TextView it returns is also the page
 * key, which isViewFromObject compares by identity.
 */
package com.bralavio.textreader.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralavio.textreader.R;

/**
 * Pages of the help screen, one help text each.
 */
public class HelpSwipeAdapter extends PagerAdapter {
    private final Context context;
    private final String[] pages;

    public HelpSwipeAdapter(Context context) {
        this.context = context;
        pages = context.getResources().getStringArray(R.array.help_pages);
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(context);
        page.setText(pages[position]);
        // The float overload takes sp, so the text scales with the user's font setting, while the
        // padding of 48 is in raw pixels.
        page.setTextSize(22);
        page.setPadding(48, 48, 48, 48);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
