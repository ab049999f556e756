/*
 * Lists categories as tag rows, each showing the name and a round badge built from the initial
 * that PinyinUtils returns for it. setTypes swaps in a new list and refreshes every row. Clicks
 * and long clicks are forwarded to the public listener with the bound position and the clicked
 * view.
 */
package com.dalvetix.remberpassword.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import com.loinking.gingolla.R
import com.dalvetix.remberpassword.ResourceIds
import com.dalvetix.remberpassword.data.model.Category
import com.dalvetix.remberpassword.inflate
import com.dalvetix.remberpassword.util.PinyinUtils

class TypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null before setTypes, which yields zero rows.
     */
    private var types: List<Category>? = null
    var listener: TypeListener? = null

    private val generator = ColorGenerator.MATERIAL


    override fun getItemCount(): Int {
        return types?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TypeVH(parent.inflate(R.layout.item_tag))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val typeHolder = holder as TypeVH
        typeHolder.tvType.text = types?.get(position)?.name

        // The listener's return value tells the view whether the long click was consumed. Unlike
        // the click handler below, this one requires a non-null listener.
        typeHolder.itemView.setOnLongClickListener { v ->
            listener!!.onItemLongClick(position, v)
        }

        val type = types?.get(position)?.name
        val initial = PinyinUtils.getInitial(type)
        // A fresh random material color is picked on every bind.
        val textDrawable = TextDrawable.builder().buildRound(initial, generator.randomColor)
        typeHolder.ivTag.setImageDrawable(textDrawable)

        // The position is captured at bind time, not read when the click happens.
        typeHolder.itemView.setOnClickListener {
            listener?.onItemClick(position, it)
        }
    }

    fun setTypes(types: List<Category>) {
        this.types = types
        notifyDataSetChanged()
    }

    class TypeVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvType = itemView.findViewById<TextView>(ResourceIds.Id.tv_type)
        val ivTag = itemView.findViewById<ImageView>(ResourceIds.Id.iv_tag)
    }

    interface TypeListener {
        fun onItemLongClick(position: Int, view: View): Boolean
        fun onItemClick(position: Int, view: View)
    }
}
