/*
 * Delegates to DisposableContainer.add, dropping its boolean result.
 */
package app.rx.disposable

import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableContainer

fun DisposableContainer.addDisposable(disposable: Disposable) {
    this.add(disposable)
}
