/*
 * Shows a list of models in a dialog with checkbox rows and a search view, with the currently
 * selected models pinned to the top. Before the view is created, the caller supplies the items,
 * the selected ids, the user, the permission and a PermissionLinker; onCreateView then sorts the
 * items and builds the adapter from them. Afterwards addSelected and removeSelected change the
 * selection, re-sort and push the new order into the adapter, while search queries go to
 * ModelSearchQueryListener.
 */
package com.cylelin.android.gpstracker.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.adapters.ModelCheckBoxQuickAdapter;
import com.cylelin.android.gpstracker.mvp.model.BaseModel;
import com.cylelin.android.gpstracker.mvp.model.Permission;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.utils.PermissionLinker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RecyclerViewModelFragment<T extends BaseModel> extends DialogFragment {

    TextView heading;
    ImageButton action_up_btn;
    MaterialSearchView searchView;
    RecyclerView mRecyclerView;

    private List<T> items;
    /**
     * Holds the ids of selected models; setSelectedIds swaps in the caller's list, and that list
     * object is passed to the adapter in onCreateView.
     */
    private List<Long> selectedIds = new ArrayList<>();
    ModelCheckBoxQuickAdapter adapter;
    private User user;
    private Permission permission;
    private PermissionLinker selectionListener;

    public static RecyclerViewModelFragment newInstance(Bundle args) {
        RecyclerViewModelFragment fragment = new RecyclerViewModelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Selected items come first, the remaining items follow in sorted order
    private void sortItems() {
        List<T> sortedItems = new ArrayList<>();
        // Selected items are removed from the current items list as they are moved, so that list
        // must support removal; they keep their existing relative order, and only the rest is
        // sorted. Example: items 5, 2, 9, 1 with 9 selected gives sortedItems 9 and leaves 5, 2, 1
        // to be sorted and appended.
        Iterator<T> iterator = items.iterator();
        while (iterator.hasNext()) {
            T item = iterator.next();
            if (selectedIds.contains(item.getId())) {
                sortedItems.add(item);
                iterator.remove();
            }
        }
        Collections.sort(items, BaseModel::compareTo);
        sortedItems.addAll(items);
        // items now refers to the new list, not the one passed to setItems.
        items = sortedItems;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_recycler_view, container, false);

        ButterKnife.bind(this, v);

        Bundle data = getArguments();
        if(data != null){
            heading.setText(data.getString("data", "View"));
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        sortItems();
        adapter = new ModelCheckBoxQuickAdapter<>(user, items);
        adapter.setPermission(permission);
        adapter.setPermissionLinker(selectionListener);
        adapter.setSelectedIds(selectedIds);

        mRecyclerView.setAdapter(adapter);

        searchView.setBackIcon(ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_menu_search));

        action_up_btn.setOnClickListener(view -> {
        });

        // The Handler posts to the looper of the thread running onCreateView; about 100 ms later
        // the search bar is opened and then loses focus.
        new Handler().postDelayed(() -> {
            searchView.showSearch();
            searchView.clearFocus();
        }, 100);

        searchView.setOnQueryTextListener(new ModelSearchQueryListener(this));

        return v;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setSelectionListener(PermissionLinker selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Takes a boxed Long and does not check for duplicates, so an id added twice stays selected
     * until it is removed twice.
     */
    public void addSelected(Long linkedId) {
        selectedIds.add(linkedId);
        // Re-sort the items
        sortItems();
        adapter.setNewData(items);
    }

    public void setSelectedIds(List<Long> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public void removeSelected(Long unLinkedId) {
        // Because the argument is a Long, this calls List.remove(Object) and drops the first equal
        // id rather than an index.
        selectedIds.remove(unLinkedId);
        // Re-sort the items
        sortItems();
        adapter.setNewData(items);
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
