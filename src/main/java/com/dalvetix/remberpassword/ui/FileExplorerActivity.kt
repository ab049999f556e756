/*
 * Lists a directory on external storage, with a breadcrumb of folders from the storage root, in
 * one of three modes set by the starting intent. With the image type from startForResult, tapping
 * a png, jpg or jpeg returns its absolute path as filePath. With a password from start(context,
 * path, pwd), the menu writes an encrypted backup into the current folder. With neither, tapping a
 * file asks for a key and restores its items into Realm. open sets current, files and directories
 * together, because the click handlers index into files and directories by the adapters'
 * positions.
 */
package com.dalvetix.remberpassword.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.util.Base64
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.dalvetix.remberpassword.data.model.PasswordItem
import com.dalvetix.remberpassword.showToast
import com.dalvetix.remberpassword.ui.adapter.DirectoryAdapter
import com.dalvetix.remberpassword.ui.adapter.FileAdapter
import com.dalvetix.remberpassword.ui.base.BaseActivity
import com.dalvetix.remberpassword.util.AppUtils
import com.dalvetix.remberpassword.util.PinyinUtils
import com.dalvetix.remberpassword.util.RealmHelper
import com.loinking.gingolla.R
import kotlinx.android.synthetic.main.activity_file_explorer.*
import kotlinx.android.synthetic.main.dialog_recovery_key.view.*
import org.json.JSONArray
import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Browses the external storage: picks an icon image, writes a backup encrypted with a password
 * (when one is given), or restores a backup file.
 */
class FileExplorerActivity : BaseActivity(), FileAdapter.OnFileClickListener, DirectoryAdapter.OnItemClickListener {

    companion object {
        private const val extraPath = "path"
        private const val extraPwd = "pwd"
        private const val extraType = "type"

        val rootPath: String
            get() = Environment.getExternalStorageDirectory().absolutePath

        val startPath: String
            get() = rootPath

        fun fileType(): String = "image"

        fun startForResult(act: Activity, type: String, path: String, requestCode: Int) {
            val intent = Intent(act, FileExplorerActivity::class.java)
            intent.putExtra(extraType, type)
            // An empty path opens at the storage root.
            intent.putExtra(extraPath, if (path.isEmpty()) rootPath else path)
            act.startActivityForResult(intent, requestCode)
        }

        fun start(context: Context, path: String, pwd: String) {
            context.startActivity(Intent(context, FileExplorerActivity::class.java)
                    .putExtra(extraPath, path).putExtra(extraPwd, pwd))
        }

        fun start(context: Context, path: String) {
            context.startActivity(Intent(context, FileExplorerActivity::class.java).putExtra(extraPath, path))
        }

        // AES with a key from the password's SHA-256; the random IV goes in front of the cipher text.
        private fun cipher(mode: Int, pwd: String, iv: ByteArray): Cipher {
            // Any password hashes to a 32-byte SHA-256 digest, so the key is always 256 bits long.
            val key = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(pwd.toByteArray()), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(mode, key, IvParameterSpec(iv))
            return cipher
        }

        private fun encrypt(text: String, pwd: String): String {
            // A fresh 16-byte IV for each backup, so the same text and password give different
            // files.
            val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
            // Example: 20 bytes of text pad to 32 bytes of cipher text; with the 16-byte IV in
            // front that makes 48 bytes, which NO_WRAP encodes as 64 characters on one line.
            return Base64.encodeToString(iv + cipher(Cipher.ENCRYPT_MODE, pwd, iv).doFinal(text.toByteArray()), Base64.NO_WRAP)
        }

        private fun decrypt(text: String, pwd: String): String {
            val data = Base64.decode(text.trim(), Base64.NO_WRAP)
            // The first 16 bytes are the IV and the rest is decrypted. Any exception thrown here
            // reaches restore's catch and is shown as a failed recovery.
            return String(cipher(Cipher.DECRYPT_MODE, pwd, data.copyOf(16)).doFinal(data, 16, data.size - 16))
        }
    }

    private val fileAdapter by lazy { FileAdapter(this) }
    private val directoryAdapter = DirectoryAdapter()
    private lateinit var root: File
    private lateinit var current: File
    private var files: Array<File> = arrayOf()
    private var directories: List<File> = emptyList()
    private var pwd: String? = null
    private var dialog: AlertDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_file_explorer

