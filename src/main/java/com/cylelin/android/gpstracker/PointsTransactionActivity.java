/*
 * Shows points transactions for one user in a RecyclerView built in code. onCreate chooses whose:
 * the User passed as an extra, or the logged user when there is none, in which case
 * loadTransactions is given a null id. Results arrive in onTransactionsLoaded and replace the
 * adapter's data. The controller is attached in onCreate and detached in onDestroy.
 */
package com.cylelin.android.gpstracker;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.adapters.PointsTransactionQuickAdapter;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.mvp.model.PointsTransaction;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.presentation.presenters.UserController;
import com.cylelin.android.gpstracker.presentation.views.UsersListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The points transactions of the User passed in (UserActivity's menu), or of the logged user
 * (Dashboard's menu).
 */
public class PointsTransactionActivity extends ThemedContext implements UsersListener {

    UserController userController;
    PointsTransactionQuickAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent component = ((GPSTrackerApplication) getApplication()).getAppComponent();
        User loggedUser = component.user();
        initSession(component, loggedUser);
        // Null when no User came with the intent; the subtitle and the id below both fall back on
        // that.
        User user = getObjectExtra(component.gson(), User.class);
        setupActionBar("Transactions", (user != null ? user : loggedUser).getName(), true);

        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty and is always given the logged user, even while another user's
        // transactions are shown.
        adapter = new PointsTransactionQuickAdapter(this, new ArrayList<>(), loggedUser, R.layout.list_item_points_transaction);
        recyclerView.setAdapter(adapter);
        // The RecyclerView is the whole content; no layout file is inflated.
        setContentView(recyclerView);

        userController = new UserController(component.apiService());
        userController.attachView(this);
        // A null id stands for the logged user's own transactions.
        userController.loadTransactions(user != null ? user.getId() : null);
    }

    @Override
    public void onTransactionsLoaded(List<PointsTransaction> transactions) {
        // An empty result shows a notice, and setNewData still runs so any earlier rows are
        // cleared.
        if (transactions.isEmpty()) {
            showInfo("No transactions");
        }
        adapter.setNewData(transactions);
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void onError(String title, String message) {
        showErrorDialog(title, message);
    }


    @Override
    protected void onDestroy() {
        // The controller lets go of this screen before it is torn down.
        userController.detachView();
        super.onDestroy();
    }
}
