/*
 * One page of the rebate pager: getInstance stores the title in the argument bundle, and
 * onCreateView shows it as centred text.
 */
package com.pellatro.moa.millionsofallies.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * One rebate category page, made for its title and showing it.
 */
public class TaoBaoRebateFragment extends Fragment {

    private static final String TITLE = "title";

    /**
     * The title goes through setArguments rather than a field because the system recreates
     * fragments with the no-argument constructor and restores only their arguments.
     */
    public static TaoBaoRebateFragment getInstance(String title) {
        TaoBaoRebateFragment fragment = new TaoBaoRebateFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(getArguments().getString(TITLE));
        return textView;
    }
}
