package com.elvalia.dialogslib.util.viewbinding

import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A Fragment property that inflates the layout once, with the fragment's inflater, and hands out
 * the binding made by T's static bind(View).
 */
inline fun <reified T : Any> Fragment.viewBinding(@LayoutRes layoutId: Int): ReadOnlyProperty<Fragment, T> {
    val bind = T::class.java.getMethod("bind", View::class.java)
    return object : ReadOnlyProperty<Fragment, T> {
        private var binding: T? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
            binding ?: T::class.java.cast(bind.invoke(null, thisRef.layoutInflater.inflate(layoutId, null, false)))!!
                .also { binding = it }
    }
}
