/*
 * Shows password search results in a RecyclerView, falling back to a single placeholder row when
 * no list has been set or the list is empty. setItems replaces the list and forces a full rebind.
 * getItemViewType picks the placeholder or result layout, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder fills result rows with title, account and an icon. Row taps go to
 * the listener registered through setListener, which receives the holder's current adapter
 * position.
 */
package com.dalvetix.remberpassword.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import com.bumptech.glide.Glide
import com.loinking.gingolla.R
import com.dalvetix.remberpassword.ResourceIds
import com.dalvetix.remberpassword.data.model.PasswordItem
import com.dalvetix.remberpassword.inflate

class SearchAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes; emptyViewType is only ever returned for position 0.
     */
    private val emptyViewType = 0
    private val searchViewType = 1

    /**
     * Null until setItems is called; the count, type and bind logic treat null and empty alike.
     */
    private var items: ArrayList<PasswordItem>? = null
    private var listener: OnItemClickListener? = null

    private val generator = ColorGenerator.MATERIAL

    // an empty result still shows one placeholder row
    override fun getItemCount(): Int {
        return if (items == null || items!!.size == 0) {
            1
        } else {
            items!!.size
        }
    }

    /**
     * Only position 0 can be the placeholder, since getItemCount returns 1 in that case; e.g. an
     * empty list gives count 1 and position 0 maps to emptyViewType, while a 3-item list maps
     * positions 0 to 2 to searchViewType.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            if (items == null || items!!.isEmpty()) emptyViewType
            else searchViewType
        } else {
            searchViewType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == emptyViewType) {
            return EmptyHolder(parent.inflate(R.layout.item_search_empty))
        }
        return SearchVH(parent.inflate(R.layout.item_search))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder rows are skipped here, so the items!! accesses below only run when the list
        // is non-empty.
        if (getItemViewType(position) == searchViewType) {
            val searchHolder = holder as SearchVH
            val results = items!!
            searchHolder.tvTitle.text = items!![position].title
            searchHolder.tvAccount.text = items!![position].account

            // Without an icon, a round badge shows the title's first character on a random
            // material color, so the color can change on each rebind; otherwise Glide loads the
            // icon into the view.
            if (TextUtils.isEmpty(results[position].icon)) {
                val textDrawable = TextDrawable.builder().buildRound(results[position].title.substring(0, 1), generator.randomColor)
                searchHolder.ivIcon.setImageDrawable(textDrawable)
            } else {
                Glide.with(context)
                        .load(results[position].icon)
                        .into(searchHolder.ivIcon)
            }

            // adapterPosition is read when the tap happens, not when the row was bound.
            holder.itemView.setOnClickListener {
                listener?.onItemClick(holder.adapterPosition)
            }
        }
    }

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * The list is kept by reference, and notifyDataSetChanged rebinds every row.
     */
    fun setItems(items: ArrayList<PasswordItem>) {
        this.items = items
        notifyDataSetChanged()
    }


    class SearchVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon = itemView.findViewById<ImageView>(ResourceIds.Id.iv_icon)
        val tvTitle = itemView.findViewById<TextView>(ResourceIds.Id.tv_title)
        val tvAccount = itemView.findViewById<TextView>(ResourceIds.Id.tv_account)
    }

    class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
