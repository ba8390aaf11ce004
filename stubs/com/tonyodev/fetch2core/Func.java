// Stand-in for Fetch2's Func callback: only the members this app calls.
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}