    override fun initViews() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Null unless started with a password. Null means restore mode and also hides the menu.
        pwd = intent.getStringExtra(extraPwd)
        root = File(rootPath)

        recycler_view_h.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_view_h.adapter = directoryAdapter
        directoryAdapter.setOnItemClickListener(this)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = fileAdapter
        fileAdapter.setOnFileClickListener(this)

        open(File(intent.getStringExtra(extraPath) ?: rootPath))
    }

    private fun open(dir: File) {
        current = dir
        // listFiles returns null for a missing or unreadable directory, and an empty list is shown
        // then.
        files = dir.listFiles() ?: arrayOf()
        AppUtils.sortFiles(files)
        fileAdapter.setFiles(files)

        val path = ArrayList<File>()
        var f: File? = dir
        // Walks up by parentFile until it meets root, comparing by path. For root/pictures the
        // loop adds pictures, stops at root, and the list becomes [root, pictures]. A folder
        // outside root walks to the top of the file system, and root is still put first.
        while (f != null && f != root) {
            path.add(0, f)
            f = f.parentFile
        }
        path.add(0, root)
        directories = path
        directoryAdapter.setDirectories(directories)
        supportActionBar?.title = dir.name
    }

    override fun onItemClick(view: View, position: Int) {
        open(directories[position])
    }

    override fun onFileClick(position: Int) {
        val file = files[position]
        val name = file.name
        // Order matters here. Folders open in every mode. Image mode ignores non-image files
        // before the restore check is reached. In backup mode a file tap does nothing.
        when {
            file.isDirectory -> open(file)
            intent.getStringExtra(extraType) == fileType() -> {
                if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                    setResult(Activity.RESULT_OK, Intent().putExtra("filePath", file.absolutePath))
                    finish()
                }
            }
            pwd == null -> showRecoveryDialog(file)
        }
    }

    private fun showRecoveryDialog(file: File) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_recovery_key, null)
        view.btn_recovery.setOnClickListener {
            dialog?.dismiss()
            restore(file, view.edt_key.text.toString())
        }
        dialog = AlertDialog.Builder(this).setTitle(file.name).setView(view).show()
    }

    // Reads every entry before saving any, so a wrong password or a broken file saves nothing.
    private fun restore(file: File, key: String) {
        val items = try {
            val array = JSONArray(decrypt(file.readText(), key))
            (0 until array.length()).map { array.getJSONObject(it) }.map {
                // A missing key makes getString throw, and the catch below then reports failure
                // before anything is saved.
                val title = it.getString("title")
                val type = it.getString("type")
                // Every entry starts with id 0 and gets its real id in the save loop. indexStr is
                // computed from the title, and isNote comes from comparing the type with the note
                // type's string.
                PasswordItem(0, title, it.getString("account"), it.getString("password"), it.getString("note"),
                        type, PinyinUtils.firstLetters(title), isNote = type == getString(R.string.type_note))
            }
        } catch (e: Exception) {
            showToast(R.string.file_recovery_failed)
            return
        }
        for (item in items) {
            // Each restored entry is saved under a newly generated id.
            item.id = RealmHelper.generateUniqueId()
            RealmHelper.saveItem(item)
            // A type is saved as a category only when it is non-empty, does not belong to a note
            // and is not found by hasType.
            if (item.type.isNotEmpty() && !item.isNote && !RealmHelper.hasType(item.type)) {
                RealmHelper.saveType(item.type)
            }
        }
        showToast(R.string.file_recovery_success)
    }

    private fun backup(pwd: String) {
        // Locale.US keeps the timestamp digits ASCII. The name is backup_, an eight-digit date, an
        // underscore, a six-digit time and .txt.
        val name = "backup_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".txt"
        val file = File(current, name)
        // Written into the folder being viewed: the text from RealmHelper.getBackupText, encrypted
        // under pwd.
        file.writeText(encrypt(RealmHelper.getBackupText(this), pwd))
        Toast.makeText(this, getString(R.string.file_backup_success, file.absolutePath), Toast.LENGTH_LONG).show()
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning false shows no menu, so backup, and the pwd!! below, are reached only when a
        // password was given.
        if (pwd == null) return false
        menuInflater.inflate(R.menu.menu_single, menu)
        menu.getItem(0).setTitle(R.string.setting_backup)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_single) {
            backup(pwd!!)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back climbs one folder at a time until the root, then leaves.
        if (current == root) finish() else open(current.parentFile)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
