/*
 * Runs the app's settings screen. Three switches mirror boolean preferences, and rows open dialogs
 * to clear stored data, start a backup, or recover data from a file or from pasted xykey JSON.
 * Other rows launch activities. Views are looked up through findCachedViewById, whose cache lives
 * from onViewCreated, where initViews binds everything, until onDestroyView empties it. mDialog
 * holds whichever custom dialog is currently showing so its buttons can dismiss it.
 */
package com.dalvetix.remberpassword.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.loinking.gingolla.R;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.dalvetix.remberpassword.ResourceIds;
import com.dalvetix.remberpassword.UiExtensionsKt;
import com.dalvetix.remberpassword.data.model.AccountField;
import com.dalvetix.remberpassword.data.model.PasswordItem;
import com.dalvetix.remberpassword.ui.AboutActivity;
import com.dalvetix.remberpassword.ui.FileExplorerActivity;
import com.dalvetix.remberpassword.ui.SetPwdActivity;
import com.dalvetix.remberpassword.ui.ThemeActivity;
import com.dalvetix.remberpassword.util.AppUtils;
import com.dalvetix.remberpassword.util.PrefsHelper;
import com.dalvetix.remberpassword.util.RealmHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SettingFragment extends Fragment {
    /**
     * Set in onAttach only when the host is a MainActivity and cleared in onDetach, so every use
     * must allow null.
     */
    private MainActivity                mActivity;
    /**
     * A single slot: each show method overwrites it, so the cancel and confirm buttons always
     * dismiss the most recently shown dialog.
     */
    private AlertDialog                 mDialog;
    /**
     * Loaded in initViews and replayed on the backup password field when it is left empty.
     */
    private Animation                   mShake;
    /**
     * Maps a view id to the view found in the current layout; created lazily on first lookup.
     */
    private HashMap<Integer, View>      viewCache;

    private void initViews() {
        // The initial checked states are applied before any listener is attached, so restoring
        // them does not write the preferences back.
        mShake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        ((SwitchCompat) findCachedViewById(ResourceIds.Id.sc_close_pwd)).setChecked(PrefsHelper.getBoolean(getContext(), PrefsHelper.closeEnterPwdKey,false));
        ((SwitchCompat) findCachedViewById(ResourceIds.Id.sc_destroy)).setChecked(PrefsHelper.getBoolean(getContext(), PrefsHelper.destroyKey,false));
        ((SwitchCompat) findCachedViewById(ResourceIds.Id.sc_fingerprint)).setChecked(PrefsHelper.getBoolean(getContext(),PrefsHelper.fingerprintKey,false));
        ((SwitchCompat) findCachedViewById(ResourceIds.Id.sc_close_pwd)).setOnCheckedChangeListener((compoundButton, b) -> PrefsHelper.putBoolean(getContext(), PrefsHelper.closeEnterPwdKey,b));
        ((SwitchCompat) findCachedViewById(ResourceIds.Id.sc_destroy)).setOnCheckedChangeListener((compoundButton, b) -> PrefsHelper.putBoolean(getContext(), PrefsHelper.destroyKey,b));
        ((SwitchCompat) findCachedViewById(ResourceIds.Id.sc_fingerprint)).setOnCheckedChangeListener((compoundButton, b) -> {
            // Availability is checked on every toggle. The preference is written only when
            // fingerprint identification is enabled; otherwise the switch is forced off, the
            // stored value stays unchanged and an error toast is shown.
            FingerprintIdentify helper = new FingerprintIdentify(getContext());
            if (helper.isFingerprintEnable()){
                PrefsHelper.putBoolean(getContext(),PrefsHelper.fingerprintKey,b);
            }else{
                ((SwitchCompat) findCachedViewById(ResourceIds.Id.sc_fingerprint)).setChecked(false);
                UiExtensionsKt.showToast(getContext(), R.string.error_fingerprint);
            }
        });
        findCachedViewById(ResourceIds.Id.fl_clear_data).setOnClickListener(__->showClearDataDialog());
        findCachedViewById(ResourceIds.Id.fl_backup).setOnClickListener(__->showBackupDialog());
        findCachedViewById(ResourceIds.Id.fl_recovery).setOnClickListener(__->showRecoveryDialog());
        findCachedViewById(ResourceIds.Id.fl_modify_pwd).setOnClickListener(__->SetPwdActivity.companion.start(getContext(),1));
        // The host activity is finished after the theme screen starts; the null check covers a
        // fragment that is already detached.
        findCachedViewById(ResourceIds.Id.fl_theme).setOnClickListener(__->{
            ThemeActivity.companion.start(getContext());
            if (mActivity!=null)mActivity.finish();
        });
        findCachedViewById(ResourceIds.Id.fl_about).setOnClickListener(__->AboutActivity.Companion.start(getContext()));
    }

    /**
     * Only the OK button runs clearAllData; a null cancel listener just closes the dialog.
     */
    private void showClearDataDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.setting_clear_data_title)
                .setPositiveButton(android.R.string.ok,(dialog,i)->clearAllData())
                .setNegativeButton(android.R.string.cancel,null).show();
    }

    private void clearAllData() {
        // Stored items and their detail fields are removed together, then a short snackbar
        // anchored to the clear-data row confirms it.
        RealmHelper.clearDetailsAndItems();
        Snackbar.make(findCachedViewById(ResourceIds.Id.fl_clear_data),R.string.setting_clear_data_success,Snackbar.LENGTH_SHORT).show();
    }

    private void showBackupDialog() {
        // Inflated with a null parent because AlertDialog.Builder.setView attaches it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_backup,null);
        view.findViewById(ResourceIds.Id.tv_cancel).setOnClickListener(__->{
            if (mDialog!=null)mDialog.dismiss();
        });
        // The inflated view is passed so checkCreatePwd reads the field of this dialog and not a
        // stale one.
        view.findViewById(ResourceIds.Id.tv_ok).setOnClickListener(__->checkCreatePwd(view));
        mDialog = new AlertDialog.Builder(getContext())
                .setView(view)
                .setCancelable(false)
                .show();
    }

    private void checkCreatePwd(View view) {
        String pwd = ((MaterialEditText) view.findViewById(ResourceIds.Id.edt_create_pwd)).getText().toString();
        // An empty entry keeps the dialog open, marks the field with an error and shakes it; any
        // non-empty text is accepted.
        if (TextUtils.isEmpty(pwd)){
            ((MaterialEditText) view.findViewById(ResourceIds.Id.edt_create_pwd)).setError(getString(R.string.error_null));
            view.findViewById(ResourceIds.Id.edt_create_pwd).startAnimation(mShake);
        }else{
            if (mDialog!=null)mDialog.dismiss();
            // The entered password travels to the file explorer, which opens at the root path.
            FileExplorerActivity.Companion.start(mActivity,FileExplorerActivity.Companion.getRootPath(),pwd);
        }
    }

    /**
     * The dialog offers three ways out: cancel, browse for a file at the start path without a
     * password, or paste xykey JSON.
     */
    private void showRecoveryDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_recovery,null);
        view.findViewById(ResourceIds.Id.tv_cancel2).setOnClickListener(__->{
           if(mDialog!=null)mDialog.dismiss();
        });
        view.findViewById(ResourceIds.Id.tv_next).setOnClickListener(__->openFileExplorer());
        view.findViewById(ResourceIds.Id.tv_xykey).setOnClickListener(__->showRecoveryXykeyDialog());
        mDialog = new AlertDialog.Builder(getContext())
                .setView(view)
                .setCancelable(false)
                .show();
    }

    private void openFileExplorer() {
        if (mDialog!=null)mDialog.dismiss();
        FileExplorerActivity.Companion.start(getContext(),FileExplorerActivity.Companion.getStartPath());
    }

    private void showRecoveryXykeyDialog() {
        // The recovery dialog must be dismissed here, because mDialog is about to be overwritten
        // and would lose its reference.
        if (mDialog!=null)mDialog.dismiss();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_recovery_xykey,null);
        view.findViewById(ResourceIds.Id.tv_cancel3).setOnClickListener(__->{
            if (mDialog!=null)mDialog.dismiss();
        });
        // The text is read when OK is clicked, after the dialog is dismissed.
        view.findViewById(ResourceIds.Id.tv_ok3).setOnClickListener(__->{
            if (mDialog!=null)mDialog.dismiss();
            String xykey = ((MaterialEditText) view.findViewById(ResourceIds.Id.edt_xy)).getText().toString();
            restoreFromJson(xykey);
        });
        mDialog = new AlertDialog.Builder(getContext())
                .setView(view)
                .setCancelable(false)
                .show();
    }

    // Imports the entries of an xykey JSON export, each with its extra fields, password2 and url.
    private void restoreFromJson(String json) {
        // Malformed JSON or any missing key throws and shows the failure toast. The loop stops at
        // that entry, and entries processed before it have already been passed to RealmHelper.
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Expected shape: an object whose "key" array holds entries with name, account,
            // password, note, password2, url and an "extra" array of {name, content}.
            JSONArray keyArray = jsonObject.getJSONArray("key");
            for (int i = 0, size = keyArray.length();i < size;++i){
                JSONObject xykey = keyArray.getJSONObject(i);
                PasswordItem item = new PasswordItem();
                // A fresh id is generated for each entry, so importing the same JSON twice stores
                // duplicates.
                item.setId(RealmHelper.generateUniqueId());
                item.setTitle(xykey.getString("name"));
                item.setAccount(xykey.getString("account"));
                item.setPassword(xykey.getString("password"));
                item.setNote(xykey.getString("note"));
                JSONArray exArray = xykey.getJSONArray("extra");
                for (int j = 0,len = exArray.length();j < len;++j){
                    AccountField field = new AccountField();
                    JSONObject ex = exArray.getJSONObject(j);
                    // Each extra is linked to its item only through parentId. For example, an
                    // entry with two extras produces four detail records (two extras, password2,
                    // url) before the item itself.
                    field.setParentId(item.getId());
                    field.setName(ex.getString("name"));
                    field.setValue(ex.getString("content"));
                    RealmHelper.saveDetail(field);
                }
                // password2 and url are stored as named detail fields, not as item properties.
                AccountField fieldPwd2 = new AccountField();
                fieldPwd2.setParentId(item.getId());
                fieldPwd2.setName("password2");
                fieldPwd2.setValue(xykey.getString("password2"));
                RealmHelper.saveDetail(fieldPwd2);

                AccountField fieldUrl = new AccountField();
                fieldUrl.setParentId(item.getId());
                fieldUrl.setName("url");
                fieldUrl.setValue(xykey.getString("url"));
                RealmHelper.saveDetail(fieldUrl);

                // The item is saved last, so a failure while reading password2 or url leaves that
                // entry's earlier details already saved but no item.
                RealmHelper.saveItem(item);
            }
            Toast.makeText(getContext(),R.string.file_recovery_success,Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(),R.string.file_recovery_failed,Toast.LENGTH_SHORT).show();
        }
    }

    public void clearFindViewByIdCache() {
        // Called from onDestroyView so views of a destroyed layout are not returned after the view
        // is recreated.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    // Looks up a view of the fragment's layout, caching the result.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null entry counts as a miss. An id absent from the layout caches null, so its lookup
        // repeats on every call.
        if (view == null) {
            View root = getView();
            // Before the view exists or after it is destroyed, the method returns null and caches
            // nothing.
            if (root == null) {
                view = null;
            } else {
                view = root.findViewById(id);
                viewCache.put(id, view);
            }
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.log("onCreateView");
        // The attachToRoot flag is false because the fragment manager adds the returned view to
        // the container.
        return inflater.inflate(R.layout.fragment_setting,container,false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppUtils.log("onAttach");
        if (context instanceof MainActivity){
            mActivity = (MainActivity) context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreateView because findCachedViewById needs getView to be
        // non-null.
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.log("onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.log("onResume");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The parent call runs first; clearing afterwards drops references to the old view
        // hierarchy.
        clearFindViewByIdCache();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppUtils.log("onDetach");
        // Dropping the reference stops later callbacks from finishing or starting screens through
        // a detached activity.
        mActivity = null;
    }
}
