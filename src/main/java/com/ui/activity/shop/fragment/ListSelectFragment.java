/*
 * Shows the tags of one Group, passed through the arguments by newInstance, as a single-choice
 * list, and hands the clicked Tag to the host, BusinessClass or BrandList.
 */
package com.ui.activity.shop.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bean.Group;
import com.jlt.common.R;
import com.ui.activity.goods.BrandList;
import com.ui.activity.goods.BusinessClass;

public class ListSelectFragment extends ListFragment {
    Group group;

    public static ListSelectFragment newInstance(Group group) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Group.class.getName(), group);
        ListSelectFragment listSelectFragment = new ListSelectFragment();
        listSelectFragment.setArguments(bundle);
        return listSelectFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The group must come through newInstance, because a fragment created any other way has no
        // such argument to read here.
        group = (Group) getArguments().getSerializable(Group.class.getName());
        setListAdapter(new ArrayAdapter(getActivity(), R.layout.simple_list_item, group.getTags()));
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The position indexes group.getTags() directly, which matches the adapter built from that
        // same list.
        if (getActivity() instanceof BusinessClass)
            ((BusinessClass) getActivity()).onTagSelected(group.getTags().get(position));
        if (getActivity() instanceof BrandList)
            ((BrandList) getActivity()).onTagSelected(group.getTags().get(position));
    }
}
