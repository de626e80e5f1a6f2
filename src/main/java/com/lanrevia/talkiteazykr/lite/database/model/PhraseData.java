/*
 * Maps the phrase table: each row holds a source text, two destination texts and a sound name, and
 * links to its CategoryData and SubCategoryData. Static finders turn their arguments into a
 * condition string and hand it, with this class, to the inherited findWithCondition. String
 * arguments have their single quotes doubled first. A status field with four named int values sits
 * beside the annotated fields.
 */
package com.lanrevia.talkiteazykr.lite.database.model;

import com.lanrevia.talkiteazykr.lite.database.Annotation;
import com.lanrevia.talkiteazykr.lite.database.DBTable;
import com.lanrevia.talkiteazykr.lite.database.DataBundle;

import java.util.ArrayList;
import java.util.Locale;

@Annotation.Table(value = "phrase")
public class PhraseData extends DBTable {

    private static final long serialVersionUID = -1823184267059060745L;
    @Annotation.Id private Integer id;
    @Annotation.Field private SubCategoryData sub_category;
    @Annotation.Field private CategoryData category;
    @Annotation.Field private String source;
    @Annotation.Field private String destination1;
    @Annotation.Field private String destination2;
    @Annotation.Field private String female_sound;

    /**
     * Unlike the fields above, status has no annotation. It starts as NORMAL and the setter
     * accepts any int, so the four constants below are only the named values.
     */
    private int status = NORMAL;
    public static final int NORMAL = 0;
    public static final int ACTIVE = 1;
    public static final int FAVORITE = 2;
    public static final int DELETE = 3;

    public PhraseData(){
        super();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * These accessors read and write destination1, while destination2 has its own pair below.
     */
    public String getDestination() {
        return destination1;
    }

    public void setDestination(String destination) {
        this.destination1 = destination;
    }

    public String getDestination2() {
        return destination2;
    }

    public void setDestination2(String destination2) {
        this.destination2 = destination2;
    }

    public CategoryData getCategory() {
        return category;
    }

    public void setCategory(CategoryData category) {
        this.category = category;
    }

    public SubCategoryData getSub_category() {
        return sub_category;
    }

    public void setSub_category(SubCategoryData sub_category) {
        this.sub_category = sub_category;
    }

    public String getFemale_sound() {
        return female_sound;
    }

    public void setFemale_sound(String female_sound) {
        this.female_sound = female_sound;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void onPrimaryKeysUpdate(DataBundle bundle) {

    }

    @Override
    public void onFieldsUpdate(DataBundle bundle) {

    }

    public static ArrayList<PhraseData> findBySubCatAndCat(int subCategoryId, int catID){
        // For subCategoryId 3 and catID 1 the condition is `sub_category` = '3' AND `category` =
        // '1', so both columns must match.
        String condition = "`sub_category` = '%d' AND `category` = '%d'";
        condition = String.format(Locale.US, condition, subCategoryId, catID);
        return findWithCondition(PhraseData.class, condition);
    }

    public static PhraseData findSoundByDestination(String destination) {
        // Escape single quotes for the SQL string literal
        destination = destination.replaceAll("'", "''");
        String condition = "`destination1` = '%s'";
        condition = String.format(Locale.getDefault(), condition, destination);
        ArrayList<PhraseData> itemList = PhraseData.findWithCondition(PhraseData.class, condition);
        // Only the first match is returned. An empty result makes get(0) throw
        // IndexOutOfBoundsException, and a null destination fails at replaceAll before any query
        // runs.
        return itemList.get(0);
    }

    public static ArrayList<PhraseData> findBySource(String data) {
        // Escape single quotes for the SQL string literal
        data = data.replaceAll("'", "''");
        // Each %% becomes a literal %, so for data it's the first clause is `source` like
        // '%it''s%', with the same pattern on destination1 and destination2. A row matching any
        // one of the three columns is returned. Percent or underscore characters in data are not
        // escaped and act as LIKE wildcards.
        String condition = "`source` like '%%%s%%' OR `destination1` like '%%%s%%' OR `destination2` like '%%%s%%'";
        condition = String.format(Locale.getDefault(), condition, data, data, data);
        return findWithCondition(PhraseData.class, condition);
    }
}
