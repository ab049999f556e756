/*
 * Lists all password items by title and icon, with one placeholder row while the list is unset or
 * empty. Items arrive through setItems, which replaces the list and redraws every row, so before
 * that call only the placeholder is shown. Tapping a row opens the detail screen, and the context
 * must be a MainActivity for that cast to work.
 */
package com.dalvetix.remberpassword.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import com.loinking.gingolla.R
import com.dalvetix.remberpassword.ResourceIds.Id
import com.dalvetix.remberpassword.data.model.PasswordItem
import com.dalvetix.remberpassword.inflate
import com.dalvetix.remberpassword.loadImage
import com.dalvetix.remberpassword.ui.DetailActivity
import com.dalvetix.remberpassword.ui.main.MainActivity

class ItemAllAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var TYPE_EMPTY = 0
    private val TYPE_ITEM = 1

    /**
     * Null until setItems is first called, and treated the same as an empty list.
     */
    private var items: List<PasswordItem>? = null

    private val generator = ColorGenerator.MATERIAL

    override fun getItemCount(): Int {
        // Null or empty gives one row for the placeholder; otherwise there is one row per item.
        val itemSize = items?.let {
            if (it.isEmpty()) 1 else items!!.size
        } ?: 1
        return itemSize
    }

    override fun getItemViewType(position: Int): Int {
        // The type ignores position: every row is an item when the list has entries, and otherwise
        // the single row is the placeholder.
        return items?.let {
            if (it.isEmpty()) TYPE_EMPTY else TYPE_ITEM
        } ?: TYPE_EMPTY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_EMPTY) {
            EmptyViewHolder(parent.inflate(R.layout.item_empty_item))
        } else {
            ItemVH(parent.inflate(R.layout.item_item))
        }
    }

    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class ItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(Id.tv_title)
        val ivBand: ImageView = itemView.findViewById(Id.iv_band)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (getItemViewType(position) == TYPE_ITEM) {
            // Non-null here because TYPE_ITEM is returned only when items is set and non-empty.
            val item = items!![position]
            holder as ItemVH
            holder.tvTitle.text = item.title

            // Same letter-badge fallback as the favourites list, with a random Material colour on
            // each bind.
            if (item.icon.isEmpty()) {
                val textDrawable = TextDrawable.builder().buildRound(item.title.substring(0, 1), generator.randomColor)
                holder.ivBand.setImageDrawable(textDrawable)
            } else {
                holder.ivBand.loadImage(item.icon)
            }
            holder.itemView.setOnClickListener {
                // The list is read at click time, so the list set by the latest setItems call is
                // the one indexed.
                DetailActivity.start(context as MainActivity, items!![position].id, 100)
            }
        }
    }

    fun setItems(items: List<PasswordItem>) {
        // Replaces the list and redraws every row, with no finer-grained change notice.
        this.items = items
        notifyDataSetChanged()
    }
}
