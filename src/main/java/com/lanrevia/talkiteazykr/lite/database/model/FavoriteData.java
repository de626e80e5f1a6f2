/*
 * Model of a named favorite group in the favorite table, with a lookup by name through DBTable's
 * generic finder.
 */
package com.lanrevia.talkiteazykr.lite.database.model;

import com.lanrevia.talkiteazykr.lite.database.Annotation;
import com.lanrevia.talkiteazykr.lite.database.DBTable;
import com.lanrevia.talkiteazykr.lite.database.DataBundle;

import java.util.ArrayList;

/**
 * A favorite group; its links to phrases are FavoritePhraseData rows.
 */
@Annotation.Table(value = "favorite")
public class FavoriteData extends DBTable {

    private static final long serialVersionUID = 1L;
    @Annotation.Id private Integer id;
    @Annotation.Field private String name;


    public FavoriteData(){
        super();
    }

    /**
     * Null until commit assigns the generated id or a row is loaded into this object.
     */
    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void onPrimaryKeysUpdate(DataBundle bundle) {

    }

    @Override
    public void onFieldsUpdate(DataBundle bundle) {

    }

    /**
     * The first group with this exact name, or null when there is none.
     */
    public static FavoriteData findByFavoriteName(String name){
        // The name is passed as a bound argument, so quotes in it need no escaping; names may
        // repeat, and only the first returned row is used.
        ArrayList<FavoriteData> itemList = findWithCondition(FavoriteData.class, "`name` = ?", name);
        return itemList.isEmpty() ? null : itemList.get(0);
    }
}
