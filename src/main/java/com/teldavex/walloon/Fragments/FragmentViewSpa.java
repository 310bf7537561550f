/*
 * Spa detail screen with a collapsing toolbar and a horizontal image pager. onCreateView clears
 * the activity's fragment back stack, installs the layout's toolbar as the support action bar with
 * an up arrow that removes the fragment tagged "fragmentViewSpa", styles the collapsing toolbar
 * and attaches CustomAdapter, which shows one slide per entry of a fixed five-drawable array. The
 * options menu comes from menu_edit_spa.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.teldavex.walloon.R;

public class FragmentViewSpa extends Fragment {

    /**
     * Static, so it refers to the pager of whichever instance created its view most recently.
     */
    private static ViewPager viewPager;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AppBarLayout appbarLay;
    private FragmentManager fragmentManager;
    private FragmentEditSpa fragmentEditSpa;
    private static final Integer[] XMEN = {R.drawable.profile,R.drawable.profile,R.drawable.profile,R.drawable.profile,R.drawable.profile};
    private Activity activity;

    public FragmentViewSpa() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_view_spa, container, false);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
        activity = getActivity();
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        fragmentManager = getActivity().getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE empties the activity's whole back stack.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        toolbar.setTitle("");
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        // The action bar exists only after setSupportActionBar, and the null check covers hosts
        // where it is absent.
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragmentBackStack = getFragmentManager().findFragmentByTag("fragmentViewSpa");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragmentBackStack).commit();
            }
        });

        collapsingToolbarLayout = (CollapsingToolbarLayout)rootView.findViewById(R.id.collapsing_toolbar);
        appbarLay = (AppBarLayout)rootView.findViewById(R.id.appbarLay);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedappbar);
        // Starts with the content scrims hidden so the pager images are fully visible when
        // expanded.
        collapsingToolbarLayout.setScrimsShown(false);
        viewPager = (ViewPager)rootView.findViewById(R.id.viewpager2);

        CustomAdapter customAdapter  = new CustomAdapter(activity);
        viewPager.setAdapter(customAdapter);

        fragmentEditSpa = new FragmentEditSpa();


        clickEvent();
        return rootView;
    }

    /**
     * Builds each page on demand from imageId, keyed by the page's own view.
     */
    public class CustomAdapter extends PagerAdapter{

        int[] imageId = {R.drawable.profile,R.drawable.profile,R.drawable.profile,R.drawable.profile,R.drawable.profile};
        Context context;

        public CustomAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The context is cast to Activity to reach its inflater, so the adapter must be built
            // with an activity, as onCreateView does.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            View view = inflater.inflate(R.layout.slide, container, false);
            RoundedImageView roundedImageView = (RoundedImageView) view.findViewById(R.id.roundedImageView_spa_image);
            // Positions run from 0 to imageId.length - 1 because getCount returns that length, so
            // the index stays in range.
            roundedImageView.setImageResource(imageId[position]);
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return imageId.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view as its key, so a view matches its key only by
            // identity.
            return view == (View)object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ((ViewPager) container).removeView((View)object);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
       // Adds the edit item to the menu supplied by the host before the superclass adds its own
       // items.
       inflater.inflate(R.menu.menu_edit_spa, menu);
        super.onCreateOptionsMenu(menu, inflater);



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Returning true marks the edit item as handled here; every other item goes to the
            // superclass.
            case R.id.edit_spa:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void clickEvent(){
    }
}
