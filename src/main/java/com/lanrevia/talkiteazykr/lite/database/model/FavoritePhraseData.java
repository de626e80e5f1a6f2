/*
 * Maps the favorite_phrase table, where each row links one FavoriteData to one PhraseData. Two
 * static finders build a condition string from an int key and pass it, with this class, to the
 * inherited findWithCondition.
 */
package com.lanrevia.talkiteazykr.lite.database.model;

import com.lanrevia.talkiteazykr.lite.database.Annotation;
import com.lanrevia.talkiteazykr.lite.database.DBTable;
import com.lanrevia.talkiteazykr.lite.database.DataBundle;

import java.util.ArrayList;
import java.util.Locale;

@Annotation.Table(value = "favorite_phrase")
public class FavoritePhraseData extends DBTable {

    private static final long serialVersionUID = 8110138913136815755L;
    /**
     * Both link fields carry Id annotations with explicit column names, and they hold the
     * referenced objects rather than raw int keys.
     */
    @Annotation.Id(value = "favorite_id") private FavoriteData favorID;
    @Annotation.Id(value = "phrase_id") private PhraseData phraseID;


    public FavoritePhraseData(){
        super();
    }

    public FavoriteData getFavorID() {
        return favorID;
    }

    public void setFavorID(FavoriteData favorID) {
        this.favorID = favorID;
    }

    public PhraseData getPhraseID() {
        return phraseID;
    }

    public void setPhraseID(PhraseData phraseID) {
        this.phraseID = phraseID;
    }

    public static ArrayList<FavoritePhraseData> findByFavoriteData(int favoriteID){
        // The %d sits inside quotes, so for favoriteID 7 the condition reads `favorite_id` = '7'.
        // Locale.US keeps the digits ASCII.
        String condition = "`favorite_id` = '%d'";
        condition = String.format(Locale.US, condition, favoriteID);
        return findWithCondition(FavoritePhraseData.class, condition);
    }

    public static ArrayList<FavoritePhraseData> findByPhraseData(int phraseID){
        String condition = "`phrase_id` = '%d'";
        condition = String.format(Locale.US, condition, phraseID);
        return findWithCondition(FavoritePhraseData.class, condition);
    }

    @Override
    public void onPrimaryKeysUpdate(DataBundle bundle) {

    }

    @Override
    public void onFieldsUpdate(DataBundle bundle) {

    }
}
