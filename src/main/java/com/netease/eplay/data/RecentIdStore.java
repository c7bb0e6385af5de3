/*
 * Remembers up to 100 recently added ids in insertion order and persists them in SharedPreferences
 * as one string joined by a separator. init binds the store to a preferences file and key, saving
 * the previous binding's ids first and then loading the new ones. add appends, trims the oldest
 * entries and writes only every few calls. clear saves and then unbinds. Before init or after
 * clear the set is null, so add changes nothing and contains returns false.
 */
package com.netease.eplay.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.LinkedHashSet;

public class RecentIdStore {
    private static final int MAX_SIZE = 100; 
    private static final String SEPARATOR = "|";
    private static final String SPLIT_REGEX = "\\|";
    private static final int SAVE_INTERVAL = 10;// adds between writes to preferences

    private static RecentIdStore instance = new RecentIdStore();
    private Context context;
    private String prefsName;
    private String prefsKey;
    private LinkedHashSet<Long> ids;
    private int saveCounter;
    
    private RecentIdStore(){}
    
    public static RecentIdStore getInstance(){
        return instance;
    }
    
    /**
     * Reuses the existing set when there is one. Entries that fail Long.parseLong are skipped, and
     * duplicate ids in the stored string collapse into one entry.
     */
    private void loadIds(){
        if(ids == null){
            ids = new LinkedHashSet<Long>();
        }else{
            ids.clear();
        }
        
        SharedPreferences prefs = this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        String idstr = prefs.getString(this.prefsKey, null);
        if(idstr != null){
            // split takes a regex, so the literal separator has to be the escaped SPLIT_REGEX.
            String[] idarr = idstr.split(RecentIdStore.SPLIT_REGEX);
            if(idarr != null){
                for(int i= 0; i < idarr.length; i++){
                    try{
                        ids.add(Long.parseLong(idarr[i]));
                    }catch(Exception e){}
                }
            }
        }
    }
    
    private void saveIds(){
        if(this.context == null || this.prefsName== null || this.prefsKey == null || ids == null){
            return;
        }
        StringBuilder sb = new StringBuilder();
        for(Long id : ids){
            sb.append(id);
            sb.append(SEPARATOR);
        }
        
        // The trailing separator is cut off, so ids 5 and 7 are stored as "5|7". An empty set
        // writes nothing, leaving any earlier stored string in place.
        int length = sb.length();
        if(length > 0){
            String idstr = sb.substring(0, length - 1);
            SharedPreferences prefs = this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(this.prefsKey, idstr);
            editor.apply();
        }
    }
    
    public void add(long id){
        if(ids != null){
            // Re-adding an id that is already present keeps its original position in the
            // LinkedHashSet, so it does not become newer.
            ids.add(id);
        }
        
        if(ids != null && ids.size() > MAX_SIZE){
            Iterator<Long> it = ids.iterator();
            // The iterator yields the oldest ids first, so with 101 ids n is 1 and only the
            // first-added id is dropped.
            int n = ids.size() - MAX_SIZE;
            for(int i = 0; i < n; i++){
                it.next();
                it.remove();
            }
        }
        
        // After a reset the counter runs from 0 through 11, so preferences are written on every
        // 12th add.
        if(this.saveCounter > SAVE_INTERVAL){
            saveIds();
            this.saveCounter = 0;
        }else{
            this.saveCounter++;
        }
    }
    
    public void init(Context context, String prefsName, String prefsKey){
        if(context == null || prefsName == null || prefsKey == null
                || (prefsName.equals(this.prefsName) && prefsKey.equals(this.prefsKey))){
            return;
        }
        
        saveIds();
        this.context = context;
        this.prefsName = prefsName;
        this.prefsKey = prefsKey;
        this.saveCounter = 0;
        loadIds();
    }
    
    public void clear(){
        saveIds();
        this.context = null;
        this.prefsName = null;
        this.prefsKey = null;
        this.ids = null;
        this.saveCounter = 0;
    }
    
    public boolean contains(long id){
        if(ids != null){
            return ids.contains(id);
        }else{
            return false;
        }
    }
}
