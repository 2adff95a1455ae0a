/*
 * Checks DatabaseHelper's queries against the word data the tests expect: three categories and
 * fifteen words. The areas covered are category listing, words per category, search, favourites
 * and random picks. Before each test, open() builds a new helper and opens it, and every read goes
 * through that helper. The favourites test also writes through a second helper that is never
 * opened. Its changes then show up in reads through the opened one, which shows both helpers work
 * on the same stored data.
 */
package com.prinonex.learnlanguage.data;

import com.prinonex.learnlanguage.AppTest;
import com.prinonex.learnlanguage.model.Category;
import com.prinonex.learnlanguage.model.Item;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DatabaseHelperTest extends AppTest {

    private DatabaseHelper db;

    @Before
    public void open() {
        db = new DatabaseHelper(app());
        // All reads in the tests go through this opened helper; only UpdateFav is shown to work
        // without this call.
        db.openDataBase();
    }

    /**
     * Keeps list order, so comparing the result with a list checks both which words came back and
     * their order; an empty item list gives an empty word list.
     */
    private static List<String> english(List<Item> items) {
        List<String> words = new ArrayList<>();
        for (Item item : items) {
            words.add(item.getEn());
        }
        return words;
    }

    @Test
    public void categoriesAndTheirWordsComeInIdOrderWithTheCategoryName() {
        List<Category> categories = db.getCategories();
        assertEquals(3, categories.size());
        // Index 2, the third category, is Animals; its words are fetched below with the id string
        // "3".
        assertEquals("Animals", categories.get(2).getName());
        assertEquals("Tiere", categories.get(2).getCde());
        assertEquals("animals.png", categories.get(2).getImg());

        List<Item> animals = db.getItemBy("3");
        assertEquals(Arrays.asList("dog", "cat", "horse", "bird", "fish"), english(animals));
        assertEquals("Animals", animals.get(0).getCat_name());
        // Favourite state is a string, "0" here for an unmarked word and "1" for a marked one in
        // the favourites test.
        assertEquals("0", animals.get(0).getFav());
    }

    @Test
    public void searchMatchesAnyLanguageWithinTheCategoryAndAnEmptyQueryGivesAll() {
        assertEquals(Collections.singletonList("dog"), english(db.getItemSearch("3", "Hund")));
        assertEquals(Collections.singletonList("cat"), english(db.getItemSearch("3", "кошка")));
        // "four" comes back for "t" though its English has no t, so the query is matched against
        // the other languages as well.
        assertEquals(Arrays.asList("two", "three", "four"), english(db.getItemSearch("2", "t")));
        // A German word that matches in category 3 finds nothing in category 1, so search stays
        // inside the given category.
        assertTrue(db.getItemSearch("1", "Hund").isEmpty());
        assertEquals(english(db.getItemBy("1")), english(db.getItemSearch("1", "")));
    }

    @Test
    public void favouritesSpanCategoriesAndUpdateFavWorksWithoutOpenDataBase() {
        DatabaseHelper unopened = new DatabaseHelper(app());
        // The first argument sets (1) or clears (0) the mark and the second is the word id:
        // marking 14, 2 and 7 and then clearing 7 leaves ids 2 and 14.
        unopened.UpdateFav(1, 14);
        unopened.UpdateFav(1, 2);
        unopened.UpdateFav(1, 7);
        unopened.UpdateFav(0, 7);
        List<Item> favourites = db.getFavorite();
        // They come back as blue then bird, in id order rather than the order they were marked.
        assertEquals(Arrays.asList("blue", "bird"), english(favourites));
        assertEquals("1", favourites.get(1).getFav());
        assertEquals("Animals", favourites.get(1).getCat_name());
    }

    @Test
    public void randomWordsStopAtTheCountAndNeverRepeat() {
        assertEquals(3, db.getRandomItems(3).size());
        List<Item> all = db.getRandomItems(100);
        // Asking for more than exist caps the result at all 15 words, and the set of their English
        // words also has 15 entries, so none repeats.
        assertEquals(15, all.size());
        assertEquals(15, new HashSet<>(english(all)).size());
    }
}
