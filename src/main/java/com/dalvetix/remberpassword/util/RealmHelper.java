/*
 * Static data-access layer over one Realm instance taken from the App object, covering password
 * items, their account fields, categories, settings and a JSON backup export. setApp must run
 * before any other method, because every call reaches the database through app.realm. Reads return
 * unmanaged copies via copyFromRealm, so editing a returned object changes nothing stored until it
 * is passed to saveItem or updateItem. Account fields are tied to items only by parentId, which
 * deleteItem and deleteDetailsByParent use to remove them.
 */
package com.dalvetix.remberpassword.util;

import android.content.Context;
import android.text.TextUtils;

import com.loinking.gingolla.R;
import com.dalvetix.remberpassword.App;
import com.dalvetix.remberpassword.data.model.AccountField;
import com.dalvetix.remberpassword.data.model.Category;
import com.dalvetix.remberpassword.data.model.PasswordItem;
import com.dalvetix.remberpassword.data.model.Settings;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RealmHelper{

    /**
     * Null until setApp is called; every query goes through its realm field.
     */
    public static App app;
    
    public static Realm getRealm(){
    	// A Realm instance is bound to the thread that opened it, so callers must stay on that
    	// thread.
    	return app.realm;
    }

    public static void setApp(App app){
        RealmHelper.app = app;
    }

	//Realm base methods
	public static PasswordItem getItemById(int id){
        PasswordItem item = getRealm().where(PasswordItem.class)
                .equalTo("id", id).findFirst();
        // Returns an unmanaged copy, detached from later database changes.
        return getRealm().copyFromRealm(item);
    }

	public static List<PasswordItem> getItemsByType(Context context, String type){
        // The localized "all" label selects every item, and any other string filters on type; both
        // results are sorted by indexStr.
        RealmResults realmResults = type.equals(context.getString(R.string.type_all)) ? getRealm().where(PasswordItem.class)
                .findAll().sort("indexStr") : getRealm().where(PasswordItem.class)
                .equalTo("type", type).findAll().sort("indexStr");

        return getRealm().copyFromRealm(realmResults);
    }

	public static boolean hasType(String name){
		return getRealm().where(Category.class)
		.equalTo("name", name).findFirst() != null;
	}

	public static boolean hasItemTitle(String title){
		return getRealm().where(PasswordItem.class)
		.equalTo("title", title).findFirst() != null;
	}

	public static ArrayList<String> getAccountNames() {
        RealmResults<PasswordItem> items = getRealm().where(PasswordItem.class)
        .findAll();

        // The set drops duplicate accounts and empty accounts are skipped; the list order follows
        // the HashSet and is unspecified.
        Set<String> set = new HashSet<>();
        ArrayList<String> result = new ArrayList<>();

        for (PasswordItem item : items) {
			if(!TextUtils.isEmpty(item.getAccount())){
				set.add(item.getAccount());
			}
        }
        result.addAll(set);

        return result;
    }

	public static void saveDetail(AccountField detail){
        getRealm().beginTransaction();
        getRealm().copyToRealm(detail);
        getRealm().commitTransaction();
    }

	public static void saveItem(PasswordItem item){
		getRealm().beginTransaction();
		getRealm().copyToRealm(item);
		getRealm().commitTransaction();
    }
    
    public static void saveDetails(List<AccountField> details){
        // All fields are written in one transaction, so they commit together or not at all.
        getRealm().beginTransaction();
        for (AccountField detail : details) {
            getRealm().copyToRealm(detail);
        }
        getRealm().commitTransaction();
    }

	public static void updateItem(PasswordItem item){
        PasswordItem newItem = getRealm().where(PasswordItem.class)
        .equalTo("id", item.getId()).findFirst();
        if(newItem != null){
            getRealm().beginTransaction();
            // Replaces the stored item by deleting it and copying the given one in within the same
            // transaction; nothing happens if no item has that id, and fields linked by parentId
            // are left as they are.
            newItem.deleteFromRealm();
            getRealm().copyToRealm(item);
            getRealm().commitTransaction();
        }
    }

	public static void saveType(String type){
        Category category = new Category(type);
        getRealm().beginTransaction();
        getRealm().copyToRealm(category);
		getRealm().commitTransaction();
    }

	/**
	 * Returns an id from 0 to 49999 that no stored item uses; the loop ends only once an unused
	 * value is drawn.
	 */
	public static int generateUniqueId(){
        Random random = new Random();
        // draws until a non-zero value, which is then discarded
        while(random.nextInt(50000) == 0){
        }
        int ran;
        do {
            ran = random.nextInt(50000);
        } while(getRealm().where(PasswordItem.class)
           .equalTo("id", ran).findFirst() != null);
        return ran;
    }

	public static void deleteItem(int id){

        PasswordItem item = getRealm().where(PasswordItem.class)
        .equalTo("id", id).findFirst();

        if(item != null){
            // RealmResults are live, so deleteAllFromRealm removes whatever matches when it runs.
            RealmResults<AccountField> details = getRealm().where(AccountField.class)
            .equalTo("parentId", id).findAll();

            getRealm().beginTransaction();
            // The item and its fields go in one transaction; nothing happens when the id is
            // unknown.
            item.deleteFromRealm();
            details.deleteAllFromRealm();
            getRealm().commitTransaction();
        }
    }

	public static void deleteType(String type){
        Category category = getRealm().where(Category.class)
        .equalTo("name", type).findFirst();
        // Only the category is removed; items whose type names it keep that type.
        if(category != null){
            getRealm().beginTransaction();
            category.deleteFromRealm();
            getRealm().commitTransaction();
        }
    }

	public static void clearAll(){
		getRealm().beginTransaction();
		// Deletes every object of every class, categories and settings included.
		getRealm().deleteAll();
		getRealm().commitTransaction();
	}

	public static void clearDetailsAndItems(){
        getRealm().beginTransaction();
        // Removes only fields and items, so categories and settings remain.
        getRealm().delete(AccountField.class);
        getRealm().delete(PasswordItem.class);
        getRealm().commitTransaction();
    }

	public static List<Category> getTypeList(Context context) {

        RealmResults<Category> rrTypes = getRealm().where(Category.class)
        .findAll();
        List<Category> types = getRealm().copyFromRealm(rrTypes);
        // The added entries come from resource strings and are never saved; stored Work and Home
        // give the list all, Work, Home, note, unclassified.
        types.add(0, new Category(context.getString(R.string.type_all)));
        types.add(new Category(context.getString(R.string.type_note)));
        types.add(new Category(context.getString(R.string.type_unclassified)));

        return types;
    }

	public static List<Category> getCategories(){
        RealmResults<Category> rrTypes = getRealm().where(Category.class)
        .findAll();
        return getRealm().copyFromRealm(rrTypes);
    }

	public static List<PasswordItem> getFavorites(){
        RealmResults<PasswordItem> rrFav = getRealm().where(PasswordItem.class)
        .equalTo("isFavorite", true).findAll().sort("indexStr");
        List<PasswordItem> items = getRealm().copyFromRealm(rrFav);

        return items;
    }

	public static void deleteDetailsByParent(int id){
        RealmResults<AccountField> results = getRealm().where(AccountField.class)
        .equalTo("parentId", id).findAll();
        getRealm().beginTransaction();
        results.deleteAllFromRealm();
        getRealm().commitTransaction();
    }

	public static List<AccountField> getDetailsByParent(int parentId){
		RealmResults<AccountField> details = getRealm().where(AccountField.class)
		.equalTo("parentId", parentId).findAll();
		return getRealm().copyFromRealm(details);
	}

	public static void initSettings(){
        getRealm().beginTransaction();
        // createObject must run inside a transaction; each call adds one more Settings object.
        Settings settings = getRealm().createObject(Settings.class);
        settings.setCode(123);
        settings.setInterval(500);
        getRealm().commitTransaction();
    }

	public static String getBackupText(Context context) {
        try {
            StringBuilder sb = new StringBuilder();

            String tAll = context.getString(R.string.type_all);
            List<PasswordItem> items = getItemsByType(context, tAll);
            JSONArray array = new JSONArray();

            for (PasswordItem item : items) {
                StringBuilder details = new StringBuilder();
                List<AccountField> maps = getDetailsByParent(item.getId());

                for (AccountField detail : maps) {
                    // Fields are folded into the note as 【name】value； pairs, so note "n" with
                    // field pin=42 exports as "n【pin】42；"; a null note appears as the text null.
                    details.append("【").append(detail.getName()).append("】")
                            .append(detail.getValue()).append("；");
                }

                JSONObject object = new JSONObject();
                object.put("title", item.getTitle());
                object.put("account", item.getAccount());
                object.put("password", item.getPassword());
				object.put("type", item.getType());
                object.put("note", item.getNote() + details.toString());
                array.put(object);
            }

            sb.append(array);
            // The compact JSONArray text is indented by JsonFormatter before it is returned.
            String result = JsonFormatter.formatJson(sb.toString());
            AppUtils.log("getBackupText() : " + result);
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a JSONException, gives an empty backup string.
            return "";
        }
    }
}
