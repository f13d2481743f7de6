// A small working replacement for rxlife (com.rxjava.rxlife), which this machine's registry does not
// serve: a scope that ends the subscriptions started in it when it ends.
package com.rxjava.rxlife;

import io.reactivex.disposables.Disposable;

public interface Scope {
    /** A subscription started in this scope; the scope disposes it when it ends. */
    void onScopeStart(Disposable d);

    /** That subscription ended by itself (completed or failed). */
    void onScopeEnd();
}
