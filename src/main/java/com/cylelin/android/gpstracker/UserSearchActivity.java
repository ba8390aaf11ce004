package com.cylelin.android.gpstracker;

import android.text.TextUtils;

import com.cylelin.android.gpstracker.mvp.model.SearchQuery;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.utils.RxSearchObservable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Searches the server's users as the device search does: four or more typed characters ask for the
 * first ten matches (debounced), fewer clear the rows. The rows act as in UserCollectionActivity.
 */
public class UserSearchActivity extends UserCollectionActivity {

    private String lastQuery;

    @Override
    protected String title() {
        return "Search Users";
    }

    @Override
    protected void setupSearch() {
        RxSearchObservable.fromView(searchView)
                .skip(1L)
                .throttleLast(100L, TimeUnit.MILLISECONDS)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(s -> {
                    boolean tooShort = TextUtils.isEmpty(s) || s.length() < 4;
                    if (tooShort) {
                        lastQuery = null;
                        adapter.setNewData(null);
                    }
                    return !tooShort;
                })
                .switchMap(s -> {
                    lastQuery = s;
                    return search(s);
                })
                .subscribe(users -> {
                    // As in the device search, nothing found keeps the rows shown.
                    if (users.isEmpty()) {
                        showToast("No result found");
                    } else {
                        showUsers(users);
                    }
                }, Throwable::printStackTrace);
    }

    private Observable<List<User>> search(String text) {
        SearchQuery query = new SearchQuery();
        query.setPage(0);
        query.setSize(10);
        query.setSearch(text);
        return usersManager.searchUsers(query);
    }

    /** Repeats the last search, if any (after a UserEvent). */
    @Override
    protected void load() {
        if (lastQuery != null) {
            search(lastQuery).subscribe(this::showUsers, Throwable::printStackTrace);
        }
    }
}
