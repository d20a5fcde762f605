package app.rx.disposable

import app.rx.disposable.Disposable
import rx.DisposableContainer

/**
 * Hands the disposable to the container; nothing is disposed here.
 */
fun DisposableContainer.addDisposable(disposable: Disposable) {
    this.add(disposable)
}
