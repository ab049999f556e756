package com.dalvetix.remberpassword.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.view.MenuItemCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.view.Menu
import android.view.View
import com.dalvetix.remberpassword.App
import com.dalvetix.remberpassword.data.model.Category
import com.dalvetix.remberpassword.data.model.PasswordItem
import com.dalvetix.remberpassword.ui.AddActivity
import com.dalvetix.remberpassword.ui.DetailActivity
import com.dalvetix.remberpassword.ui.adapter.ItemAllAdapter
import com.dalvetix.remberpassword.ui.adapter.SearchAdapter
import com.dalvetix.remberpassword.ui.adapter.TypeAdapter
import com.dalvetix.remberpassword.ui.base.BaseActivity
import com.dalvetix.remberpassword.util.RealmHelper
import com.loinking.gingolla.R
import kotlinx.android.synthetic.main.activity_main.*

/**
 * The main screen: the types and their items, the favourites and settings tabs, search and the
 * add menu.
 */
class MainActivity : BaseActivity(), TypeAdapter.TypeListener, SearchAdapter.OnItemClickListener {

    companion object launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }

    // One request code serves both add and detail; any RESULT_OK reloads.
    private val requestCode = 100

    private val typeAdapter = TypeAdapter()
    private lateinit var itemAdapter: ItemAllAdapter
    private lateinit var searchAdapter: SearchAdapter
    private var types: List<Category> = emptyList()
    private var searchResults = ArrayList<PasswordItem>()
    private var type = ""

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initViews() {
        setSupportActionBar(toolbar)
        // The list starts on all types; type is matched by its localized name.
        type = getString(R.string.type_all)
        itemAdapter = ItemAllAdapter(this)
        searchAdapter = SearchAdapter(this)
        searchAdapter.setListener(this)
        typeAdapter.listener = this

        rv_type.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_type.adapter = typeAdapter
        rv_item.layoutManager = LinearLayoutManager(this)
        rv_item.adapter = itemAdapter
        // Runs after the adapters are attached.
        loadData()

        menu_account.setOnClickListener { addItem(false) }
        menu_note.setOnClickListener { addItem(true) }

        bottomBar.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.tab_favorites -> showFragment(FavFragment())
                R.id.tab_settings -> showFragment(SettingFragment())
                else -> showMain()
            }
            true
        }
    }

    private fun loadData() {
        types = RealmHelper.getTypeList(this)
        typeAdapter.setTypes(types)
        itemAdapter.setItems(itemsOfType())
    }

    // 未分类 lists the items saved without a type.
    private fun itemsOfType() =
            RealmHelper.getItemsByType(this, if (type == getString(R.string.type_unclassified)) "" else type)

    private fun addItem(isNote: Boolean) {
        float_menu.close(false)
        // Id 0 means a new item; DetailActivity passes an existing item's id instead.
        AddActivity.startForResult(this, isNote, 0, requestCode)
    }

    private fun showMain() {
        setMainVisibility(View.VISIBLE)
        container.visibility = View.GONE
        // Reloads every time the main tab is shown again.
        loadData()
    }

    private fun showFragment(fragment: Fragment) {
        setMainVisibility(View.GONE)
        container.visibility = View.VISIBLE
        // commitNow puts the fragment in place before this returns, and replace keeps only one
        // fragment in the container.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow()
    }

    private fun setMainVisibility(visibility: Int) {
        rv_type.visibility = visibility
        rv_item.visibility = visibility
        float_menu.visibility = visibility
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        val searchView = MenuItemCompat.getActionView(menu.findItem(R.id.action_search)) as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // false leaves submit to SearchView; results already follow each keystroke.
            override fun onQueryTextSubmit(query: String): Boolean = false

            override fun onQueryTextChange(newText: String): Boolean {
                search(newText)
                return true
            }
        })
        return true
    }

    // Lists the items whose title or pinyin initials hold the text; empty text shows the type's
    // items again.
    private fun search(text: String) {
        // Empty text puts the type list back without reloading it.
        if (text.isEmpty()) {
            rv_item.adapter = itemAdapter
            return
        }
        // Searches every type whatever type is chosen, ignoring case. For example, "gy" finds
        // "关于梦想" through its indexStr "gymx".
        searchResults = RealmHelper.getItemsByType(this, getString(R.string.type_all)).filterTo(ArrayList()) {
            it.title.contains(text, true) || it.indexStr.contains(text, true)
        }
        // searchResults is kept because onItemClick maps positions back to it.
        searchAdapter.setItems(searchResults)
        rv_item.adapter = searchAdapter
    }

    override fun onItemClick(position: Int) {
        DetailActivity.start(this, searchResults[position].id, requestCode)
    }

    override fun onItemClick(position: Int, view: View) {
        // Positions index the types list that loadData gave the adapter.
        type = types[position].name
        itemAdapter.setItems(itemsOfType())
    }

    // A long press is not consumed.
    override fun onItemLongClick(position: Int, view: View): Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result reloads, whatever the request code.
        if (resultCode == Activity.RESULT_OK) loadData()
    }

    override fun onBackPressed() {
        (application as App).exit()
    }
}
