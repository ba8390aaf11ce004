package com.cylelin.android.gpstracker.utils;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The text of a search view as a stream: first the empty starting query, then each change and
 * each submit.
 */
public final class RxSearchObservable {

    private RxSearchObservable() {
    }

    public static Observable<String> fromView(MaterialSearchView searchView) {
        BehaviorSubject<String> queries = BehaviorSubject.createDefault("");
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                queries.onNext(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                queries.onNext(newText);
                return true;
            }
        });
        return queries;
    }
}
