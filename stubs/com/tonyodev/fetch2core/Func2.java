// Stand-in for Fetch2's Func2 callback (its result may be null): only the members this app calls.
package com.tonyodev.fetch2core;

public interface Func2<R> {
    void call(R result);
}
