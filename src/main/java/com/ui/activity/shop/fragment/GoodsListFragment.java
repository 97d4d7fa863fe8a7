/*
 * Lists the groups supplied by its host activity, BusinessClass or BrandList, and reports the
 * clicked group back to that host. For BrandList, a group whose id is "-1" opens a dialog for
 * typing a name instead, and that name is sent to the host as a new Tag. newInstance passes an
 * empty Bundle, so all the data comes from the host.
 */
package com.ui.activity.shop.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.bean.Group;
import com.bean.Tag;
import com.jlt.common.R;
import com.ui.activity.goods.BrandList;
import com.ui.activity.goods.BusinessClass;

import app.util.DialogUtil;

import java.util.List;

public class GoodsListFragment extends ListFragment {

    List<Group> items;

    public static GoodsListFragment newInstance() {
        Bundle bundle = new Bundle();
        GoodsListFragment goodsListFragment = new GoodsListFragment();
        goodsListFragment.setArguments(bundle);
        return goodsListFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is taken from whichever host type is attached, and the ArrayAdapter shows each
        // Group by its toString.
        if (getActivity() instanceof BusinessClass)
            items = ((BusinessClass) getActivity()).getGroups();
        if (getActivity() instanceof BrandList)
            items = ((BrandList) getActivity()).getGroups();
        setListAdapter(new ArrayAdapter(getActivity(), R.layout.simple_list_item, items));
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        if (getActivity() instanceof BusinessClass)
            ((BusinessClass) getActivity()).onGroupSelected(this.items.get(position));
        if (getActivity() instanceof BrandList) {
            // A "-1" id leads to the name dialog instead of selecting the group.
            if (this.items.get(position).getId().equals("-1")) {
                showAddNameDialog();
            } else {
                ((BrandList) getActivity()).onGroupSelected(this.items.get(position));
            }
        }
    }

    void showAddNameDialog() {
        final EditText editText = (EditText) LayoutInflater.from(getActivity()).inflate(R.layout.view_input, null);
        DialogUtil.showViewConfirm(getActivity(), R.string.gg_name,
                editText, new DialogUtil.ViewConfirmListener() {
                    @Override
                    public void onConfirm(View view) {
                        // Only the name is set on the new Tag, and the text is passed on without
                        // an emptiness check.
                        String name = ((EditText) view).getText().toString();
                        Tag tag = new Tag();
                        tag.setName(name);
                        ((BrandList) getActivity()).onTagSelected(tag);
                    }
                });
    }
}
