/*
 * Shows the optional empty view in place of the list whenever the adapter is missing or holds no
 * items. setAdapter and setEmptyView recheck at once, and a data observer rechecks after every
 * full change, insert or remove.
 */
package com.pelvador.radio.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * @Description: 无数据时显示空视图的列表
 */
class MyRecyclerView constructor(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private var emptyView: View? = null

    /**
     * Range changes and moves keep the item count, so they are not watched.
     */
    private val emptyObserver = object : AdapterDataObserver() {
        override fun onChanged() = checkIfEmpty()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = checkIfEmpty()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = checkIfEmpty()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // Each caller sets its adapter once, so this one is never unregistered.
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(emptyObserver)
        checkIfEmpty()
    }

    fun setEmptyView(view: View?) {
        emptyView = view
        checkIfEmpty()
    }

    private fun checkIfEmpty() {
        val empty = adapter == null || adapter!!.itemCount == 0
        emptyView?.visibility = if (empty) View.VISIBLE else View.GONE
        // With no empty view set, an empty list still hides itself.
        visibility = if (empty) View.GONE else View.VISIBLE
    }
}
