/*
 * Model of a category row with a generated Integer id and a name, both mapped by their field
 * names; the hooks are empty because nothing is derived from the loaded values.
 */
package com.lanrevia.talkiteazykr.lite.database.model;

import com.lanrevia.talkiteazykr.lite.database.Annotation;
import com.lanrevia.talkiteazykr.lite.database.DBTable;
import com.lanrevia.talkiteazykr.lite.database.DataBundle;

@Annotation.Table(value = "category")
public class CategoryData extends DBTable {

    private static final long serialVersionUID = 1L;
    @Annotation.Id private Integer id;
    @Annotation.Field private String name;


    public CategoryData(){
        super();
    }

    @Override
    public void onPrimaryKeysUpdate(DataBundle bundle) {

    }

    @Override
    public void onFieldsUpdate(DataBundle bundle) {

    }
}
