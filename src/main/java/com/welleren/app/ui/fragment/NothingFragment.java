package com.welleren.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welleren.app.R;

/**
 * 暂无内容: the placeholder page of a tab that has nothing to show yet.
 */
public class NothingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nothing, container, false);
    }
}
