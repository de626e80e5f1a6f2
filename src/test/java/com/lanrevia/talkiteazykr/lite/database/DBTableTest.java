/*
 * Robolectric tests of the model finders against the seeded database, which holds three phrases
 * under category 1 and sub-category 1 named Basics, plus rows each test commits. The tests cover
 * text search, id filters under another default locale, sound lookup, and favorite links with a
 * delete by composite key.
 */
package com.lanrevia.talkiteazykr.lite.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrevia.Utils.GlobalVar;
import com.lanrevia.talkiteazykr.lite.database.model.FavoriteData;
import com.lanrevia.talkiteazykr.lite.database.model.FavoritePhraseData;
import com.lanrevia.talkiteazykr.lite.database.model.PhraseData;
import com.lanrevia.talkiteazykr.lite.database.model.SubCategoryData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The models' finders, through the app's own database and its starting rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DBTableTest {

    @Before
    public void openTheDatabase() {
        GlobalVar.setApplicationContext(RuntimeEnvironment.getApplication());
    }

    private PhraseData phrase(int id) {
        // The id is bound as text; SQLite compares it to the INTEGER column after applying the
        // column's affinity.
        return PhraseData.findWithCondition(PhraseData.class, "`id` = ?", String.valueOf(id)).get(0);
    }

    @Test
    public void findBySourceSearchesEveryColumnAndTakesQuotes() {
        PhraseData quoted = new PhraseData();
        quoted.setSource("It's late");
        quoted.commit();
        // A fragment with an apostrophe finds the new phrase, and gamsa finds Thank you through
        // its romanized column, so the search spans more than source.
        assertEquals(quoted.getId(), PhraseData.findBySource("t's").get(0).getId());
        assertEquals("Thank you", PhraseData.findBySource("gamsa").get(0).getSource());
    }

    @Test
    public void findBySubCatAndCatNeedsBothIdsAndLoadsTheSubCategory() {
        // All three seeded phrases have sub-category 1 and category 1.
        ArrayList<PhraseData> phrases = PhraseData.findBySubCatAndCat(1, 1);
        assertEquals(3, phrases.size());
        assertEquals("Basics", phrases.get(0).getSub_category().getName());
        assertTrue(PhraseData.findBySubCatAndCat(1, 2).isEmpty());
    }

    @Test
    public void idsMatchUnderALocaleWithOtherDigits() {
        // Under ar-EG the default locale formats digits differently; the finders must still match
        // id 1.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        assertEquals(3, PhraseData.findBySubCatAndCat(1, 1).size());
        assertEquals(1, SubCategoryData.findByCategoryID(1).size());
    }

    @Test
    public void findSoundByDestinationGivesThatPhrase() {
        // In the seed, destination1 of phrase 2 is 감사합니다 and its female_sound is f2.
        assertEquals("f2", PhraseData.findSoundByDestination("감사합니다").getFemale_sound());
    }

    @Test
    public void subCategoriesByNameAndByCategory() {
        assertEquals(Integer.valueOf(1), SubCategoryData.findBySubCategoryName("Basics").get(0).getId());
        // A name containing a quote must give an empty result instead of an error.
        assertTrue(SubCategoryData.findBySubCategoryName("Kid's").isEmpty());
        assertEquals("Basics", SubCategoryData.findByCategoryID(1).get(0).getName());
        assertTrue(SubCategoryData.findByCategoryID(2).isEmpty());
    }

    @Test
    public void linksOfAGroupAndOfAPhraseAndDeleteOfOne() {
        FavoriteData food = new FavoriteData();
        food.setName("Food");
        food.commit();
        FavoriteData travel = new FavoriteData();
        travel.setName("Travel");
        travel.commit();
        // The last pair repeats food with phrase 2, and the composite key replaces that link, so
        // food ends with two links instead of three.
        for (Object[] pair : new Object[][] {{food, 1}, {travel, 1}, {food, 2}, {food, 2}}) {
            FavoritePhraseData link = new FavoritePhraseData();
            link.setFavorID((FavoriteData) pair[0]);
            link.setPhraseID(phrase((Integer) pair[1]));
            link.commit();
        }
        assertEquals(2, FavoritePhraseData.findByFavoriteData(food.getId()).size());
        // Food's first link points to phrase 1, Hello, which is loaded through the nested model.
        assertEquals("Hello", FavoritePhraseData.findByFavoriteData(food.getId()).get(0).getPhraseID().getSource());
        assertEquals(2, FavoritePhraseData.findByPhraseData(1).size());

        // The ids follow the declared order of the Id fields, group first and then phrase 1, so
        // only that one link is deleted.
        FavoritePhraseData.delete(FavoritePhraseData.class, food.getId(), 1);
        ArrayList<FavoritePhraseData> left = FavoritePhraseData.findByPhraseData(1);
        assertEquals(1, left.size());
        assertEquals("Travel", left.get(0).getFavorID().getName());
        assertEquals(1, FavoritePhraseData.findByFavoriteData(food.getId()).size());
    }
}
