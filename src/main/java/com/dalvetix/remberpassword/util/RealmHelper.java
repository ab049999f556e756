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

    public static App app;
    
    public static Realm getRealm(){
    	return app.realm;
    }

    public static void setApp(App app){
        RealmHelper.app = app;
    }

	//Realm base methods
	public static PasswordItem getItemById(int id){
        PasswordItem item = getRealm().b(PasswordItem.class)
                .a("id", id).b();
        return getRealm().c(item);
    }

	public static List<PasswordItem> getItemsByType(Context context, String type){
        RealmResults realmResults = type.equals(context.getString(R.string.type_all)) ? getRealm().b(PasswordItem.class)
                .a().a("indexStr") : getRealm().b(PasswordItem.class)
                .a("type", type).a().a("indexStr");

        return getRealm().a(realmResults);
    }

	public static boolean hasType(String name){
		return getRealm().b(Category.class)
		.a("name", name).b() != null;
	}

	public static boolean hasItemTitle(String title){
		return getRealm().b(PasswordItem.class)
		.a("title", title).b() != null;
	}

	public static ArrayList<String> getAccountNames() {
        RealmResults<PasswordItem> items = getRealm().b(PasswordItem.class)
        .a();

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
        getRealm().b();
        getRealm().a(detail);
        getRealm().c();
    }

	public static void saveItem(PasswordItem item){
		getRealm().b();
		getRealm().a(item);
		getRealm().c();
    }
    
    public static void saveDetails(List<AccountField> details){
        getRealm().b();
        for (AccountField detail : details) {
            getRealm().a(detail);
        }
        getRealm().c();
    }

	public static void updateItem(PasswordItem item){
        PasswordItem newItem = getRealm().b(PasswordItem.class)
        .a("id", item.getId()).b();
        if(newItem != null){
            getRealm().b();
            newItem.v();
            getRealm().a(item);
            getRealm().c();
        }
    }

	public static void saveType(String type){
        Category category = new Category(type);
        getRealm().b();
        getRealm().a(category);
		getRealm().c();
    }

	public static int generateUniqueId(){
        Random random = new Random();
        // draws until a non-zero value, which is then discarded
        while(random.nextInt(50000) == 0){
        }
        int ran;
        do {
            ran = random.nextInt(50000);
        } while(getRealm().b(PasswordItem.class)
           .a("id", ran).b() != null);
        return ran;
    }

	public static void deleteItem(int id){

        PasswordItem item = getRealm().b(PasswordItem.class)
        .a("id", id).b();

        if(item != null){
            RealmResults<AccountField> details = getRealm().b(AccountField.class)
            .a("parentId", id).a();

            getRealm().b();
            item.v();
            details.a();
            getRealm().c();
        }
    }

	public static void deleteType(String type){
        Category category = getRealm().b(Category.class)
        .a("name", type).b();
        if(category != null){
            getRealm().b();
            category.v();
            getRealm().c();
        }
    }

	public static void clearAll(){
		getRealm().b();
		getRealm().k();
		getRealm().c();
	}

	public static void clearDetailsAndItems(){
        getRealm().b();
        getRealm().c(AccountField.class);
        getRealm().c(PasswordItem.class);
        getRealm().c();
    }

	public static List<Category> getTypeList(Context context) {

        RealmResults<Category> rrTypes = getRealm().b(Category.class)
        .a();
        List<Category> types = getRealm().a(rrTypes);
        types.add(0, new Category(context.getString(R.string.type_all)));
        types.add(new Category(context.getString(R.string.type_note)));
        types.add(new Category(context.getString(R.string.type_unclassified)));

        return types;
    }

	public static List<Category> getCategories(){
        RealmResults<Category> rrTypes = getRealm().b(Category.class)
        .a();
        return getRealm().a(rrTypes);
    }

	public static List<PasswordItem> getFavorites(){
        RealmResults<PasswordItem> rrFav = getRealm().b(PasswordItem.class)
        .a("isFavorite", true).a().a("indexStr");
        List<PasswordItem> items = getRealm().a(rrFav);

        return items;
    }

	public static void deleteDetailsByParent(int id){
        RealmResults<AccountField> results = getRealm().b(AccountField.class)
        .a("parentId", id).a();
        getRealm().b();
        results.a();
        getRealm().c();
    }

	public static List<AccountField> getDetailsByParent(int parentId){
		RealmResults<AccountField> details = getRealm().b(AccountField.class)
		.a("parentId", parentId).a();
		return getRealm().a(details);
	}

	public static void initSettings(){
        getRealm().b();
        Settings settings = getRealm().a(Settings.class);
        settings.setCode(123);
        settings.setInterval(500);
        getRealm().c();
    }

	public static String getBackupText2(Context context) {
        try {
            StringBuilder sb = new StringBuilder();

            String tAll = context.getString(R.string.type_all);
            List<PasswordItem> items = getItemsByType(context, tAll);
            JSONArray array = new JSONArray();

            for (PasswordItem item : items) {
                StringBuilder details = new StringBuilder();
                List<AccountField> maps = getDetailsByParent(item.getId());

                for (AccountField detail : maps) {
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
            String result = JsonFormatter.formatJson(sb.toString());
            AppUtils.log("getBackupText() : " + result);
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
