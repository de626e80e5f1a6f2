/*
 * Maps the sub_category table, where each row has an id, a name and a link to its CategoryData. It
 * offers finders by name and by category id, each of which builds a condition string and passes
 * it, with this class, to the inherited findWithCondition.
 */
package com.lanrevia.talkiteazykr.lite.database.model;

import com.lanrevia.talkiteazykr.lite.database.Annotation;
import com.lanrevia.talkiteazykr.lite.database.DBTable;
import com.lanrevia.talkiteazykr.lite.database.DataBundle;

import java.util.ArrayList;
import java.util.Locale;

@Annotation.Table(value = "sub_category")
public class SubCategoryData extends DBTable {

    private static final long serialVersionUID = 6717282282705831582L;
    @Annotation.Id private Integer id;
    @Annotation.Field private String name;
    @Annotation.Field private CategoryData category_id;


    public SubCategoryData(){
        super();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CategoryData getCategory_id() {
        return category_id;
    }

    public void setCategory_id(CategoryData category_id) {
        this.category_id = category_id;
    }

    @Override
    public void onPrimaryKeysUpdate(DataBundle bundle) {

    }

    @Override
    public void onFieldsUpdate(DataBundle bundle) {

    }

    public static ArrayList<SubCategoryData> findBySubCategoryName(String name){
        // Escape single quotes for the SQL string literal
        name = name.replaceAll("'", "''");
        String condition = "`name` = '%s'";
        condition = String.format(Locale.getDefault(), condition, name);
        return findWithCondition(SubCategoryData.class, condition);
    }

    public static ArrayList<SubCategoryData> findByCategoryID(int categoryID){
        // This matches the category_id column, which the class holds as a CategoryData object. For
        // categoryID 4 the condition is `category_id` = '4'.
        String condition = "`category_id` = '%d'";
        condition = String.format(Locale.US, condition, categoryID);
        return findWithCondition(SubCategoryData.class, condition);
    }
}
