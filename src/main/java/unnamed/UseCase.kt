package unnamed

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/** Runs its work off the main thread and hands the result to the handler on the main thread. */
class UseCase<Q : Any, R : Any>(private val work: (Q) -> R) {

    val disposables = CompositeDisposable()

    fun execute(request: Q, handler: Consumer<R>) {
        disposables.add(
            Single.fromCallable { work(request) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(handler)
        )
    }
}
