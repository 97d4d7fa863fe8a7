/*
 * onViewCreated makes this fragment the RadioGroup's listener and then checks the first button, so
 * the new-shop tab is shown from the start. On each check, the tab's fragment is created once and
 * kept in its field. showTab then hides the other fragment and either adds or shows this one in
 * the child fragment manager inside shop_content.
 */
package com.ui.activity.associate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jlt.common.R;
import com.ui.activity.associate.fragment.ExistShopFragment;
import com.ui.activity.associate.fragment.NewShopFragment;

import app.base.BaseFragment;

/**
 * The shop binding of BindShopActivity: one tab opens a new shop under a factory, the other joins
 * an existing shop. Each tab's fragment is created on first selection and afterwards only hidden
 * or shown, so what was typed stays.
 */
public class AssociateShopFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Both fields stay null until their tab is first checked, and showTab relies on that null to
     * skip hiding.
     */
    NewShopFragment newShopFragment;
    ExistShopFragment existShopFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_associate_shop, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((RadioGroup) view.findViewById(R.id.radiogroup)).setOnCheckedChangeListener(this);
        ((RadioButton) view.findViewById(R.id.radioButton1)).setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radioButton1) {
            if (newShopFragment == null) {
                newShopFragment = new NewShopFragment();
            }
            showTab(newShopFragment, existShopFragment);
        } else if (checkedId == R.id.radioButton2) {
            if (existShopFragment == null) {
                existShopFragment = new ExistShopFragment();
            }
            showTab(existShopFragment, newShopFragment);
        }
    }

    void showTab(Fragment shown, Fragment hidden) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // hidden is null while the other tab has never been opened, so there is nothing to hide.
        if (hidden != null) {
            ft.hide(hidden);
        }
        // isAdded chooses between add on the first showing and show afterwards. Adding a fragment
        // that is already added fails, and re-adding would also lose what was typed.
        if (shown.isAdded()) {
            ft.show(shown);
        } else {
            ft.add(R.id.shop_content, shown);
        }
        // Allowing state loss lets a tab switch commit even after the activity's state has been
        // saved.
        ft.commitAllowingStateLoss();
    }
}
